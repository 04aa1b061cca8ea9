/*
 * Downloads an XML feed of itinerary entries, parses it with SAX and syncs the result into the
 * local Itinerary table once the document ends. requestConnection sets up the reader and this
 * handler, and the SAX callbacks then cooperate through flag fields and the str buffer. A start
 * tag raises a flag, characters stores the trimmed text in the current Itinerary or on the
 * ItineraryList, and each closing Instance adds its Itinerary to the list. endDocument then runs
 * one transaction that either inserts every parsed entry or, when there are none, deletes the
 * Deleted ids for this evid and userid.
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

import ws.e2m.wshc.models.Itinerary;
import ws.e2m.wshc.models.ItineraryList;

public class XMLHandlerItinerary extends DefaultHandler {

	private Itinerary itinerary;
	private ItineraryList itineraryList;
	/**
	 * Each flag marks that the parser is inside the element with the same name. characters checks
	 * the flags in a fixed order to pick the target field.
	 */
	public boolean InstanceId,Name,
	UserOneTypeID,
	UserOneID,
	UserTwoTypeID,
	UserTwoID,
	Description,
	StartTime,
	EndTime,
	Location,
	UserOneLoginID,
	UserTwoLoginID,
	Date,
	Instance;
	/**
	 * These flags route text to the list itself, because the update timestamp and the deleted ids
	 * apply to the whole feed.
	 */
	private boolean LastUpdatedDate, Deleted;
	public int EventID;
	/**
	 * The constructor replaces the default. Both values tag every inserted row and restrict the
	 * delete.
	 */
	private String userid ="", evid;
	private String str;

	/**
	 * Returns the list built during parsing. Handlers are returned only after parse completes, so
	 * callers see the filled list.
	 */
	public ItineraryList getParsedData() {
		return itineraryList;
	}

	/**
	 * Private, so requestConnection is the only way to create and run a handler.
	 */
	private XMLHandlerItinerary(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	/**
	 * parse is synchronous and triggers endDocument, so the database is already updated when the
	 * handler comes back. Database exceptions are caught inside endDocument and never reach this
	 * caller.
	 */
	public static XMLHandlerItinerary requestConnection(String urlString,
			String evid, String userid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		URL url = new URL(urlString);
		url.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
				.getXMLReader();
		// Do not resolve external entities from the downloaded document
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		XMLHandlerItinerary xmlHandler = new XMLHandlerItinerary(evid, userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		itineraryList = new ItineraryList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Starting every element with an empty buffer keeps text from the previous element out of
		// the next field.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			itinerary = new Itinerary();
		} else if (localName.equals("InstanceId")) {
			InstanceId = true;
		} else if (localName.equals("Name")) {
			Name = true;
		} else if (localName.equals("UserOneTypeID")) {
			UserOneTypeID = true;
		} else if (localName.equals("UserOneID")) {
			UserOneID = true;
		} else if (localName.equals("UserTwoTypeID")) {
			UserTwoTypeID = true;
		} else if (localName.equals("UserTwoID")) {
			UserTwoID = true;
		} else if (localName.equals("Description")) {
			Description = true;
		} else if (localName.equals("StartTime")) {
			StartTime = true;
		} else if (localName.equals("EndTime")) {
			EndTime = true;
		} else if (localName.equals("Location")) {
			Location = true;
		} else if (localName.equals("UserOneLoginID")) {
			UserOneLoginID = true;
		} else if (localName.equals("UserTwoLoginID")) {
			UserTwoLoginID = true;
		} else if (localName.equals("Date")) {
			Date = true;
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
			// Adds the completed Itinerary to the list along with evid, then clears the reference
			// so each Instance builds its own object.
			itineraryList.setItineraryList(itinerary, evid);
			itinerary = null;
		} else if (localName.equals("InstanceId")) {
			InstanceId = false;
		} else if (localName.equals("Name")) {
			Name = false;
		} else if (localName.equals("UserOneTypeID")) {
			UserOneTypeID = false;
		} else if (localName.equals("UserOneID")) {
			UserOneID = false;
		} else if (localName.equals("UserTwoTypeID")) {
			UserTwoTypeID = false;
		} else if (localName.equals("UserTwoID")) {
			UserTwoID = false;
		} else if (localName.equals("Description")) {
			Description = false;
		} else if (localName.equals("StartTime")) {
			StartTime = false;
		} else if (localName.equals("EndTime")) {
			EndTime = false;
		} else if (localName.equals("Location")) {
			Location = false;
		} else if (localName.equals("UserOneLoginID")) {
			UserOneLoginID = false;
		} else if (localName.equals("UserTwoLoginID")) {
			UserTwoLoginID = false;
		} else if (localName.equals("Date")) {
			Date = false;
		}  else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The buffer grows with each chunk and the trimmed whole is reassigned every time. If
		// "Room 4" arrives as "Room " and then "4", the field ends as "Room 4". The local str
		// hides the field.
		str += new String(ch, start, length);
		String str = this.str.trim();

		// Only the first raised flag in this chain gets the text. Whitespace between tags is
		// ignored because every flag is false there.
		if (InstanceId)
			itinerary.InstanceId = str;
		else if (Name)
			itinerary.Name = str;
		else if (UserOneTypeID)
			itinerary.UserOneTypeID = str;
		else if (UserOneID)
			itinerary.UserOneID = str;
		else if (UserTwoTypeID)
			itinerary.UserTwoTypeID = str;
		else if (UserTwoID)
			itinerary.UserTwoID = str;
		else if (Description)
			itinerary.Description = str;
		else if (StartTime)
			itinerary.StartTime = str;
		else if (EndTime)
			itinerary.EndTime = str;
		else if (Location)
			itinerary.Location = str;
		else if (UserOneLoginID)
			itinerary.UserOneLoginID = str;
				
		else if ( UserTwoLoginID)
			itinerary.UserTwoLoginID = str;
			
		else if (Date)
			itinerary.Date = str;
		else if (LastUpdatedDate)
			itineraryList.LastUpdatedDate = str;
		else if (Deleted)
			itineraryList.Deleted = str;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();

			// A non-empty list means only inserts happen and any Deleted ids are not applied. The
			// return after commit still runs finally.
			if (itineraryList.getItineraryList().size() > 0) {
				for (Itinerary it : itineraryList.getItineraryList()) {

					// Each row is keyed by evid, userid and the entry's InstanceId as text, and
					// getContentValue supplies its columns.
					UtilClass
							.getInstance()
							.getMyDbHelper()
							.insertItinerary(evid,userid, "" + it.InstanceId,it.getContentValue(evid, userid));
				}
				// The last-update record uses the userid kept in UtilClass, not the one given to
				// this handler.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate(
						"Itinerary", UtilClass.getInstance().userid, evid,
						itineraryList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
						.setTransactionSuccessful();
				return;
			}
			
			// With no entries and a blank Deleted value, nothing is written and the transaction is
			// never marked successful.
			if (itineraryList.Deleted != null
					&& itineraryList.Deleted.trim().length() > 0) {
				// Rows are removed only for this evid and userid, whose single quotes are doubled.
				// A null value turns into the text "null" through String.valueOf.
				UtilClass
						.getInstance()
						.getMyDbHelper()
						.ExecuteRequest(
								"DELETE FROM Itinerary WHERE EventID='" + String.valueOf(evid).replace("'", "''")
										+ "' AND userid='" + String.valueOf(userid).replace("'", "''")
										+ "' AND InstanceId IN("
										+ toSqlList(itineraryList.Deleted) + ")");
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate(
						"Itinerary", UtilClass.getInstance().userid, evid,
						itineraryList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
						.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			// The exception is only printed. Since setTransactionSuccessful was not reached, the
			// transaction is not marked successful and the caller is not told.
			ex.printStackTrace();
		} finally {
			// Always runs, pairing the earlier beginTransaction with an endTransaction on success,
			// early return or error.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
		}
	}

	/**
	 * Converts a comma-separated id string into the inside of an SQL IN clause. Each item is
	 * trimmed and blanks are dropped. Surrounding single quotes are removed, and the item then
	 * always stays a quoted string. Unquoted integers are written bare, and everything else is
	 * quoted with inner quotes doubled. For example, " 'O'Brien' , 10 ,abc" becomes
	 * 'O''Brien',10,'abc'.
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
