/*
 * Downloads an XML feed of highlights, parses it with SAX and syncs the result into the local
 * Highlight table when the document ends. The callbacks share flag fields and the str buffer. A
 * start tag sets a flag, characters writes the trimmed text into the matching Highlight or into
 * the HighlightList, and the end of an Instance adds the finished Highlight to the list.
 * endDocument then, in one transaction, inserts the parsed highlights or, if there are none,
 * removes the Deleted ids for this evid and userid.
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

import ws.e2m.wshc.models.Highlight;
import ws.e2m.wshc.models.HighlightList;

public class XMLHandlerHighlight extends DefaultHandler {

	private Highlight highlight;
	private HighlightList highlightList;
	/**
	 * A flag is true only inside the element with the same name, and the chain in characters reads
	 * the flags to route the text.
	 */
	public boolean Title, Description, Date, Time, Instance,Instanceid;
	private boolean Deleted, LastUpdatedDate;
	public int EventID;
	/**
	 * The constructor overwrites the default. evid and userid scope every insert and delete this
	 * handler performs.
	 */
	private String userid ="", evid;
	private String str;

	public HighlightList getParsedData() {
		return highlightList;
	}

	private XMLHandlerHighlight(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	/**
	 * The whole parse, including the database writes in endDocument, finishes before this method
	 * returns. Only network, parser and SAX errors reach the caller.
	 */
	public static XMLHandlerHighlight requestConnection(String urlString,
			String evid, String userid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		URL url = new URL(urlString);
		url.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
				.getXMLReader();
		// Do not resolve external entities from the downloaded document
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		XMLHandlerHighlight xmlHandler = new XMLHandlerHighlight(evid, userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		highlightList = new HighlightList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Resets the text buffer at every start tag, so each element collects only its own text.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			highlight = new Highlight();
		} else if (localName.equals("Instanceid")) {
			Instanceid = true;
		} else if (localName.equals("Title")) {
			Title = true;
		} else if (localName.equals("Description")) {
			Description = true;
		} else if (localName.equals("Date")) {
			Date = true;
		} else if (localName.equals("Time")) {
			Time = true;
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
			// Adds the finished Highlight to the list with evid and drops the reference, so the
			// next Instance start creates a fresh one.
			highlightList.setHgltList(highlight, evid);
			highlight = null;
		} else if (localName.equals("Instanceid")) {
			Instanceid = false;
		} else if (localName.equals("Title")) {
			Title = false;
		} else if (localName.equals("Description")) {
			Description = false;
		} else if (localName.equals("Date")) {
			Date = false;
		} else if (localName.equals("Time")) {
			Time = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}
		if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appending the chunk and reassigning the trimmed total on each call makes text that was
		// split across several calls end up complete. The local str shadows the field.
		str += new String(ch, start, length);
		String str = this.str.trim();

		// The first true flag in this order wins. Text outside any flagged element is discarded.
		if (Instanceid)
			highlight.Instanceid = str;
		else if (Title)
			highlight.Title = str;
		else if (Description)
			highlight.Description = str;
		else if (Date)
			highlight.Date = str;
		else if (Time)
			highlight.Time = str;
		else if (LastUpdatedDate)
			highlightList.LastUpdatedDate = str;
		else if (Deleted)
			highlightList.Deleted = str;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();

			// When the feed holds any Instance, only inserts are done and Deleted is ignored. The
			// early return still passes through finally, which ends the transaction.
			if (highlightList.getHgltList().size() > 0) {
				for (Highlight dp : highlightList.getHgltList()) {

					UtilClass
							.getInstance()
							.getMyDbHelper()
							.insertHighlight(evid,userid, "" + dp.Instanceid,dp.getContentValue(evid, userid));
				}
				// The timestamp is recorded under the userid held by UtilClass rather than this
				// handler's userid.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate(
						"Highlight", UtilClass.getInstance().userid, evid,
						highlightList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
						.setTransactionSuccessful();
				return;
			}
			
			// If the list is empty and Deleted is blank, nothing is written and the transaction is
			// never marked successful.
			if (highlightList.Deleted != null
					&& highlightList.Deleted.trim().length() > 0) {
				// The delete is limited to this evid and userid, with single quotes in both values
				// doubled. A null value becomes the text "null" through String.valueOf.
				UtilClass
						.getInstance()
						.getMyDbHelper()
						.ExecuteRequest(
								"DELETE FROM Highlight WHERE EventID='" + String.valueOf(evid).replace("'", "''")
										+ "' AND userid='" + String.valueOf(userid).replace("'", "''")
										+ "' AND Instanceid IN("
										+ toSqlList(highlightList.Deleted) + ")");
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate(
						"Highlight", UtilClass.getInstance().userid, evid,
						highlightList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
						.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			// Errors are only printed. Because setTransactionSuccessful was not reached, the
			// transaction is not marked successful.
			ex.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
		}
	}

	/**
	 * Builds an SQL IN list body from comma-separated ids. Items are trimmed and blanks are
	 * skipped. Quote-wrapped items keep string form, bare integers stay numeric, and other text is
	 * quoted with inner quotes doubled. For example, "3,,'x y',-4" becomes 3,'x y',-4.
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
