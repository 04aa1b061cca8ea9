/*
 * Downloads a speaker feed from a URL and parses it with SAX. requestConnection wires the reader
 * to a new handler, and the parse then drives startDocument, the element and text callbacks, and
 * endDocument, all on the caller's thread. The callbacks share the element flags, the text buffer
 * str and the current Speaker. Unless TaskDownload.isCallModify is set, each finished speaker is
 * also put on the singleton's current-event list.
 */
package ws.e2m.wshc.utils;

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

import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.models.SpeakerList;

/**
 * SAX handler that turns each Instance element into a Speaker. At end of document it writes the
 * collected speakers to SpeakerTab in one database transaction and applies the Deleted list.
 */
public class XMLHandlerSpeaker extends DefaultHandler {

	/**
	 * Created afresh in startDocument, so it only reflects the latest parse.
	 */
	private SpeakerList speakerList;
	/**
	 * Created at an Instance start tag and dropped at its end tag, after it has been handed to the
	 * list.
	 */
	private Speaker speaker;

	/**
	 * Text gathered since the latest start tag; SAX may split one element's text over several
	 * characters calls.
	 */
	private String str;

	/**
	 * Each flag is true only between its element's start and end tag; characters uses the flags to
	 * pick which field receives text.
	 */
	public boolean Instance;
	public	boolean InstanceId;
	public boolean SpeakerName;
	public boolean Designation;
	public	boolean Company;
	public boolean SpeakerImage;
	public boolean SpeakerProfile;
	public	boolean City;
	public boolean State;
	public boolean Email;
	public boolean Phone;
	public boolean Website;
	public boolean Sessions;
	public boolean Facebook;
	public boolean Twitter;
	public boolean LinkedIn;
	public boolean IsFeaturedSpeaker;
	public boolean SpeakerType;
	private boolean LastUpdatedDate;
	private boolean Deleted;

	/**
	 * Private, so instances come only from requestConnection; the ids are used for the speaker
	 * inserts.
	 */
	private XMLHandlerSpeaker(String eventid, String userid2) {
		this.evid = eventid;
		this.userid = userid2;
	}

	public SpeakerList getParsedData() {
		return speakerList;
	}

	/**
	 * Returns only after endDocument and its database writes have run. Network, parser and SAX
	 * errors reach the caller; database errors inside endDocument are printed there instead.
	 */
	public static XMLHandlerSpeaker requestConnection(String fileUrl,String eventid,String userid2)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {

		URL url = new URL(fileUrl);
		url.openConnection();
		/** Get a SAXParser from the SAXPArserFactory. */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();

		/** Get the XMLReader of the SAXParser we created. */
		XMLReader xr = sp.getXMLReader();
		/** Keep external entities out of the parse where the reader supports it. */
		try {
			// If the reader rejects the first feature, the second is not attempted; the exception
			// is ignored and parsing continues.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// Reader does not support these features
		}
		/** Create a new ContentHandler and apply it to the XML-Reader */
		XMLHandlerSpeaker xmlHandler = new XMLHandlerSpeaker(eventid,userid2);
		xr.setContentHandler(xmlHandler);

		/** Parse the xml-data from our URL. */
		InputStream is = url.openStream();

		xr.parse(new InputSource(is));
		/** Parsing has finished. */

		/** The handler now provides the parsed data to us. */
		return xmlHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The shared event list is cleared only when isCallModify is false; when it is true, that
		// list is neither cleared nor added to.
		speakerList = new SpeakerList();
		if(!TaskDownload.isCallModify)
			UtilClass.getInstance().currentevents.listspeaker.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing at every start tag, recognised or not, stops one element's text from running
		// into the next.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			speaker=new Speaker();
		} else if (localName.equals("InstanceId")) {
			InstanceId = true;
		} else if (localName.equals("SpeakerName")) {
			SpeakerName = true;
		} else if (localName.equals("Designation")) {
			Designation = true;
		} else if (localName.equals("Company")) {
			Company = true;
		} else if (localName.equals("SpeakerImage")) {
			SpeakerImage = true;
		} else if (localName.equals("SpeakerProfile")) {
			SpeakerProfile = true;
		} else if (localName.equals("City")) {
			City = true;
		} else if (localName.equals("State")) {
			State = true;
		} else if (localName.equals("Email")) {
			Email = true;
		} else if (localName.equals("Phone")) {
			Phone = true;
		} else if (localName.equals("Website")) {
			Website = true;
		} else if (localName.equals("Sessions")) {
			Sessions = true;
		} else if (localName.equals("Facebook")) {
			Facebook = true;
		} else if (localName.equals("Twitter")) {
			Twitter = true;
		} else if (localName.equals("LinkedIn")) {
			LinkedIn = true;
		} else if (localName.equals("IsFeaturedSpeaker")) {
			IsFeaturedSpeaker = true;
		} else if (localName.equals("SpeakerType")) {
			SpeakerType = true;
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
			// The speaker is stored under this handler's event id before the reference is dropped.
			speakerList.setSpeakerlist(speaker,evid);
			
			if(!TaskDownload.isCallModify)
				UtilClass.getInstance().currentevents.listspeaker.add(speaker);
			speaker = null;
		} else if (localName.equals("InstanceId")) {
			InstanceId = false;
		} else if (localName.equals("SpeakerName")) {
			SpeakerName = false;
		} else if (localName.equals("Designation")) {
			Designation = false;
		} else if (localName.equals("Company")) {
			Company = false;
		} else if (localName.equals("SpeakerImage")) {
			SpeakerImage = false;
		} else if (localName.equals("SpeakerProfile")) {
			SpeakerProfile = false;
		} else if (localName.equals("City")) {
			City = false;
		} else if (localName.equals("State")) {
			State = false;
		} else if (localName.equals("Email")) {
			Email = false;
		} else if (localName.equals("Phone")) {
			Phone = false;
		} else if (localName.equals("Website")) {
			Website = false;
		} else if (localName.equals("Sessions")) {
			Sessions = false;
		} else if (localName.equals("Facebook")) {
			Facebook = false;
		} else if (localName.equals("Twitter")) {
			Twitter = false;
		} else if (localName.equals("LinkedIn")) {
			LinkedIn = false;
		} else if (localName.equals("IsFeaturedSpeaker")) {
			IsFeaturedSpeaker = false;
		} else if (localName.equals("SpeakerType")) {
			SpeakerType = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		} else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		
		// Rebuilds the value from the whole buffer on each call, so text split as "Jo" then "hn"
		// is written twice and ends as "John". The local str shadows the field and holds the
		// trimmed text.
		str = str + (new String(ch, start, length));
		String str = this.str.trim();
		// Only the first set flag in this order receives the text.
		if (InstanceId) {
			speaker.InstanceId = str;
		} else if (SpeakerName) {
			speaker.SpeakerName = str;
		} else if (Designation) {
			speaker.Designation = str;
		} else if (Company) {
			speaker.Company = str;
		} else if (SpeakerImage) {
				// The prefix is applied to the full buffered path each time, so it appears only
				// once however the text is split.
				speaker.SpeakerImage = UtilClass.BaseURL+str;
		} else if (SpeakerProfile) {
			speaker.SpeakerProfile = str;
		} else if (City) {
			speaker.City = str;
		} else if (State) {
			speaker.State = str;
		} else if (Email) {
			speaker.Email = str;
		} else if (Phone) {
			speaker.Phone = str;
		} else if (Website) {
			speaker.Website = str;
		} else if (Sessions) {
			speaker.Sessions = str;
		} else if (Facebook) {
			speaker.Facebook = str;
		} else if (Twitter) {
			speaker.Twitter = str;
		} else if (LinkedIn) {
			speaker.LinkedIn = str;
		} else if (IsFeaturedSpeaker) {
			speaker.IsFeaturedSpeaker = str;
		} else if (SpeakerType) {
			speaker.SpeakerType = str;
		} else if (LastUpdatedDate) {
			// These are feed-level values, so they go on the list rather than on a speaker.
			speakerList.LastUpdatedDate=str;
		} else if (Deleted) {
			speakerList.Deleted=str;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try
		{
		// endTransaction in finally commits only if setTransactionSuccessful ran, so an exception
		// rolls back every change; the exception is only printed and is not passed back to the
		// parser.
		UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
		
		/*
		 * Handle speaker tab
		 */
		if(speakerList.getSpeakerlist().size()>0)
		{
			// When speakers are present, Deleted is applied before they are inserted.
			if(speakerList.Deleted!=null && speakerList.Deleted.trim().length()>0)
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("Delete From SpeakerTab Where InstanceId in ("+toSqlList(speakerList.Deleted)+")");
			// The delete runs before the inserts, so an id listed in Deleted and also sent as an
			// Instance is removed and then written again by insertSpeaker.
			for (Speaker sp : speakerList.getSpeakerlist()) {
				// Insert Speaker
				UtilClass.getInstance().getMyDbHelper().insertSpeaker(evid, userid, sp.InstanceId+"",sp.getContentValue(evid,userid));
			}
			// The last-update entry uses the singleton's userid, while the inserts use the id
			// given to requestConnection.
			UtilClass.getInstance().getMyDbHelper().insertLastUpdate("SpeakerTab", UtilClass.getInstance().userid, evid, speakerList.LastUpdatedDate);
		
			UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
		}
		else if(speakerList.Deleted!=null && speakerList.Deleted.trim().length()>0)
		{
			// The delete condition matches on InstanceId alone, with no event or user term.
			UtilClass.getInstance().getMyDbHelper().ExecuteRequest("Delete From SpeakerTab Where InstanceId in ("+toSqlList(speakerList.Deleted)+")");
			UtilClass.getInstance().getMyDbHelper().insertLastUpdate("SpeakerTab", UtilClass.getInstance().userid, evid, speakerList.LastUpdatedDate);
			UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
		}
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// When the feed has neither speakers nor Deleted text, nothing was written and the
			// empty transaction just ends.
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}
	private String userid="";
	private String evid;

	/**
	 * Trims each comma-separated item, strips one surrounding pair of single quotes, doubles inner
	 * quotes and rewraps the item, so " 12,'34', a'b" becomes '12','34','a''b'. String.split drops
	 * trailing empty items, but a leading or middle empty item becomes ''.
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}
	
}
