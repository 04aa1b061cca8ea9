/*
 * Downloads an XML feed of delegate entries, parses it with SAX into a DelegateList, and applies
 * it to the local DelegateTab table. requestConnection creates a fresh handler and runs the parse.
 * startElement, characters and endElement share one flag per field, the Delegate being filled and
 * the text read since the last start tag. Each closed Instance goes into the list with evid, while
 * LastUpdatedDate and Deleted are stored on the list itself. endDocument then inserts the
 * delegates, deletes the listed ids and records the update time within one transaction.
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

import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.DelegateList;

public class XMLHandlerDelegate extends DefaultHandler {

	private Delegate delegate;
	private DelegateList delegateList;
	private String text;
	private String rawText = "";
	private String userid = "";
	private String evid;

	public boolean Instance;
	public boolean InstanceId;
	public boolean UserName;
	public boolean Designation;
	public boolean Company;
	public boolean Email;
	public boolean Phone;
	public boolean Attending;
	public boolean IsMessageDisabled;
	public boolean IsEmailDisabled;
	public boolean IsPhoneNoDisabled;
	public boolean UserImage;
	public boolean Profile;
	public boolean SocialLinks;
	public boolean HideFromAttendeeList;

	private boolean LastUpdatedDate;
	private boolean Deleted;


	private XMLHandlerDelegate(String evid,String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	public DelegateList getParsedData() {
		return this.delegateList;
	}

	/**
	 * Returns after xr.parse has run endDocument, so the database writes are done and
	 * getParsedData holds the list. Database errors there are only printed and do not reach this
	 * caller.
	 */
	public static XMLHandlerDelegate requestConnection(String URLString, String evid,String userid) throws IOException, MalformedURLException,
	ParserConfigurationException, SAXException {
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
		XMLHandlerDelegate xmlHandler = new XMLHandlerDelegate(evid,userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The list is made when parsing starts rather than in the constructor; requestConnection
		// returns only after the parse, so callers of getParsedData through it see a list.
		this.delegateList=new DelegateList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Both buffers are cleared at each start tag; rawText keeps the untrimmed chunks so that
		// trimming applies to the joined text, not to each chunk.
		this.text = "";
		this.rawText = "";
		if (localName.equals("Instance")) {
			Instance = true;
			// A new Delegate per Instance, filled by the field elements that follow.
			delegate = new Delegate();
		} else if (localName.equals("InstanceId")) {
			InstanceId = true;
		} else if (localName.equals("UserName")) {
			UserName = true;
		} else if (localName.equals("Company")) {
			Company = true;
		} else  if (localName.equals("Designation")) {
			Designation = true;
		} else if (localName.equals("Email")) {
			Email = true;
		} else if (localName.equals("Phone")) {
			Phone = true;
		} else if (localName.equals("Profile")) {
			Profile = true;
		} else if (localName.equals("UserImage")) {
			UserImage = true;
		} else if (localName.equals("Attending")) {
			Attending = true;
		} else if (localName.equals("IsMessageDisabled")) {
			IsMessageDisabled = true;
		} else if (localName.equals("IsEmailDisabled")) {
			IsEmailDisabled = true ;
		} else if (localName.equals("IsPhoneNoDisabled")) {
			IsPhoneNoDisabled = true ;
		} else if (localName.equals("SocialLinks")) {
			SocialLinks = true ;
		} else if (localName.equals("HideFromAttendeeList")) {
			HideFromAttendeeList = true ;
		}else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true ; 
		} else if (localName.equals("Deleted")) {
			Deleted = true ;
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Instance")) {
			Instance = false;
			this.delegateList.setDelegateList(delegate,evid);
			// The reference is dropped after hand-over, so field elements are expected only inside
			// an Instance; between Instances, delegate is null when characters writes to it.
			delegate=null;
		} else if (localName.equals("InstanceId")) {
			InstanceId = false;
		} else if (localName.equals("UserName")) {
			UserName = false;
		} else if (localName.equals("Company")) {
			Company = false;
		} else  if (localName.equals("Designation")) {
			Designation = false;
		} else if (localName.equals("Email")) {
			Email = false;
		} else if (localName.equals("Phone")) {
			Phone = false;
		} else if (localName.equals("Profile")) {
			Profile = false;
		} else if (localName.equals("UserImage")) {
			UserImage = false;
		} else if (localName.equals("Attending")) {
			Attending = false;
		} else if (localName.equals("IsMessageDisabled")) {
			IsMessageDisabled = false;
		}else if (localName.equals("IsEmailDisabled")) {
			IsEmailDisabled = false;
		}else if (localName.equals("IsPhoneNoDisabled")) {
			IsPhoneNoDisabled = false;
		}else if (localName.equals("SocialLinks")) {
			SocialLinks = false;
		}else if (localName.equals("HideFromAttendeeList")) {
			HideFromAttendeeList = false ;
		}else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false ;  
		}else if (localName.equals("Deleted")) {
			Deleted = false ;
		}

	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		this.rawText += new String(ch, start, length);
		// rawText gathers all chunks since the start tag and text is its trimmed form, so
		// whitespace at a chunk boundary is kept.
		this.text = rawText.trim();

		// The first true flag in this chain wins; values are stored as trimmed text.
		if (InstanceId) {
			delegate.InstanceId = this.text;
		} else if (UserName) {
			delegate.UserName = this.text;
		} else if (Designation) {
			delegate.Designation = this.text;
		} else if (Company) {
			delegate.Company = this.text;
		} else if (Email) {
			delegate.Email = this.text;
		} else if (Phone) {
			delegate.Phone = this.text;
		} else if (Profile) {
			delegate.Profile = this.text;
		} else if (UserImage) {
			// Only the image path is stored, prefixed with UtilClass.BaseURL; no image data is
			// fetched here.
			delegate.UserImage=UtilClass.BaseURL+this.text;
		} else if (Attending) {
			delegate.Attending = this.text;
		} else if (IsMessageDisabled) {
			delegate.IsMessageDisabled = this.text;
		} else if(IsEmailDisabled) {
			delegate.IsEmailDisabled = this.text;
		}else if(IsPhoneNoDisabled) {
			delegate.IsPhoneNoDisabled = this.text;
		}else if(SocialLinks) {
			delegate.SocialLinks = this.text;
		}else if(HideFromAttendeeList) {
			delegate.HideFromAttendeeList = this.text;
		}else if (LastUpdatedDate) {
			delegateList.LastUpdatedDate = this.text;
		}else if(this.Deleted){
			delegateList.Deleted = this.text;
		}

	}

	/**
	 * Turns the comma-separated Deleted value into an SQL IN list body. Items are trimmed and lose
	 * one pair of enclosing single quotes, with doubled quotes undone; integers stay bare and
	 * other text is quoted with its quotes doubled. Example: 4,'7', bob gives 4,7,'bob', since a
	 * quoted number becomes bare.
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
	 * The Deleted list is applied after any Instance. setTransactionSuccessful is reached once,
	 * after both, so an empty feed or any exception leaves finally to end the transaction
	 * unmarked.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();   
		try{
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			Delegate dp ;
			// With delegates and no deletions, this block marks success. When Deleted has content,
			// only the second block does, so a feed with both writes the last-update row twice.
			if(delegateList.getDelegateList().size()>0){
				for (Iterator iterator = delegateList.getDelegateList().iterator(); iterator
						.hasNext();) {
					dp = (Delegate) iterator.next();
					// InstanceId is joined to an empty string, so a delegate whose InstanceId was
					// never set is keyed by the text null.
					UtilClass.getInstance().getMyDbHelper().insertDelegate(evid,
							userid, ""+dp.InstanceId  ,dp.getContentValue(evid, userid));
				}
				// The last-update row takes UtilClass's user id, while the inserts and the delete
				// below use this handler's userid.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DelegateTab",UtilClass.getInstance().userid,evid, delegateList.LastUpdatedDate);
				if(delegateList.Deleted== null || delegateList.Deleted.trim().length()==0)
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}if(delegateList.Deleted!= null && delegateList.Deleted.trim().length()>0){
				// Limits the delete to this event and user, both quoted with single quotes
				// doubled.
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM DelegateTab WHERE EventID='"+String.valueOf(evid).replace("'", "''")+"' AND userid='"+String.valueOf(userid).replace("'", "''")+"' AND InstanceId IN("+toInList(delegateList.Deleted)+")");
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DelegateTab",UtilClass.getInstance().userid,evid, delegateList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}   
		}catch(Exception ex){
			// The failure is printed and not rethrown, so the parse finishes normally and the
			// caller does not see it; finally still ends the transaction.
			ex.printStackTrace();
		}finally{
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}

	}
}
