/*
 * Keeps the app's local SQLite store. On first run it copies a prebuilt database file from the app
 * assets into the app's databases directory. It then opens that file read-write and serves its
 * tables through one shared helper. Most entity methods upsert: they look up rows by event id plus
 * an entity key, update the match if there is one, and otherwise insert. They return the update's
 * row count or the new row id, and -1 after an exception. Read methods add an AND term only for
 * each non-empty filter and turn each cursor row into a model object. Callers must run
 * createDataBase and then openDataBase first, because every query uses the handle that
 * openDataBase assigns.
 */
package ws.e2m.wshc.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import ws.e2m.wshc.models.Banner;
import ws.e2m.wshc.models.CheckIn;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.models.FloorMap;
import ws.e2m.wshc.models.FutureEvent;
import ws.e2m.wshc.models.Highlight;
import ws.e2m.wshc.models.Itinerary;
import ws.e2m.wshc.models.MessageDetail;
import ws.e2m.wshc.models.MessageList;
import ws.e2m.wshc.models.Note;
import ws.e2m.wshc.models.Organizer;
import ws.e2m.wshc.models.Post;
import ws.e2m.wshc.models.Poster;
import ws.e2m.wshc.models.Representative;
import ws.e2m.wshc.models.Resource;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.models.Sponsor;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult1;

/**
 * Because the constructor is private, new helpers come only from getInstance, and code that shares
 * that instance also shares the database handle opened through it.
 */
public class DataBaseHelper extends SQLiteOpenHelper{

	/**
	 * Lazily created shared instance; destroyDatabse clears it so that the next getInstance call
	 * builds a fresh helper.
	 */
	private static DataBaseHelper _dbHelper;

	/**
	 * DB_PATH and DB_NAME are joined to give the absolute file path that checkDataBase,
	 * copyDataBase and openDataBase all use, so all three must agree with where SQLiteOpenHelper
	 * puts its file for DB_NAME.
	 */
	private static String DB_PATH = "/data/data/ws.e2m.wshc/databases/";
	private static String DB_NAME = "wshc.db.sqlite";
	/**
	 * Handle used by every query and upsert below; it stays null until openDataBase runs, and it
	 * is a different object from the one getReadableDatabase returns.
	 */
	private SQLiteDatabase myDataBase; 
	/**
	 * Needed only to reach the asset manager when the bundled database is copied.
	 */
	private final Context myContext;
	/**
	 * With version 1 and empty onCreate and onUpgrade, the schema and seed data come entirely from
	 * the copied asset, not from SQL run by the helper.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * The context given to the first getInstance call is the one kept for asset access, because
	 * later calls reuse the existing instance.
	 */
	private DataBaseHelper(Context context) {
		super(context,DB_NAME, null, DB_VERSION); 
		this.myContext = context;
	}	

	@Override
	public void onCreate(SQLiteDatabase db) { 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
	}
	/**
	 * Must run before openDataBase on a fresh install; when the file already opens, nothing is
	 * touched, so an existing database with user data is never overwritten.
	 */
	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
		if(!dbExist){
			//By calling this method an empty database will be created into the default system path
			//of your application so we are able to overwrite that database with our database.
			this.getReadableDatabase();
			// A failed copy becomes an Error rather than an IOException, so callers that catch
			// only Exception will not stop it.
			try { 
				copyDataBase();

			} catch (IOException e) {
				throw new Error("Error copying database " +e);
			}
		}
	}
	/**
	 * Existence is tested by actually opening the file read-only; any SQLiteException, whether the
	 * file is missing or unreadable, counts as "not present" and leads to a fresh copy.
	 */
	private boolean checkDataBase(){

		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){ 
		}
		// The probe handle is closed right away so that it does not stay open beside the
		// read-write handle opened later.
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	/**
	 * Streams the asset byte for byte over the path that getReadableDatabase has just created,
	 * replacing the empty file with the bundled one.
	 */
	private void copyDataBase() throws IOException{
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// Reads fill at most 1024 bytes each, and the loop ends when read returns -1 at end of
		// stream; for a 2500-byte asset it writes 1024, 1024 and then 452 bytes.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Plain insert with no existence check; SQLiteDatabase.insert returns the new row id, or -1
	 * when the row is rejected.
	 */
	private synchronized long insertDB(String TableName, ContentValues values)throws Exception{
		long result= myDataBase.insert(TableName, null, values); 
		return result;
	}
	/**
	 * The first call fixes the context and creates the helper; every later call returns that same
	 * object until destroyDatabse resets it.
	 */
	public static DataBaseHelper getInstance(Context context){
		if(_dbHelper==null){
			_dbHelper= new DataBaseHelper(context);
		}
		return _dbHelper;
	}
	/**
	 * Closes through the overridden close, which shuts both handles, then drops the shared
	 * reference.
	 */
	public void destroyDatabse(){
		_dbHelper.close();
		_dbHelper=null;
	}
	/**
	 * Closes only the read-write handle and leaves the helper itself usable; openDataBase must run
	 * again before any further query.
	 */
	public void closeE2MDataBase(){
		if(myDataBase!=null && myDataBase.isOpen()){
			myDataBase.close();
			System.out.println("WSHC DB closed.");
		}
	}
	/**
	 * Assigns the handle that all other methods use; it throws SQLException if the file is
	 * missing, so createDataBase has to come first.
	 */
	public void openDataBase() throws SQLException{
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE); 
	}
	public SQLiteDatabase getDatabase(){
		return myDataBase;
	}

	/**
	 * myDataBase is closed first, then the superclass closes the database that the helper itself
	 * opened, such as the one created by getReadableDatabase during the copy.
	 */
	@Override
	public synchronized void close() {
		if(myDataBase != null)
			myDataBase.close(); 
		super.close();
	}
	/**
	 * The userid argument is replaced with an empty string on entry, so the userid clause and the
	 * three-column update are never used, and rows match on EventID and InstanceId only.
	 */
	public synchronized long insertConference(String eventID,String userid,String confid,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Conference WHERE "+ 
				"EventID=? AND "+ 
				"InstanceId=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(confid);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			// getCount greater than zero means at least one row exists; the update then returns
			// the number of rows changed, while the insert returns a row id, so a caller cannot
			// treat the result as one kind of value.
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("Conference", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,confid,userid});
				else
					result= myDataBase.update("Conference", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,confid});
			}else{
				result= myDataBase.insert("Conference", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Generic upsert: the extra key columns and their values come as comma-separated lists, and
	 * each pair adds one equality term. For example, tableid "A,B" with tbval "1,2" gives
	 * "userid=? and EventID=? and A=? and B=?".
	 */
	public synchronized long insertDB(String TableName,String evid,String userid,String tableid,String tbval, ContentValues cv){
		long result=-1;
		String sql="";
		ArrayList<String> args= new ArrayList<String>();
		// userid goes in before evid because the SQL built below tests userid first; this order
		// has to match the placeholders.
		args.add(userid);
		args.add(evid);
		if(tableid!=null && tbval!=null){

			// A plain split on commas means that a value containing a comma makes the two lists
			// differ in length, and then only userid and EventID are matched.
			String tb[]=tableid.split(",");
			String tbv[]=tbval.split(",");
			String query="";
			// If the counts differ, the extra pairs are dropped in this lookup; updateAny splits
			// the same strings, finds the same mismatch, and falls back to the same two columns,
			// so the lookup and the update stay in step.
			if(tb.length == tbv.length){
				for(int i=0; i < tb.length; i++){
					query+= " and "+tb[i]+"=?";
					args.add(tbv[i]);
				}
				sql= "Select * from "+TableName+" Where userid=? and EventID=?"+query;
			}else{
				sql= "Select * from "+TableName+" Where userid=? and EventID=?";	
			}

		}else{
			sql= "Select * from "+TableName+" Where userid=? and EventID=?";
		}

		Cursor cursor= null;
		try{

			cursor= rawRequest(sql, args);
			// moveToFirst is false on an empty result, which sends control to the insert branch.
			if(cursor!=null && cursor.moveToFirst()){
				result=updateAny(TableName,evid,userid, tableid,tbval,cv);
			}else{
				result= myDataBase.insert(TableName, null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * The table name goes straight into the SQL text; the caller owns the returned cursor and must
	 * close it.
	 */
	public synchronized Cursor getAll(String tableName){
		return myDataBase.rawQuery("SELECT * FROM "+ tableName, null);
	}	
	/**
	 * key and value are parallel arrays, so value must be at least as long as key. With key
	 * {"A","B"} the filter becomes "A=? and B=?". An empty key array leaves a bare WHERE, the
	 * query fails, the exception is swallowed, and null is returned.
	 */
	public synchronized Cursor getQuery(String tableName, String key[], String value[]){
		Cursor cur=null;
		try{
			String query="";
			ArrayList<String> args= new ArrayList<String>();
			for(int i=0;i< key.length;i++){
				if(query.length()>0){
					query += " and ";
				}
				query+= key[i]+"=?";
				args.add(value[i]);
			}
			String strqry = "SELECT * FROM "+ tableName +" WHERE "+ query;
			cur= rawRequest(strqry, args);
		}catch(Exception e){

		}
		return cur;


	}
	/**
	 * Runs any SQL text as it stands, with no bound arguments and no result.
	 */
	public void ExecuteRequest(String query){
		myDataBase.execSQL(query);
	}
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor rawRequest(String query){
		return myDataBase.rawQuery(query, null);
	}
	/**
	 * Turns the list of bound values into the array rawQuery expects; the list order must match
	 * the order of the ? placeholders in the query.
	 */
	private Cursor rawRequest(String query, ArrayList<String> args){
		return myDataBase.rawQuery(query, args.toArray(new String[args.size()]));
	}
	/**
	 * Builds an AND chain from parallel key and value arrays and deletes the matching rows. A null
	 * key or value array skips the delete entirely.
	 */
	public synchronized void deleteRowFromAllTable(String TableName,String key[],String value[]){
		String query="";
		if(key!=null && value!=null){
			int len=key.length;
			ArrayList<String> args= new ArrayList<String>();
			for(int i=0;i< len;i++){
				// For LoginTab every term becomes userid=? whatever the key name is, so two keys
				// give "userid=? and userid=?", each bound to its own value.
				if(TableName.equals("LoginTab")){
					query+="userid=?";
				}else{
					query+= key[i]+"=?";
				}
				args.add(value[i]);
				// The separator is added after every term except the last, so three keys give
				// "k1=? and k2=? and k3=?".
				if(i!=(len-1))
					query += " and ";
			}
			String strqry = "DELETE FROM "+ TableName +" WHERE "+ query;
			try{
				myDataBase.execSQL(strqry, args.toArray());
			}catch(Exception e){
				e.printStackTrace();
			}


		}

	}
	/**
	 * Removes every row of the table; SQL errors are only printed.
	 */
	public  synchronized void deleteRowFromAllTable(String TableName){

		String strqry = "DELETE FROM "+ TableName;
		try{
			myDataBase.execSQL(strqry);
		}catch(Exception e){
			e.printStackTrace();
		}



	}
	/**
	 * Thin pass-through to update; the number of rows changed is discarded.
	 */
	public void updateAnalitics(String TableName,ContentValues values,String Where,String arg[] ){
		myDataBase.update(TableName, values,Where , arg);

	}
	/**
	 * Updates the EventTab row or rows whose InstanceID equals eventid.
	 */
	public synchronized void updateEvent(String eventid, ContentValues cv){
		String [] arg={eventid};
		myDataBase.update("EventTab", cv,"InstanceID=? ", arg);
		UtilClass.getInstance();


	}
	/**
	 * Builds key and value lists by prefixing EventID and userid to the optional comma lists. For
	 * example, tabecolumn "A" with tablevalue "7" gives "EventID=? and userid=? and A=?" bound to
	 * eventid, userid and "7".
	 */
	private synchronized long updateAny(String tablename,String eventid,String userid,String tabecolumn,String tablevalue,ContentValues cv){
		long result=1;
		String [] arg={eventid,userid};
		// When tabecolumn is null the key list is just EventID and userid; the same happens to the
		// values when tablevalue is null.
		String key[]=("EventID,userid"+(tabecolumn!=null ? ","+tabecolumn : "") ).split(",");
		// Splitting the joined string means that a comma inside eventid or userid also changes the
		// count, and that sends control to the two-column fallback below.
		String value[]=( eventid +","+ userid +(tablevalue!=null ? ","+tablevalue : "") ).split(",");
		String query="";
		for(String q: key){
			if(query.length()!=0)
				query += " and ";
			query+=q+"=?";

		}
		// Equal lengths are required because each ? in the built clause needs exactly one value;
		// otherwise the update filters only on EventID and userid.
		if(key.length==value.length)
		{
			result= myDataBase.update(tablename, cv,query , value);
		}else{
			result=  myDataBase.update(tablename, cv,"EventID=? and userid=?", arg);
		}
		return result;
	}
	/**
	 * Same upsert as insertConference against SpeakerTab, keyed on EventID and InstanceId; the
	 * userid argument is overwritten with an empty string, so it never filters.
	 */
	public synchronized long insertSpeaker(String eventID,String userid,String speakerID,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM SpeakerTab WHERE "+ 
				"EventID=? AND "+ 
				"InstanceId=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(speakerID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("SpeakerTab", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,speakerID,userid});
				else
					result= myDataBase.update("SpeakerTab", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,speakerID});
			}else{
				result= myDataBase.insert("SpeakerTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Records the last sync time for one table, user and event in ModifyTab. The three-column
	 * lookup and update use the same column order as the bound array.
	 */
	public long insertLastUpdate(String entID, String userid,String evID, String lastUpdateTime){
		long result=-1;
		ContentValues cv= new ContentValues();
		cv.put("TabName", entID);
		cv.put("userid", userid);
		cv.put("EventID", evID);
		cv.put("LastUpdate", lastUpdateTime);

		// Language is not part of this key or of the stored values, while getLastUpdate can filter
		// on Language.
		String sql= "SELECT * FROM ModifyTab WHERE "+
				"TabName=? AND "+
				"userid=? AND "+
				"EventID=?";

		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{entID,userid,evID});
			if(cursor.getCount()>0){
				result= myDataBase.update("ModifyTab", cv,"TabName=? AND "+
						"userid=? AND "+
						"EventID=?",
						new String[]{entID,userid,evID});

			}else{
				result= myDataBase.insert("ModifyTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * True when any ModifyTab row matches; empty evID or userid strings drop that filter, so ("X",
	 * "", "") checks whether table X has any entry at all.
	 */
	public synchronized boolean hasLastUpdate(String TabName, String evID, String userid){
		String sql= "SELECT * FROM ModifyTab WHERE "+
				"TabName=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(TabName);

		if(evID.length()>0){
			sql+= " AND EventID=?";
			args.add(evID);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= rawRequest(sql, args);
		boolean b= cursor.moveToFirst();
		cursor.close();		
		return b;
	}
	/**
	 * Starts from a fixed default timestamp string, returned when no row matches or the query
	 * fails.
	 */
	public synchronized String getLastUpdate(String TabName, String evID, String userid, String lang){

		String sql= "SELECT * FROM ModifyTab WHERE TabName=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(TabName);
		String lastUpdate="Mar-19-2010-12:15:20PM";
		if(evID.length()>0){
			sql+= " AND EventID=?";
			args.add(evID);
		}
		// Unlike hasLastUpdate, this also filters on Language when lang is non-empty.
		if(lang.length()>0){
			sql+= " AND Language=?";
			args.add(lang);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}

		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				// Walks every matching row and keeps overwriting, so with several matches the
				// value from the last row the cursor returns is the one that comes back.
				do{
					lastUpdate= cursor.getString(cursor.getColumnIndex("LastUpdate"));
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return lastUpdate;
	}
	/**
	 * userid is forced to an empty string, so rows filter on EventID and, when speakerID is
	 * non-empty, on InstanceId.
	 */
	public synchronized ArrayList<Speaker> getSpeakerList(String eventID,String userid,String speakerID) {
		userid = "";
		ArrayList<Speaker> list= new ArrayList<Speaker>();
		String sql= "SELECT * FROM SpeakerTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(speakerID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(speakerID);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Speaker l= new Speaker();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}

	/**
	 * userid and evid are always bound; confid filters only when it is non-blank after trimming,
	 * so "  " counts as no filter.
	 */
	public synchronized ArrayList<CheckIn> getChekinSession(String userid,String evid,String confid) {
		ArrayList<CheckIn> list= new ArrayList<CheckIn>();
		String sql="SELECT * FROM CheckIN WHERE userid=? and   EventID=? ";
		ArrayList<String> args= new ArrayList<String>();
		args.add(userid);
		args.add(evid);

		if(confid.trim().length()!=0){
			sql+=" and  confid=? ";
			args.add(confid);
		}

		Cursor c= null;
		try{
			c= rawRequest(sql, args);
			if(c.getCount()>0){
				c.moveToFirst();
				do{
					CheckIn chkin = new CheckIn(c);
					list.add(chkin);
				}while(c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null)
				c.close();
		}
		return list;
	}

	/**
	 * Returns every Conference row of the event; the userid argument is not used.
	 */
	public synchronized ArrayList<Conference> getConferenceList(String eventID,String userid) {
		ArrayList<Conference> list= new ArrayList<Conference>();
		String sql= "SELECT * FROM Conference WHERE EventID=?";
		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{eventID});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Conference l= new Conference();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * userid is overwritten with an empty string, so the filters that apply are TopicID, ParentID
	 * and StartDate when non-empty, plus HasChild.
	 */
	public synchronized ArrayList<Conference> getConferenceList(String eventID,String userid, String topicID,String parentID,String startDate,String hasChild) {
		userid = "";
		ArrayList<Conference> list= new ArrayList<Conference>();
		String sql= "SELECT * FROM Conference WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(topicID.length()>0){
			sql+= " AND TopicID=?";
			args.add(topicID);
		}
		if(parentID.length()>0){
			sql+= " AND ParentID=?";
			args.add(parentID);
		}
		if(startDate.length()>0){
			sql+= " AND StartDate=?";
			args.add(startDate);
		}
		// An empty hasChild does not mean "no filter" here: it restricts the result to rows whose
		// HasChild is the literal text 'false'.
		if(hasChild.length()>0){
			sql+= " AND HasChild=?";
			args.add(hasChild);
		}else
			sql+= " AND HasChild='false'";

		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Conference l= new Conference();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace(); 
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Both parentID and ParentID add a ParentID=? term; when both are non-empty and differ, no row
	 * can match, and when they are equal the term is just repeated.
	 */
	public synchronized ArrayList<Conference> getChildConferenceList(String eventID,String userid, String topicID,String parentID,String startDate,String ParentID) {
		userid = "";
		ArrayList<Conference> list= new ArrayList<Conference>();
		String sql= "SELECT * FROM Conference WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(topicID.length()>0){
			sql+= " AND TopicID=?";
			args.add(topicID);
		}
		if(parentID.length()>0){
			sql+= " AND ParentID=?";
			args.add(parentID);
		}
		if(startDate.length()>0){
			sql+= " AND StartDate=?";
			args.add(startDate);
		}
		if(ParentID.length()>0){
			sql+= " AND ParentID=?";
			args.add(ParentID);
		}

		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Conference l= new Conference();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * Banner upsert keyed on EventID and BannerID; the update clauses use the same column names as
	 * the lookup, and userid never applies because it is cleared on entry.
	 */
	public synchronized long insertBanner(String eventID,String userid,String banerid,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Banner WHERE "+ 
				"EventID=? AND "+ 
				"BannerID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(banerid);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("Banner", cv,"EventID=? AND BannerID=? AND userid=? ",
							new String[]{eventID,banerid,userid});
				else
					result= myDataBase.update("Banner", cv,"EventID=? AND BannerID=? ",
							new String[]{eventID,banerid});
			}else{
				result= myDataBase.insert("Banner", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Only banners whose image path data is non-empty after setObject are kept, so rows without an
	 * image are dropped from the list.
	 */
	public synchronized ArrayList<Banner> getBannerList(String eventID,String userid)
	{
		ArrayList<Banner> list= new ArrayList<Banner>();
		String sql= "SELECT * FROM Banner WHERE EventID=?";
		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{eventID});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Banner l= new Banner();
					l.setObject(cursor);
					if(l.getBannerImagePathData().length()>0)
						list.add(l);
				}while(cursor.moveToNext());
			}
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			System.gc();
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//-----------------------------------------------FloorMap ------------------------------------------------------------
	public synchronized ArrayList<FloorMap> getFloorMapList(String eventID,String userid, String floorID){
		userid = "";
		ArrayList<FloorMap> list= new ArrayList<FloorMap>();
		String sql= "SELECT * FROM FloorTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(floorID!=null && floorID.length()>0){
			sql+= " AND InstanceID=?";
			args.add(floorID);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					FloorMap l= new FloorMap();
					l.setObject(cursor);
					list.add(l);  
				}while(cursor.moveToNext());
			}
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();

		}finally{
			System.gc();
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * The lookup writes InstanceID and the update writes InstanceId; SQLite column names are not
	 * case-sensitive, so both refer to the same column.
	 */
	public synchronized long insertFloorMap(String eventID,String userid,String floorID,ContentValues cv){

		long result=-1;
		userid = "";
		String sql= "SELECT * FROM FloorTab WHERE "+ 
				"EventID=? AND "+ 
				"InstanceID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(floorID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("FloorTab", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,floorID,userid});
				else
					result= myDataBase.update("FloorTab", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,floorID});
			}else{
				result= myDataBase.insert("FloorTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	//-------------------------------------------------Delegates Start-------------------------------------------------------
	public synchronized long insertDelegate(String eventID,String userid,String delegateID,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM DelegateTab WHERE "+ 
				"EventID=? AND "+ 
				"InstanceId=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(delegateID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("DelegateTab", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,delegateID,userid});
				else
					result= myDataBase.update("DelegateTab", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,delegateID});
			}else{
				result= myDataBase.insert("DelegateTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Returns delegates for the event, narrowed to one InstanceId when delegateID is non-empty.
	 */
	public synchronized ArrayList<Delegate> getDelegateList(String eventID,String userid, String delegateID){
		userid = "";
		ArrayList<Delegate> list= new ArrayList<Delegate>();
		String sql= "SELECT * FROM DelegateTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(delegateID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(delegateID);
		}

		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Delegate del= new Delegate();
					del.setObject(cursor);
					list.add(del);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
		
	}	
	//----------------------------------------------Delegates End-----------------------------------------------------------
	//-------------------------------------------------BookMark Conference Start-------------------------------------------------------	
	public synchronized ArrayList<Conference> getConfBookmark(String eventID,String userid,String entityID) {
		String s1="SELECT BookmarkID FROM Bookmark"+
				" WHERE EventID=?"+
				" AND userid=?"+
				" AND EntityID=?";
		String query_conf= "SELECT * FROM Conference WHERE EventID=?";
		query_conf+= " AND TopicID in("+ s1 +")";		
		Cursor cursor= null;
		ArrayList<Conference> list= new ArrayList<Conference>();
		try{
			cursor= myDataBase.rawQuery(query_conf, new String[]{eventID,eventID,userid,entityID});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Conference l= new Conference();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;		
	}
	//-------------------------------------------------BookMark Conference End---------------------------------------------------------
	//-------------------------------------------------BookMark Speaker Start----------------------------------------------------------
	public synchronized ArrayList<Speaker> getSpeakerBookmark(String eventID,String userid,String entityID) {
		String s1="SELECT BookmarkID FROM Bookmark"+
				" WHERE EventID=?"+
				" AND userid=?"+
				" AND EntityID=?";
		String query_conf= "SELECT * FROM SpeakerTab WHERE EventID=?";
		query_conf+= " AND ExhibitorID in("+ s1 +")";		
		Cursor cursor= null;
		ArrayList<Speaker> list= new ArrayList<Speaker>();
		try{
			cursor= myDataBase.rawQuery(query_conf, new String[]{eventID,eventID,userid,entityID});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Speaker l= new Speaker();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;		
	}
	//-----------------------------------------------Layout Start---------------------------------------------------
	public synchronized ArrayList<Child> getLayoutChildList(String eventID,String userid, String layoutFor){

		userid = "";
		ArrayList<Child> list= new ArrayList<Child>();
		String sql= "SELECT * FROM LayoutTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(layoutFor.length() > 0){
			sql+= " AND LayoutFor=?";
			args.add(layoutFor);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Child srv= new Child(layoutFor);
					srv.setObject(cursor);
					list.add(srv);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	
	}	
	/**
	 * The lookup includes LayoutFor when it is non-empty, but both update clauses match only
	 * EventID and ID, so an update reaches rows with that ID under every LayoutFor value.
	 */
	public synchronized long insertLayout(String eventID,String userid,String layoutID,ContentValues cv,String layoutFor){

		long result=-1;
		userid = "";
		String sql= "SELECT * FROM LayoutTab WHERE "+ 
				"EventID=? AND "+ 
				"ID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(layoutID);
		if(layoutFor.length() > 0){
			sql+= " AND LayoutFor=?";
			args.add(layoutFor);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("LayoutTab", cv,"EventID=? AND "+ 
							"ID=? AND userid=?",
							new String[]{eventID,layoutID,userid});
				else
					result= myDataBase.update("LayoutTab", cv,"EventID=? AND "+ 
							"ID=?",
							new String[]{eventID,layoutID});
			}else{
				result= myDataBase.insert("LayoutTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	//-----------------------------------------------Layout End-----------------------------------------------------
	
	public synchronized FavHashMap getBookmark(String eventID, String userid, String entityID){
		FavHashMap ht= new FavHashMap();
		String sql= "SELECT * FROM Bookmark WHERE EventID=?"+
				" AND userid='"+ "0" +"'"+
				" AND EntityID=?";

		Cursor cursor = null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{eventID,entityID});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					String key= cursor.getInt(cursor.getColumnIndex("BookmarkID")) +"";
					ht.put(key, key, false);					 
				}while(cursor.moveToNext());				
			}
		}catch (Exception e) {
			e.printStackTrace(); 
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return ht;
	}
	/**
	 * Replaces the whole bookmark set for the event and entity: it deletes the existing rows under
	 * user '0', then inserts one row per key in ht. A null or empty ht leaves the set empty, and
	 * the method returns -1 whatever happens.
	 */
	public synchronized long insertBookmark(String eventID,String userid,String entityID,FavHashMap ht){
		try{
			String query="DELETE FROM Bookmark WHERE EventID=?"+
					" AND userid='"+ "0" +"'"+
					" AND EntityID=?"; 
			myDataBase.execSQL(query, new Object[]{eventID,entityID}); 
			if(ht!=null && ht.size()>0){
				Enumeration<String> enu=ht.keys(); 
				while (enu.hasMoreElements()) {
					String bookmarkID=enu.nextElement();
					ContentValues cv= new ContentValues(); 
					// Every inserted row uses "0" for Language and userid, which matches the
					// literal user filter in getBookmark and in the delete above.
					cv.put("EventID",eventID);
					cv.put("Language","0");
					cv.put("userid","0");
					cv.put("EntityID",entityID);
					cv.put("BookmarkID",bookmarkID);
					myDataBase.insert("Bookmark", null, cv);	
				}
			}
		}catch (Exception e) {
			e.printStackTrace();	 

		}
		return -1;
	}
	//--------------------------------------------Exhibitor Start----------------------------------------------------
	public synchronized ArrayList<SolutionProvider> getSolutionProviderDetail(String eventID,String userid,String exhibitorID) {
		userid = "";
		ArrayList<SolutionProvider> list= new ArrayList<SolutionProvider>();
		String sql= "SELECT * FROM ExhibitorTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(exhibitorID.length()>0){
			sql+= " AND ExhibitorID=?";
			args.add(exhibitorID);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					SolutionProvider l= new SolutionProvider();
					l.setObject(cursor);
					// userid is already empty at this point and the ID filter is empty, so every
					// representative of this exhibitor for the event is attached.
					l.representatives.addAll(getRepresentative(eventID, userid, l.ExhibitorID, ""));
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * Exhibitor upsert keyed on EventID and ExhibitorID; the userid argument is cleared and never
	 * filters.
	 */
	public synchronized long insertSolutionProvider(String eventID,String userid,String exhibitorID,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM ExhibitorTab WHERE "+ 
				"EventID=? AND "+ 
				"ExhibitorID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(exhibitorID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("ExhibitorTab", cv,"EventID=? AND "+ 
							"ExhibitorID=? AND userid=?",
							new String[]{eventID,exhibitorID,userid});
				else
					result= myDataBase.update("ExhibitorTab", cv,"EventID=? AND "+ 
							"ExhibitorID=?",
							new String[]{eventID,exhibitorID});
			}else{
				result= myDataBase.insert("ExhibitorTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}

	/**
	 * The table name is spelled Representetives here and in insertRepresentative, and it must
	 * match the table in the bundled database file.
	 */
	public synchronized ArrayList<Representative> getRepresentative(String eventID,String userid,String exhibitorID,String ID) {
		userid = "";
		ArrayList<Representative> list= new ArrayList<Representative>();
		String sql= "SELECT * FROM Representetives WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(exhibitorID.length()>0){
			sql+= " AND ExhibitorID=?";
			args.add(exhibitorID);
		}
		if(ID.length()>0){
			sql+= " AND ID=?";
			args.add(ID);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Representative l= new Representative();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * The lookup binds EventID, ID, ExhibitorID, while the update clause orders its columns
	 * EventID, ExhibitorID, ID; each array follows its own clause, so changing one order means
	 * changing its array too.
	 */
	public synchronized long insertRepresentative(String eventID,String id,String exhibitorID,String userid,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Representetives WHERE "+ 
				"EventID=? AND  "+ 
				"ID=? AND  "+
				"ExhibitorID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(id);
		args.add(exhibitorID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("Representetives", cv,"EventID=? AND "+ 
							"ExhibitorID=? AND userid=? AND ID=?",
							new String[]{eventID,exhibitorID,userid,id});
				else
					result= myDataBase.update("Representetives", cv,"EventID=? AND "+ 
							"ExhibitorID=? AND ID=?",
							new String[]{eventID,exhibitorID,id});
			}else{
				result= myDataBase.insert("Representetives", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	//--------------------------------------------Exhibitor End----------------------------------------------------
	//////////////////////////////////////Organizer Tab Starts ///////////////////////////////////////////////////
	public synchronized ArrayList<Organizer> getOrganizer(String eventID) {
		ArrayList<Organizer> list= new ArrayList<Organizer>();
		String sql= "SELECT * FROM Organizer WHERE EventID=?";
		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{eventID});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Organizer l= new Organizer();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Organizer upsert; here id is bound as EventID, so callers pass the event id as the first
	 * argument.
	 */
	public synchronized long insertOrganizer(String id, String organizerId, ContentValues cv) {
		long result=-1;
		String sql= "SELECT * FROM Organizer WHERE "+ 
				"EventID=? AND  "+ 
				"OrganizerId=?";
		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{id,organizerId});
			if(cursor.getCount()>0){
				result= myDataBase.update("Organizer", cv,"EventID=? AND "+ 
						"OrganizerId=?" ,
						new String[]{id,organizerId});
			}else{
				result= myDataBase.insert("Organizer", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	///////////////////////////////Organizer Tab End ////////////////////////////////////////////
	///////////////////////////////Sponsor Tab Start ///////////////////////////////////////

	public synchronized ArrayList<Sponsor> getSponsor(String eventID, String userid,String Instanceid) {
		ArrayList<Sponsor> list= new ArrayList<Sponsor>();
		String sql= "SELECT * FROM SponsorTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(Instanceid.length()>0){
			sql+= " AND Instanceid=?";
			args.add(Instanceid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Sponsor l= new Sponsor();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * Sponsor upsert keyed on EventID and Instanceid; userid is cleared, so the insert branch
	 * never checks ownership.
	 */
	public synchronized long insertSponsor(String eventID,String userid,String Instanceid,ContentValues cv) {
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM SponsorTab WHERE "+ 
				"EventID=? AND  "+ 
				"Instanceid=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(Instanceid);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("SponsorTab", cv,"EventID=? AND "+ 
							"Instanceid=? AND userid=?",
							new String[]{eventID,Instanceid,userid});
				else
					result= myDataBase.update("SponsorTab", cv,"EventID=? AND "+ 
							"Instanceid=?",
							new String[]{eventID,Instanceid});
			}else{
				result= myDataBase.insert("SponsorTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	///////////////////////////////Sponsor Tab End ////////////////////////////////////////////
	//-------------------------------------------------Future Event Start-------------------------------------------------------
	public synchronized long insertFutureEvent(String eventID,String userid,String futureEvID,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM FutureEventTab WHERE "+ 
				"EventID=? AND "+ 
				"InstanceId=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(futureEvID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0){
					System.out.println("===updateFutureEvent ===========");
					result= myDataBase.update("FutureEventTab", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,futureEvID,userid});
				}else{
					System.out.println("===updateFutureEvent ===========");
					result= myDataBase.update("FutureEventTab", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,futureEvID});
				}
			}else{
				System.out.println("===insertFutureEvent===========");
				result= myDataBase.insert("FutureEventTab", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Filters by InstanceId only when futureEvID is non-empty; the userid term is never added
	 * because userid is cleared.
	 */
	public synchronized ArrayList<FutureEvent> getFutureEvList(String eventID,String userid, String futureEvID){
		userid = "";
		ArrayList<FutureEvent> list= new ArrayList<FutureEvent>();
		String sql= "SELECT * FROM FutureEventTab WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(futureEvID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(futureEvID);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					FutureEvent l= new FutureEvent();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//----------------------------------------------Future Event End-----------------------------------------------------------

	///////////////////////////////////////////// Note Tab Start ////////////////////////////////////////////////	
	public synchronized long insertNote(String EventID, String UserID, String EntityID, int NoteID,ContentValues cv){
		long result=-1;
		Cursor cursor= null;
		try{
			if(NoteID>0){
				String sql= "SELECT * FROM Note WHERE "+ 
						"EventID=? AND "+ 
						"EntityID=? AND "+ 
						"UserID=?";
				sql+= " AND NoteID=?";
				// NoteID is bound as its decimal string, and the update below orders UserID before
				// EntityID to match its own clause.
				cursor= myDataBase.rawQuery(sql, new String[]{EventID,EntityID,UserID,NoteID+""});
				if(cursor.getCount()>0){
					result= myDataBase.update("Note", cv,"EventID=? AND "+ 
							"UserID=? AND "+ 
							"EntityID=? AND "+
							"NoteID=?",
							new String[]{EventID,UserID,EntityID,NoteID+""});
				}else{
					result= myDataBase.insert("Note", null, cv);
				}
			}else{
				result= myDataBase.insert("Note", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result=-1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * The inner join keeps only notes whose EntityID equals some Conference.InstanceId, so notes
	 * on other entities are left out, and a note that matches several conference rows appears once
	 * per match.
	 */
	public synchronized ArrayList<Note> getNoteList(String EventID, String UserID) {
		ArrayList<Note> list= new ArrayList<Note>();

		String sql= "SELECT Note.*,Conference.Title " +
				"FROM Note,Conference " +
				"WHERE Note.EntityID=Conference.InstanceId AND " +
				"Note.EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(EventID);
		// A null or empty UserID returns the notes of every user for the event.
		if(UserID!=null && UserID.length()>0){
			sql+= " AND Note.UserID=?";
			args.add(UserID);
		}
		Cursor cursor= null;
		try{

			Log.i("QUERY", sql);
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Note l= new Note();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//---------------------------------------------------Note Tab End ---------------------------------------------------	


	//---------------------------------------------------Post Tab Start ---------------------------------------------------	
	public synchronized long insertPost(String eventID,String userid, String postID,String parentId,ContentValues cv) {
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Post WHERE "+ 
				"EventID=? AND "+ 
				"InstanceId=? AND "+
				"ParentId=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(postID);
		args.add(parentId);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("Post", cv,"EventID=? AND "+ 
							"InstanceId=? AND ParentId=? AND userid=?",
							new String[]{eventID,postID,parentId,userid});
				else
					result= myDataBase.update("Post", cv,"EventID=? AND "+ 
							"InstanceId=? AND ParentId=?",
							new String[]{eventID,postID,parentId});
			}else{
				result= myDataBase.insert("Post", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Filters by ParentId and InstanceId only when they are non-empty; userid is cleared and never
	 * filters.
	 */
	public synchronized ArrayList<Post> getPostList(String eventID,String userid, String postID,String parentId) {
		userid = "";
		ArrayList<Post> list= new ArrayList<Post>();
		String sql= "SELECT * FROM Post WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(parentId.length()>0){
			sql+= " AND ParentId=?";
			args.add(parentId);
		}
		if(postID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(postID);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Post ps= new Post();
					ps.setObject(cursor);
					list.add(ps);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//---------------------------------------------------Post Tab End ---------------------------------------------------

	//---------------------------------------------------Inbox MessageList Tab Start ---------------------------------------------------
	public synchronized void insertMessageList(String eventID,String userid,ArrayList<MessageList> msglist){
		String query= "Delete From MessageList Where "+
				"EventID=? and "+
				"UserId=?";
		try{
			myDataBase.execSQL(query, new Object[]{eventID,userid});
			for(MessageList ps: msglist) {
				UtilClass.getInstance().getMyDbHelper().insertMessageList(eventID, userid, ps.getContentValue(eventID));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Overwrites the userid in the given values with sendrid before inserting; the eventID
	 * argument is not used.
	 */
	private synchronized long insertMessageList(String eventID,String sendrid,ContentValues cv){
		long result=-1;
		try {
			cv.put("userid", sendrid);
			result= myDataBase.insert("MessageList", null, cv);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	/**
	 * Filters on EventID and, when msgID is non-empty, on InstanceId; userid is cleared before the
	 * clauses are built.
	 */
	public synchronized ArrayList<MessageList> getMessageList(String eventID, String userid, String msgID) {
		userid = "";
		ArrayList<MessageList> list= new ArrayList<MessageList>();
		String sql= "SELECT * FROM MessageList WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(msgID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(msgID);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					MessageList ml= new MessageList();
					ml.setObject(cursor);
					list.add(ml);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//---------------------------------------------------Inbox MessageList Tab End ---------------------------------------------------

	//---------------------------------------------------Highlight Tab Start ---------------------------------------------------	
	public synchronized long insertHighlight(String eventID,String userid, String highlightID,ContentValues cv) {
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Highlight WHERE "+ 
				"EventID=? AND "+ 
				"InstanceId=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(highlightID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("Highlight", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,highlightID,userid});
				else
					result= myDataBase.update("Highlight", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,highlightID});
			}else{
				result= myDataBase.insert("Highlight", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Returns the event's highlights, narrowed to one InstanceId when highlightID is non-empty.
	 */
	public synchronized ArrayList<Highlight> getHighlight(String eventID, String userid, String highlightID) {
		userid = "";
		ArrayList<Highlight> list= new ArrayList<Highlight>();
		String sql= "SELECT * FROM Highlight WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(highlightID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(highlightID);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Highlight hihglt= new Highlight();
					hihglt.setObject(cursor);
					list.add(hihglt);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//---------------------------------------------------Highlight Tab End ---------------------------------------------------		

	//---------------------------------------------------Inbox MessageDetail Tab Start ---------------------------------------------------
	public synchronized void insertMessageDetail(String eventID,String receiverID,ArrayList<MessageDetail> msgdtl){
		String query= "Delete From MessageDetail Where "+
				"EventID=? and "+
				"ReceiverID=?";
		try{
			myDataBase.execSQL(query, new Object[]{eventID,receiverID});
			for(MessageDetail ps: msgdtl) {
				UtilClass.getInstance().getMyDbHelper().insertMessageDetail(eventID,receiverID,ps.getContentValue(eventID));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Inserts the values as given; eventID and receiverID are not used here, so the values
	 * supplied by getContentValue must already hold them.
	 */
	private synchronized long insertMessageDetail(String eventID,String receiverID,ContentValues cv){
		long result=-1;
		try {
			result= myDataBase.insert("MessageDetail", null, cv);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	/**
	 * Filters on SenderID when senderid is non-empty; userid is cleared, so there is no per-user
	 * filter.
	 */
	public synchronized ArrayList<MessageDetail> getMessageDetail(String eventID, String senderid, String userid) {
		userid = "";
		ArrayList<MessageDetail> list= new ArrayList<MessageDetail>();
		String sql= "SELECT * FROM MessageDetail WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(senderid.length()>0){
			sql+= " AND SenderID=?";
			args.add(senderid);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					MessageDetail ml= new MessageDetail();
					ml.setObject(cursor);
					list.add(ml);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//---------------------------------------------------Inbox MessageDetail Tab End ---------------------------------------------------

	//---------------------------------------------------Itinerary Tab Start ---------------------------------------------------	
	public synchronized ArrayList<Itinerary> getItineraryList(String eventID,String userid, String itineraryID) {

		userid = "";
		ArrayList<Itinerary> list= new ArrayList<Itinerary>();
		String sql= "SELECT * FROM Itinerary WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(itineraryID.length()>0){
			sql+= " AND InstanceId=?";
			args.add(itineraryID);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Itinerary itnry= new Itinerary();
					itnry.setObject(cursor);
					list.add(itnry);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;		
	}
	/**
	 * With an empty itineraryID the lookup matches any itinerary row of the event, while the
	 * update below still filters on InstanceId, bound to the empty string.
	 */
	public synchronized long insertItinerary(String eventID,String userid,String itineraryID,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Itinerary WHERE "+ 
				"EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(itineraryID.length()>0){
			sql+= " AND InstanceId=?"; 
			args.add(itineraryID);
		}
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){  
				if(userid.length()>0)
					result= myDataBase.update("Itinerary", cv,"EventID=? AND "+ 
							"InstanceId=? AND userid=?",
							new String[]{eventID,itineraryID,userid});
				else
					result= myDataBase.update("Itinerary", cv,"EventID=? AND "+ 
							"InstanceId=?",
							new String[]{eventID,itineraryID});
			}else{
				result= myDataBase.insert("Itinerary", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	//---------------------------------------------------Itinerary Tab End ---------------------------------------------------	

	//---------------------------------------------------Resource Tab Start ---------------------------------------------------	
	public synchronized ArrayList<Resource> getResource(String eventID,String userid,String resourceID) {
		ArrayList<Resource> list= new ArrayList<Resource>();
		String sql= "SELECT * FROM Resource WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		if(resourceID.length()>0){
			sql+= " AND ResourceID=?";
			args.add(resourceID);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Resource l= new Resource();
					l.setObject(cursor);
					list.add(l);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * Resource upsert keyed on EventID and ResourceID; userid is cleared and never filters.
	 */
	public synchronized long insertResource(String eventID,String userid,String resourceID,ContentValues cv){
		long result=-1;
		userid = "";
		String sql= "SELECT * FROM Resource WHERE "+ 
				"EventID=? AND  "+ 
				"ResourceID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		args.add(resourceID);
		if(userid.length()>0){
			sql+= " AND userid=?";
			args.add(userid);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				if(userid.length()>0)
					result= myDataBase.update("Resource", cv,"EventID=? AND "+ 
							"ResourceID=? AND userid=?",
							new String[]{eventID,resourceID,userid});
				else
					result= myDataBase.update("Resource", cv,"EventID=? AND "+ 
							"ResourceID=?",
							new String[]{eventID,resourceID});
			}else{
				result= myDataBase.insert("Resource", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	//---------------------------------------------------Resource Tab End ---------------------------------------------------	

	public synchronized ArrayList<Events> getEventList(String userid){
		ArrayList<Events> list= new ArrayList<Events>();
		String sql= "SELECT * FROM EventTab";
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql);			
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Events event= new Events();
					event.setObject(cursor);
					event.listOrganizer.addAll(getOrganizer(event.EventID));
					list.add(event);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	//----------------------------------------------- LoginResult Start---------------------------------------------------
	public synchronized boolean getLogin(String id){
		boolean b=false;
		System.out.println("DB Login id is:"+id);
		if(!id.equalsIgnoreCase("0")){
			LoginResult l = new LoginResult();
			String sql = "SELECT * FROM LoginResult WHERE UserID = ?";
			Cursor cursor = myDataBase.rawQuery(sql,new String[]{id}); 
			if(cursor.moveToFirst()){
				try{
					l.setContentValues(cursor);
					cursor.close();
					// Any exception while the row is mapped leaves b false, so a row that cannot
					// be mapped counts as not logged in.
					if(!l.IsSuccess.equals("0") && !l.IsSuccess.equals("4") && !l.IsSuccess.equals("6")){
						b = true;
					}
				}catch (Exception e) {
					cursor.close();
				}
			}else{
				cursor.close();
			}
		}
		return b;  
	}
	/**
	 * UserInfo upsert keyed only on UserID.
	 */
	public synchronized long insertUserInfo(String UserID,ContentValues cv) {
		long result=-1;
		String sql= "SELECT * FROM UserInfo WHERE UserID=?";
		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{UserID});
			if(cursor.getCount()>0){
				System.out.println("===update UserInfo ===========");
				result= myDataBase.update("UserInfo", cv,"UserID=?",new String[]{UserID});  
			}else{
				System.out.println("===insert UserInfo ===========");
				result= myDataBase.insert("UserInfo", null, cv);  
			} 
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Upserts the login row keyed on the nested UserInfo.UserID; the new-row branch goes through
	 * the private insertDB, which adds no existence check of its own.
	 */
	public synchronized void insertLoginResult(LoginResult ev) throws Exception{
		ContentValues cv= ev.getContentValues();
		System.out.println("DBH>>ev.UserInfo.UserID: "+ev.UserInfo.UserID );
		String sql="SELECT * FROM LoginResult WHERE UserID = ?";
		Cursor cursor = myDataBase.rawQuery(sql, new String[]{ev.UserInfo.UserID});
		if(cursor.moveToFirst()){
			String evid[]={ev.UserInfo.UserID};
			System.out.println("===update LoginResult Table ===========");  
			myDataBase.update("LoginResult", cv,"UserID=?",evid);
		}else{
			System.out.println("===insert LoginResult Table ===========");
			insertDB("LoginResult", cv);  
		}
		cursor.close();
	}
	/**
	 * Converts the result to a LoginResult, copies its user id and info into the UtilClass fields,
	 * and only then writes the row, so those fields are set even if the write then throws.
	 */
	public synchronized void insertLoginResult(LoginResult1 ev) throws Exception{
		LoginResult l = new LoginResult(ev);
		UtilClass.getInstance().userid = l.UserInfo.UserID;
		UtilClass.getInstance().userInfo = l.UserInfo;
		insertLoginResult(l);
	}
	/**
	 * An empty id reads every LoginResult row; null is returned when the query throws or when no
	 * row matches.
	 */
	public synchronized LoginResult1 getLoginResult(String id) {
		Cursor cur=null;
		String query="";
		String[] args= null;
		if(id.length()>0){
			query="SELECT * FROM LoginResult WHERE UserID = ?";
			args= new String[]{id};
		}else{
			query="SELECT * FROM LoginResult";
		}
		LoginResult1 exlist = null ;
		try{
			System.out.println("getLoginResult query: "+query);
			cur= myDataBase.rawQuery(query, args);
		}catch(Exception e){
			return exlist; 
		}
		exlist= new LoginResult1();
		if(cur.moveToFirst()){
			// The same object is given each row in turn through setContentValues, and a row that
			// fails to map is printed and skipped.
			do{
				try{
					exlist.setContentValues(cur);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}while(cur.moveToNext());
			cur.close();
		}else{
			cur.close();
			exlist = null;
		}
		return exlist;  
	}
	//----------------------------------------------- LoginResult End---------------------------------------------------
	
	//-----------------------------------------------Poster Start---------------------------------------------------
	public synchronized ArrayList<Poster> getPoster(String eventID,String posterType){
		ArrayList<Poster> list= new ArrayList<Poster>();
		String sql= "SELECT * FROM Poster WHERE EventID=?";
		ArrayList<String> args= new ArrayList<String>();
		args.add(eventID);
		if(posterType.length()>0){
			sql+= " AND PosterType=?"; 
			args.add(posterType);
		}
		Cursor cursor= null;
		try{
			cursor= rawRequest(sql, args);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					Poster spnsr= new Poster();
					spnsr.setObject(cursor);
					list.add(spnsr);
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	/**
	 * Poster upsert keyed on EventID and PosterName, so two posters with the same name in one
	 * event share a single row.
	 */
	public synchronized long insertPoster(String eventID,String posterName,ContentValues cv) {
		long result=-1;
		 
		String sql= "SELECT * FROM Poster WHERE "+ 
				"EventID=? AND  "+ 
				"PosterName=?";
		 
		Cursor cursor= null;
		try{
			cursor= myDataBase.rawQuery(sql, new String[]{eventID,posterName});
			if(cursor.getCount()>0){
				 
					result= myDataBase.update("Poster", cv,"EventID=? AND "+ 
							"PosterName=?" ,
							new String[]{eventID,posterName});
			}else{
				result= myDataBase.insert("Poster", null, cv);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result= -1;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	//----------------------------------------------- Poster End---------------------------------------------------

}
