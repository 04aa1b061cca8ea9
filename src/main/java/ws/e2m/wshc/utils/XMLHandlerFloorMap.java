/*
 * Downloads a floor-map XML feed with SAX into a FloorMapList of FloorMap entries (id, name, image
 * path) plus the feed-level LastUpdatedDate and Deleted values. When the document ends, it stores
 * the entries in FloorTab inside one transaction, deletes the listed ids and their cached images,
 * and then starts a background task that downloads each floor image. Element flags are set in
 * startElement, select the field that characters writes, and are cleared in endElement.
 */
package ws.e2m.wshc.utils;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.wshc.models.FloorMap;
import ws.e2m.wshc.models.FloorMapList;

public class XMLHandlerFloorMap extends DefaultHandler {
	private FloorMapList floorList;
	private FloorMap floor;
	public boolean InstanceID = false;
	public boolean FloorName = false;
	public boolean FloorPath = false;
	private boolean LastUpdatedDate = false;
	private boolean Deleted = false;
	public boolean Instance = false;
	/**
	 * Raw text of the current element, accumulated across chunks; it stays null until the first
	 * start tag resets it.
	 */
	private String str;
	private String pID, evID;

	private String userid = "";

	private XMLHandlerFloorMap(String pid, String eid, String userid) {
		super();
		this.pID = pid;
		this.evID = eid;
		this.userid = userid;
	}

	public FloorMapList getParsedData() {
		return this.floorList;
	}

	/**
	 * Same pattern as the exhibitor handler: it returns once parsing and the database writes are
	 * done, but the image download has only been started and may still be running.
	 */
	public static XMLHandlerFloorMap requestConnection(String urlString,
			String pid, String evid, String userid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		XMLReader xr = null;
		URL url = new URL(urlString);
		url.openConnection();
		/** Create it's SAX parser and parse it */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();

		// Get the XMLReader of the SAXParser we created
		xr = sp.getXMLReader();

		// Keep external entities out of the parsed feed
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// Parser does not support these features
		}

		/** Create a new ContentHandler and apply it to the XML-Reader */
		XMLHandlerFloorMap xmlHandler = new XMLHandlerFloorMap(pid, evid, userid);

		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		InputSource in = new InputSource(is);
		xr.parse(in);

		return xmlHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// A fresh list for every parse; getParsedData returns null if no document has started.
		floorList = new FloorMapList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			floor = new FloorMap();
		} else if (localName.equals("InstanceID")) {
			InstanceID = true;
		} else if (localName.equals("FloorName")) {
			FloorName = true;
		} else if (localName.equals("FloorPath")) {
			FloorPath = true;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		} else if (localName.equals("Deleted")) {
			Deleted = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// No mode flags are needed here, because each element name maps to exactly one field.
		if (localName.equals("Instance")) {
			Instance = false;
			floorList.setDataList(floor);
			floor = null;
		} else if (localName.equals("InstanceID")) {
			InstanceID = false;
		} else if (localName.equals("FloorName")) {
			FloorName = false;
		} else if (localName.equals("FloorPath")) {
			FloorPath = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}  else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		str += new String(ch, start, length);
		// This trimmed local copy shadows the field, so surrounding whitespace is dropped from
		// stored values while the field keeps raw text for the next chunk.
		String str = this.str.trim();
		if (InstanceID) {
			floor.InstanceID = str;
		} else if (FloorName) {
			floor.FloorName = str;
		} else if (FloorPath) {
			floor.FloorPath = str;
		} else if (LastUpdatedDate) {
			floorList.LastUpdatedDate = str;
		}  else if (Deleted) {
			floorList.Deleted = str;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			// As in the exhibitor handler, setTransactionSuccessful is reached only on the paths
			// below; an exception is printed and the transaction ends unmarked.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();
			
			if(this.floorList.getDataList().size()>0){
			
			for(FloorMap floorMap:this.floorList.getDataList()){
				UtilClass
				.getInstance()
				.getMyDbHelper()
				.insertFloorMap(
						evID,
						userid,
						""+floorMap.InstanceID,
						floorMap.getContentValue(evID,
								userid));
			}
			// With no deletions, the stamp and the commit happen here; otherwise the deletion
			// block does both.
			if(floorList.Deleted==null || floorList.Deleted.length()==0){
			UtilClass.getInstance().getMyDbHelper()
			.insertLastUpdate("FloorTab",UtilClass.getInstance().userid, evID, this.floorList.LastUpdatedDate);
			UtilClass.getInstance().getMyDbHelper().getDatabase()
			.setTransactionSuccessful();
			}
			}
			if(floorList.Deleted!=null && floorList.Deleted.length()>0){
				// Deleted "3,4" gives args [evID, userid, "3", "4"] and the clause Instanceid
				// IN(?,?).
				String[] ids = floorList.Deleted.split(",");
				String[] args = new String[ids.length + 2];
				args[0] = evID;
				args[1] = userid;
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < ids.length; i++) {
					args[i + 2] = ids[i].trim();
					marks.append(i == 0 ? "?" : ",?");
				}
				UtilClass.getInstance().getMyDbHelper().getDatabase().delete("FloorTab",
						"EventID=? AND userid=? AND Instanceid IN(" + marks + ")", args);
				// Removes the cached image of each deleted id, named by the same "6_" + id +
				// ".png" pattern the download task uses, under the current event's folder.
				String[] str = floorList.Deleted.split(",");
				for(int i=0;i<str.length;i++){
					String delPath = Environment.getExternalStorageDirectory()+"/e2m/"+UtilClass.getInstance().currentevents.EventID+"/"+"6_"+str[i]+".png";
					File file = new File(delPath);
					if(file.exists()){
						file.delete();
					}
				
				}
				UtilClass.getInstance().getMyDbHelper()
				.insertLastUpdate("FloorTab",UtilClass.getInstance().userid, evID, this.floorList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
				.setTransactionSuccessful();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The download task starts even after a failed transaction, using whatever floorList
			// holds.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
			
			DownloadFilesTask task = new DownloadFilesTask(floorList);
			task.execute();
			
		}

	}
	
	/**
	 * Downloads the floor images off the main thread, reading the list given to its constructor
	 * rather than the execute parameters.
	 */
	private class DownloadFilesTask extends AsyncTask<FloorMapList, Void, String> {

		String str = "";
		FloorMapList fMapList;

		public DownloadFilesTask(FloorMapList fMapList) {
			this.fMapList = fMapList;
		}
			
		@Override
		protected String doInBackground(FloorMapList ... params) {
			for(FloorMap fmap : fMapList.getDataList()){
				// Floors with a blank FloorPath are skipped; for id 5 the file "6_5.png" is
				// fetched from BaseURL plus FloorPath into UtilClass's path().
				if(fmap.FloorPath.trim().length()>0){
					String fName = "6_"+fmap.InstanceID+".png";
					UtilClass.getInstance().DownloadFromUrl(UtilClass.BaseURL+fmap.FloorPath, UtilClass.getInstance().path(), fName);
				}
			}
			str = "Floormap downloaded";
			System.out.println(str);

			return str;
		}
	}
}
