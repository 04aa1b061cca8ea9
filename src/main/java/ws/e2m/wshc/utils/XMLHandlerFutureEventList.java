/*
 * Downloads an XML feed of future events from a URL, parses it with SAX and writes the result to
 * the local database when the document ends. requestConnection builds the reader and this handler,
 * and parse then drives startDocument, startElement, characters and endElement. Those callbacks
 * fill a FutureEventList through shared flag fields and the str text buffer: each Instance element
 * becomes one FutureEvent, while LastUpdatedDate and Deleted text is stored on the list itself.
 * endDocument then, inside one transaction, either inserts the parsed events or, when none came,
 * deletes the listed InstanceIds.
 */
package ws.e2m.wshc.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.wshc.models.FutureEvent;
import ws.e2m.wshc.models.FutureEventList;

public class XMLHandlerFutureEventList extends DefaultHandler {
	
	private FutureEvent futureEvent;
	private FutureEventList futureEventList;
	/**
	 * Each flag is true only between the start and end tag of the element with the same name, and
	 * characters uses the flags to decide which field receives the text.
	 */
	public boolean
	Instance, InstanceId, eventName, eventLocation, eventWebsite,
	eventDate, eventSponsorshipOpportunitiesEmailID,
	eventDelegateInvitationEmailID;
	/**
	 * These two values belong to the whole document, so their text is stored on the list rather
	 * than on the current event.
	 */
	private boolean LastUpdatedDate, Deleted;
	private String evid, userid;
	/**
	 * Holds the text gathered since the last start tag, because SAX may deliver one element's text
	 * across several characters calls.
	 */
	private String str;
	
	/**
	 * Returns the list created in startDocument. requestConnection hands out the handler only
	 * after parse has finished, so the list is already filled by then.
	 */
	public FutureEventList getParsedData() {
		return futureEventList;
	}
	
	/**
	 * The constructor is private, so instances come only from requestConnection. evid and userid
	 * are passed on to the list and to every database write.
	 */
	private XMLHandlerFutureEventList(String evid, String userid) {
	   this.evid = evid;
       this.userid = userid;
    }
	
	/**
	 * Parsing runs synchronously inside xr.parse, so endDocument has already written to the
	 * database before the handler is returned. Network, parser and SAX errors reach the caller,
	 * but database errors do not.
	 */
	public static XMLHandlerFutureEventList requestConnection(
			String urlString, String evid, String userid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		URL url = new URL(urlString);
		url.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
				.getXMLReader();
		// Do not resolve external entities from the downloaded document
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		XMLHandlerFutureEventList xmlHandler = new XMLHandlerFutureEventList(evid, userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		futureEventList = new FutureEventList();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		super.startElement(namespaceURI, localName, qName, attributes);
		// Clearing the buffer here makes each element's text start fresh, including when a child
		// element opens inside another.
		str = "";
		
		if (localName.equals("Instance")) {
			Instance = true;
			futureEvent = new FutureEvent();
		} else if (localName.equals("InstanceId")) {
			InstanceId = true;
		} else if (localName.equals("eventName")) {
			eventName = true;
		} else if (localName.equals("eventLocation")) {
			eventLocation = true;
		} else if (localName.equals("eventWebsite")) {
			eventWebsite = true;
		} else if (localName.equals("eventDate")) {
			eventDate = true;
		} else if (localName.equals("eventSponsorshipOpportunitiesEmailID")) {
			eventSponsorshipOpportunitiesEmailID = true;
		} else if (localName.equals("eventDelegateInvitationEmailID")) {
			eventDelegateInvitationEmailID = true;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		} else if (localName.equals("Deleted")) {
			Deleted = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("Instance")) {
			Instance = false;
			// Hands the finished event to the list together with evid, then drops the reference so
			// the next Instance start creates a new object.
			futureEventList.setFutureEventList(futureEvent, evid);
			futureEvent = null;
		} else if (localName.equals("InstanceId")) {
			InstanceId = false;
		} else if (localName.equals("eventName")) {
			eventName = false;
		} else if (localName.equals("eventLocation")) {
			eventLocation = false;
		} else if (localName.equals("eventWebsite")) {
			eventWebsite = false;
		} else if (localName.equals("eventDate")) {
			eventDate = false;
		} else if (localName.equals("eventSponsorshipOpportunitiesEmailID")) {
			eventSponsorshipOpportunitiesEmailID = false;
		} else if (localName.equals("eventDelegateInvitationEmailID")) {
			eventDelegateInvitationEmailID = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		} else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Every chunk is appended and the trimmed whole is reassigned on each call. If "Expo"
		// arrives as "Ex" and then "po", the field holds "Ex" and then "Expo". The local str
		// shadows the field.
		str += new String(ch, start, length);
		String str = this.str.trim();
		
		// Only the first true flag in this order receives the text. Whitespace between elements is
		// dropped because no flag is set at that point.
		if (InstanceId)
			futureEvent.InstanceId = str;
		else if (eventName)
			futureEvent.eventName = str;
		else if (eventLocation)
			futureEvent.eventLocation = str;
		else if (eventWebsite)
			futureEvent.eventWebsite = str;
		else if (eventDate)
			futureEvent.eventDate = str;
		else if (eventSponsorshipOpportunitiesEmailID)
			futureEvent.eventSponsorshipOpportunitiesEmailID = str;
		else if (eventDelegateInvitationEmailID)
			futureEvent.eventDelegateInvitationEmailID = str;
		else if (LastUpdatedDate)
			futureEventList.LastUpdatedDate = str;
		else if (Deleted)
			futureEventList.Deleted = str;
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try{
			UtilClass.getInstance().getMyDbHelper().getDatabase()
			.beginTransaction();
			// Inserts and deletions are exclusive: the Deleted ids are applied only when the feed
			// contains no Instance elements.
			if(futureEventList.getFutureEventList().size()>0){
				for(FutureEvent fe:futureEventList.getFutureEventList()){
					// Each row is keyed by evid, userid and the event's InstanceId turned into
					// text; the column values come from getContentValue.
					UtilClass
					.getInstance()
					.getMyDbHelper()
					.insertFutureEvent(evid, userid, ""+fe.InstanceId, fe.getContentValue(evid, userid));
				}
				
				// The sync timestamp is stored under the userid held by UtilClass, not the userid
				// passed to this handler.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate(
						"FutureEventTab",
						UtilClass.getInstance().userid, evid, futureEventList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
				.setTransactionSuccessful();
				
			}else{			
				// If neither branch runs, setTransactionSuccessful is never called, so
				// endTransaction closes the transaction without marking it successful.
				if (futureEventList.Deleted != null && futureEventList.Deleted.length()>0) {			
					
					// This delete matches InstanceId across the whole FutureEventTab and is not
					// limited to this evid or userid. The id list comes from toSqlList.
					UtilClass
					.getInstance()
					.getMyDbHelper()
					.ExecuteRequest("Delete From FutureEventTab Where InstanceId in ("+toSqlList(futureEventList.Deleted)+")");
			
		
	
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate(
							"FutureEventTab",
							UtilClass.getInstance().userid, evid, futureEventList.LastUpdatedDate);
					UtilClass.getInstance().getMyDbHelper().getDatabase()
					.setTransactionSuccessful();
				}
			}
		}catch(Exception e){
			// Exceptions are printed and swallowed, so parse callers never see a database failure.
			// The transaction is left unmarked and is not reported as successful.
			e.printStackTrace();
			
		}finally{
			// Runs on every path, so the beginTransaction above is always paired with an
			// endTransaction.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
			.endTransaction();
		}
	}
	
	/**
	 * Turns a comma-separated id string into the body of an SQL IN list. Items are trimmed and
	 * empty ones are skipped. An item wrapped in single quotes loses those quotes and is always
	 * emitted quoted. An unquoted integer such as -5 is emitted bare. Anything else is quoted with
	 * inner quotes doubled. For example, "12, 'a'b', x" becomes 12,'a''b','x', and an input of
	 * only commas and spaces yields an empty string.
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			if (v.length() == 0)
				continue;
			boolean quoted = v.length() >= 2 && v.startsWith("'") && v.endsWith("'");
			if (quoted)
				v = v.substring(1, v.length() - 1);
			if (sb.length() > 0)
				sb.append(',');
			if (!quoted && v.matches("-?\\d+"))
				sb.append(v);
			else
				sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}
}
