/*
 * Downloads an XML feed of posts for one event, user and parent id, parses it with SAX into a
 * PostList, and stores the result when the document ends. The parse runs in the same order as any
 * SAX handler, and per-element boolean flags route each element's text to a field of the current
 * Post or of the list. In endDocument, the parsed posts and the Deleted id list are both applied
 * in a single transaction, with deletes limited to this event, user and parent.
 */
package ws.e2m.wshc.utils;

import android.database.DatabaseUtils;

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

import ws.e2m.wshc.models.Post;
import ws.e2m.wshc.models.PostList;

public class XMLHandlerPost extends DefaultHandler{
	
	private String str;
	private PostList postList;
	public int EventId;
	private String evid = "";
	private String userid = "";
	private String parentId = "";
	private Post post;
	public boolean Instance,InstanceId,CommentCount,OwnerId,Topic,Comment,Owner, Description, OwnerImagePath,DateTime,OwnerType;
	/**
	 * These two fields belong to the list as a whole rather than to a single post.
	 */
	private boolean LastUpdatedDate,Deleted;
	
	/**
	 * prntid is stored with every post and also limits which rows a delete can touch.
	 */
	private XMLHandlerPost(String eventid, String usrid,String prntid) {
		this.evid = eventid;
		userid = usrid;
		parentId = prntid;
	}
	
	public PostList getParsedData() {
		return this.postList;
	}

	/**
	 * Runs synchronously with no catch, so URL, parser and stream exceptions reach the caller
	 * unchanged. When it returns normally, endDocument has already written to the database.
	 */
	public static XMLHandlerPost requestConnection(String resID, String eventid, String usrid,String psntid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		
			
		URL url = new URL(resID);
		url.openConnection();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		XMLHandlerPost xmlHandler2 = new XMLHandlerPost(eventid, usrid,psntid);
		xr.setContentHandler(xmlHandler2);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler2;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		postList = new PostList();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		// Reset at each start tag so every element's text starts empty.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			post = new Post();
		} else if (localName.equals("InstanceId")) {
			InstanceId = true;
		} else if (localName.equals("CommentCount")) {
			CommentCount = true;
		} else if (localName.equals("OwnerId")) {
			OwnerId = true;
		} else if (localName.equals("Topic")) {
			Topic = true;
		} else if (localName.equals("Comment")) {
			Comment = true;
		} else if (localName.equals("Owner")) {
			Owner = true;
		} else if (localName.equals("Description")) {
			Description = true;
		} else if (localName.equals("OwnerImagePath")) {
			OwnerImagePath = true;
		} else if (localName.equals("OwnerType")) {
			OwnerType = true;
		} else if (localName.equals("DateTime")) {
			DateTime = true;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		} else if (localName.equals("Deleted")) {
			Deleted = true;
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if (localName.equals("Instance")) {
			Instance = false;
			 
			// The finished post is added with evid, and post is cleared until the next Instance
			// opens.
			postList.setPostList(post,this.evid);
			post = null;
		} else if (localName.equals("InstanceId")) {
			InstanceId = false;
		} else if (localName.equals("CommentCount")) {
			CommentCount = false;
		} else if (localName.equals("OwnerId")) {
			OwnerId = false;
		} else if (localName.equals("Topic")) {
			Topic = false;
		} else if (localName.equals("Comment")) {
			Comment = false;
		} else if (localName.equals("Owner")) {
			Owner = false;
		} else if (localName.equals("Description")) {
			Description = false;
		} else if (localName.equals("OwnerImagePath")) {
			OwnerImagePath = false;
		} else if (localName.equals("OwnerType")) {
			OwnerType = false;
		} else if (localName.equals("DateTime")) {
			DateTime = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		} else if (localName.equals("Deleted")) {
			Deleted = false;
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks build up in the field and each one rewrites the target with the trimmed text so
		// far. For example, "Hello " then "all" leaves "Hello all".
		str += new String(ch, start, length);
		String str = this.str.trim();
		if(InstanceId){
			post.InstanceId= ( str);
			
		}else if(CommentCount){
			post.CommentCount= (str);
			
		}else if(OwnerId){
			post.OwnerId= ( str);
			
		}
		else if(Topic){
			post.Topic= (str);
			
		}else if(Comment){
			post.Comment= ( str);
			
		}else if(Owner){
			post.Owner= (str);
			
		}
		else if(Description){
			post.Description= (str);
			
		}else if(OwnerImagePath){
			// The image path from the feed is prefixed with UtilClass.BaseURL.
			post.OwnerImagePath= (UtilClass.BaseURL+str);
			
		}
		else if(OwnerType){
			post.OwnerType= (str);
			
		}else if(DateTime){
			post.DateTime= (str);
			
		}
		else if(LastUpdatedDate){
			 postList.LastUpdatedDate= (str);
			
		}
		else if(Deleted){
			 postList.Deleted= (str);
			
		}
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try
		{
			// Upserts and deletes share this transaction. The finally block ends it, committing
			// only if setTransactionSuccessful ran.
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			if(postList.getPostList().size()>0)
			{
			
					for(Post ps:postList.getPostList())
					{
						// Each post is keyed by event, user, parent and InstanceId. The +"" turns
						// a missing InstanceId into the text "null".
						UtilClass.getInstance().getMyDbHelper().insertPost(this.evid, userid, ps.InstanceId+"", parentId, ps.getContentValue(this.evid,userid,parentId));
					}
					// When Deleted is also present, committing is left to the delete branch below,
					// so the new posts and the deletions commit or roll back together.
					if(postList.Deleted==null || postList.Deleted.trim().length()==0)
					{
						UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Post", UtilClass.getInstance().userid,evid,postList.LastUpdatedDate);
						UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
					}
			
			}
			// Unlike the organizer feed, deletions here also run when posts were parsed.
			if(postList.Deleted!=null && postList.Deleted.trim().length()>0)
			{
				// The delete is limited to this event, user and parent, and every value is quoted
				// with sqlEscapeString.
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM Post WHERE EventID="+DatabaseUtils.sqlEscapeString(evid)+" AND userid="+DatabaseUtils.sqlEscapeString(userid)+" AND ParentId="+DatabaseUtils.sqlEscapeString(parentId)+" AND InstanceId IN("+toSqlList(postList.Deleted)+")");
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Post", UtilClass.getInstance().userid,evid,postList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally 
		{ 
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}
	
	/**
	 * Builds quoted SQL literals from comma-separated ids. Surrounding single quotes are removed
	 * and then re-added by sqlEscapeString, so "7,'8'" becomes '7','8'.
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values.split(",")) {
			String item = v.trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) sb.append(',');
			sb.append(DatabaseUtils.sqlEscapeString(item));
		}
		return sb.toString();
	}
}
