/*
 * Downloads an XML feed, parses it with SAX into a ConferenceList holding Conference entries and a
 * Layout of Child tabs, and applies the conferences to the local database. requestConnection
 * creates a fresh handler and runs the parse. During the parse, startElement, characters and
 * endElement share flags for the open elements, plus the Layout, Child and Conference being built.
 * The Layout flag splits the feed in two: inside a Layout only Child, ID and TabText are read, and
 * outside it the Instance fields are. endDocument then inserts the conferences, applies the
 * Deleted list and records LastUpdatedDate in one transaction, rethrowing any failure as a
 * SAXException.
 */
package ws.e2m.wshc.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.ConferenceList;
import ws.e2m.wshc.models.Layout;

public class XMLHandlerConference extends DefaultHandler {

	private Layout layout;

	private ConferenceList conflist;
	private Conference conference;
	private Child child;

	private String userid = "";
	private String evid = "";

	private String text = "";
	private boolean Layout;
	private boolean Child;
	private boolean ID;
	private boolean TabText;

	private boolean Instance;
	public boolean InstanceId;
	public boolean Title;
	public boolean Type;
	public boolean ParentID;
	public boolean Location;
	public boolean StartTime;
	public boolean EndTime;
	public boolean ConferenceDetails;
	public boolean Speakers;
	public boolean Attendee;
	public boolean StartDate;
	public boolean EndDate;
	public boolean QAEnabled;
	public boolean RatingEnabled;
	public boolean VotingEnabled;
	public boolean HasChild;
	private boolean CheckInEnabled;
	private boolean LastUpdatedDate;
	private boolean Deleted;

	private XMLHandlerConference(String ev_id,String userid) {
		conflist= new ConferenceList();
		this.evid=ev_id;
		this.userid=userid;
	}

	/**
	 * Returns only after xr.parse has finished, which includes endDocument's database writes; a
	 * database failure there surfaces from this call as a SAXException.
	 */
	public static XMLHandlerConference requestConnection(String URLString, String ev_id,String userid)
			throws IOException, MalformedURLException, ParserConfigurationException, SAXException {
		URL url = new URL(URLString);
		url.openConnection();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// keep external entities out of the parse
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not support these features
		}
		XMLHandlerConference xmlHandler = new XMLHandlerConference(ev_id,userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler;
	}

	public ConferenceList getParsedData() {
		return conflist;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Cleared at each start tag so characters collects only the current element's text.
		text = "";

		// Layout and Child are matched before anything else, wherever they occur. ID and TabText
		// count only while a Child is open; otherwise they fall to the else branch, where no name
		// matches them, so they are ignored.
		if (localName.equals("Layout")) {
			this.Layout = true;
			layout= new Layout();
		} else if (localName.equals("Child")) {
			this.Child = true;
			// This Child is filled until its end tag, where it is passed to layout, so a Child is
			// expected inside a Layout that has already created layout.
			child = new Child(2);
		} else if (this.Child&&localName.equals("ID")) {
			this.ID = true;
		} else if (this.Child&&localName.equals("TabText")) {
			this.TabText = true;
		} else {
			// Instance fields are skipped while a Layout is open, so a Title or Type inside the
			// layout never reaches the conference.
			if(!this.Layout){
				if (localName.equals("Instance")) {
					this.Instance = true;
					// A new Conference per Instance; the fields that follow fill it until the
					// closing tag passes it to conflist with evid.
					conference = new Conference();
				} else if (localName.equals("InstanceId")) {
					this.InstanceId = true;
				} else if (localName.equals("Title")) {
					this.Title = true;
				} else  if (localName.equals("Type")) {
					this.Type = true;
				} else if (localName.equals("ParentID")) {
					this.ParentID = true;
				} else if (localName.equals("Location")) {
					this.Location = true;
				} else if (localName.equals("StartTime")) {
					this.StartTime = true;
				} else if (localName.equals("EndTime")) {
					this.EndTime = true;
				} else if (localName.equals("ConferenceDetails")) {
					this.ConferenceDetails = true;
				} else if (localName.equals("Speakers")) {
					this.Speakers = true;
				} else if (localName.equals("Attendee")) {
					this.Attendee = true;
				} else if (localName.equals("StartDate")) {
					this.StartDate = true;
				} else if (localName.equals("EndDate")) {
					this.EndDate = true;
				} else if (localName.equals("QAEnabled")) {
					this.QAEnabled = true;
				} else if (localName.equals("RatingEnabled")) {
					this.RatingEnabled = true;
				} else if (localName.equals("VotingEnabled")) {
					this.VotingEnabled = true;
				} else if (localName.equals("HasChild")) {
					this.HasChild = true ;
				} else if (localName.equals("CheckInEnabled")) {
					this.CheckInEnabled = true ;
				} else if (localName.equals("LastUpdatedDate")) {
					this.LastUpdatedDate = true ; 
				} else if (localName.equals("Deleted")) {
					this.Deleted = true ;
				}
			}   

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("Layout")) {
			this.Layout = false;
			conflist.setLayout(layout);
		} else if (localName.equals("Child")) {
			this.Child = false;
			// The user id given to setChild comes from UtilClass, not from this handler's userid;
			// child is cleared once it has been handed over.
			layout.setChild(child,evid, UtilClass.getInstance().userid,child.LayoutFor);
			child=null;
		} else if (this.Child&&localName.equals("ID")) {
			this.ID = false;
		} else if (this.Child&&localName.equals("TabText")) {
			this.TabText = false;
		} else {
			// Mirrors the guard in startElement, so closing tags inside a Layout do not reset the
			// Instance flags.
			if(!this.Layout){
				if (localName.equals("Instance")) {
					this.Instance = false;
					conflist.setConflist(conference,evid);
				} else if (localName.equals("InstanceId")) {
					this.InstanceId = false;
				} else  if (localName.equals("Title")) {
					this.Title = false;
				} else if (localName.equals("Type")) {
					this.Type = false;
				} else if (localName.equals("ParentID")) {
					this.ParentID = false;
				} else if (localName.equals("Location")) {
					this.Location = false;
				} else if (localName.equals("StartTime")) {
					this.StartTime = false;
				} else if (localName.equals("EndTime")) {
					this.EndTime = false;
				} else if (localName.equals("ConferenceDetails")) {
					this.ConferenceDetails = false;
				} else if (localName.equals("Speakers")) {
					this.Speakers = false;
				} else if (localName.equals("Attendee")) {
					this.Attendee = false;
				} else if (localName.equals("StartDate")) {
					this.StartDate = false;
				} else if (localName.equals("EndDate")) {
					this.EndDate = false;
				} else if (localName.equals("QAEnabled")) {
					this.QAEnabled = false;
				} else if (localName.equals("RatingEnabled")) {
					this.RatingEnabled = false;
				} else if (localName.equals("VotingEnabled")) {
					this.VotingEnabled = false;
				} else if (localName.equals("HasChild")) {
					this.HasChild = false;
				} else if (localName.equals("CheckInEnabled")) {
					this.CheckInEnabled = false ;
				}else if (localName.equals("LastUpdatedDate")) {
					this.LastUpdatedDate = false ; 
				} else if (localName.equals("Deleted")) {
					this.Deleted = false ;
				}
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		text = text + new String(ch, start, length);
		// Chunks accumulate and the trimmed whole is stored after each append, so the field ends
		// with the full value, whitespace at chunk boundaries included.
		String text = this.text.trim();

		// Inside a Layout only ID and TabText are stored. Their flags are set only while a Child
		// is open, so child is not null when either is written.
		if (this.Layout) {
			if (this.ID) {
				child.ID=text;
			} else if (this.TabText) {
				child.TabText=text;
			}
		} else{
			// Outside a Layout the first true flag wins, and every value is stored as trimmed
			// text, with no number parsing.
			if (this.InstanceId) {
				conference.InstanceId=text;
			} else if(this.Title){
				conference.Title = text;
			}else if(this.Type){
				conference.Type = text;
			}else if(this.ParentID){
				conference.ParentID = text;
			}else if(this.Location){
				conference.Location = text;
			}else if(this.StartTime){
				conference.StartTime = text;
			}else if(this.EndTime){
				conference.EndTime = text;
			}else if(this.ConferenceDetails){
				conference.ConferenceDetails = text;
			}else if(this.Speakers){
				conference.Speakers = text;
			}else if(this.Attendee){
				conference.Attendee = text;
			}else if(this.StartDate){
				conference.StartDate = text;
			}else if(this.EndDate){
				conference.EndDate = text;
			}else if(this.QAEnabled){
				conference.QAEnabled = text;
			}else if(this.CheckInEnabled){
				conference.CheckInEnabled = text;
			}else if(this.RatingEnabled){
				conference.RatingEnabled = text;
			}else if(this.VotingEnabled){
				conference.VotingEnabled = text;
			}else if(this.HasChild){
				conference.HasChild = text;
			}else if(this.LastUpdatedDate){
				conflist.LastUpdatedDate = text;
			}else if(this.Deleted){
				conflist.Deleted = text;
			}
		}

	}

	/**
	 * Builds an SQL IN list body from the comma-separated Deleted value. Each trimmed item loses
	 * one pair of enclosing single quotes, with doubled quotes undone; integers are then appended
	 * bare and other text is quoted with its quotes doubled. Example: -3, 'o''k', abc gives
	 * -3,'o''k','abc'.
	 */
	private static String toInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			if (sb.length() > 0) sb.append(',');
			if (v.matches("-?\\d+")) sb.append(v);
			else sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Inserts and the Deleted list are both applied. The transaction is marked successful once,
	 * after both; otherwise finally ends it unmarked.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try{ 
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();  
			Conference conf;
			// With conferences and no deletions, this block marks success. When Deleted has
			// content, only the second block does, so a feed with both writes the last-update row
			// twice and is marked once.
			if(conflist.getConflist().size()>0){
				for (Iterator iterator = conflist.getConflist().iterator(); iterator
						.hasNext();) {
					conf = (Conference) iterator.next(); 
					// The second argument is an empty string here; the handler's userid reaches
					// the row only through getContentValue, and InstanceId is passed as the key.
					UtilClass.getInstance().getMyDbHelper().insertConference(evid,
							"",conf.InstanceId,
							conf.getContentValue(evid, userid));
				} 
				// The last-update row uses UtilClass's user id, while the delete below filters on
				// this handler's userid.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Conference",UtilClass.getInstance().userid,evid, conflist.LastUpdatedDate);
				if(conflist.Deleted== null || conflist.Deleted.trim().length()==0)
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}if(conflist.Deleted!= null && conflist.Deleted.trim().length()>0){
				// Limits the delete to this event and user, both quoted with single quotes
				// doubled; String.valueOf turns a null id into the text null.
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM Conference WHERE EventID='"+String.valueOf(evid).replace("'", "''")+"' AND userid='"+String.valueOf(userid).replace("'", "''")+"' AND InstanceId IN("+toInList(conflist.Deleted)+")");
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Conference",UtilClass.getInstance().userid,evid, conflist.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			} 
		}catch(Exception ex){
			// Rethrown so the failure leaves xr.parse and reaches the caller of requestConnection;
			// finally still ends the transaction before the exception propagates.
			throw new SAXException(ex);
		}finally{  
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();   
		} 
	}

}
