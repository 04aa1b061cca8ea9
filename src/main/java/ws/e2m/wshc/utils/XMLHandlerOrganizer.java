/*
 * Downloads an XML feed of organizers, builds Organizer records from it with a SAX handler, and
 * writes them to the local database when the document ends. requestConnection creates the handler
 * and runs the parse. SAX then calls startDocument, then startElement, characters and endElement
 * for each element, and finally endDocument. Boolean flags are raised on a start tag and lowered
 * on the matching end tag, and they tell characters which field the current text belongs to.
 * Unless TaskDownload.isCallModify is set, the handler also clears and refills the current event's
 * listOrganizer held by UtilClass.
 */
package ws.e2m.wshc.utils;

import android.database.DatabaseUtils;
import android.util.Log;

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

import ws.e2m.wshc.models.OrganiserList;
import ws.e2m.wshc.models.Organizer;

public class XMLHandlerOrganizer extends DefaultHandler{
	
	/**
	 * Text buffer for the element being read. It is reset at each start tag and appended to by
	 * characters, because SAX may deliver one element's text in several chunks.
	 */
	String str = "";
	private OrganiserList organizerList;
	private String evid = "";
	private String userid = "";
	private Organizer organizer;
	private static String pid = "0";
	public boolean Instance;
	/**
	 * Each flag is true only while its element is open. characters checks them in a fixed order
	 * and writes to the first one that is set.
	 */
	public boolean OrganizerId,OrganizerName,Website,Email,organizerLogoImageUrl, Address, Country,Description,LastUpdatedDate,Deleted;
	
	/**
	 * Private, so instances come only from requestConnection. eventid is passed along with every
	 * organizer stored.
	 */
	private XMLHandlerOrganizer(String eventid, String usrid) {
		this.evid = eventid;
		userid = usrid;
	}
	
	/**
	 * Returns the list built by the last parse. It is null until startDocument has run.
	 */
	public OrganiserList getParsedData() {
		return this.organizerList;
	}

	/**
	 * Parses synchronously on the calling thread, so endDocument has already run its database
	 * writes when this returns. A failure is printed and then rethrown, so the caller never
	 * receives a half-built handler.
	 */
	public static XMLHandlerOrganizer requestConnection(String resID, String eventid, String usrid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		
		Log.i("==XMLHandlerOrganizer====", resID);
		
		XMLHandlerOrganizer xmlHandler2=null;
		try {
			URL url = new URL(resID);
			url.openConnection();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xmlHandler2 = new XMLHandlerOrganizer(eventid, usrid);
			xr.setContentHandler(xmlHandler2);
			// The parser reads directly from this stream.
			InputStream is = url.openStream();
			xr.parse(new InputSource(is));
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			return xmlHandler2;
		}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list for each document, so results from separate parses never mix.
		organizerList = new OrganiserList();
		// Outside modify mode, the shared in-memory list is emptied here and refilled record by
		// record in endElement, so it ends up holding exactly this feed's organizers.
		if(!TaskDownload.isCallModify){
			UtilClass.getInstance().currentevents.listOrganizer.clear();
		}
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		// Clearing the buffer at every start tag stops text from a previous element being carried
		// into the next one.
		this.str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			organizer = new Organizer();
		
		} else if (localName.equals("Organizer")) {
			// An Organizer element is handled the same way as an Instance element: either one
			// opens a new record.
			Instance = true;
			organizer = new Organizer();
			
		} else if(localName.equals("OrganizerId")) {
			OrganizerId=true;
			
		} else if(localName.equals("OrganizerName")) {
			OrganizerName=true;
			
		} else if(localName.equals("Website")) {
			
			Website=true;
		}
		else if(localName.equals("Email")) {
			
			Email=true;
			
		}
		else if(localName.equals("organizerLogoImageUrl")) {
			organizerLogoImageUrl=true;
			
		}
		else if(localName.equals("Address")) {
			
			Address=true;
			
		}
		else if(localName.equals("Country")) {
			
			Country=true;
			
		}
		else if(localName.equals("Description")) {
			
			Description=true;
			
		}
		else if(localName.equals("LastUpdatedDate")) {
			
			LastUpdatedDate=true;
			
		}
		else if(localName.equals("Deleted")) {
			
			Deleted=true;
			
		}
		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		
		if (localName.equals("Instance")) {
			Instance = false;
			// A closed record goes into organizerList with evid and, outside modify mode, into the
			// shared list. organizer then stays null until the next record opens.
			organizerList.setOrganizerlist(organizer,this.evid);
			if(!TaskDownload.isCallModify){
				UtilClass.getInstance().currentevents.listOrganizer.add(organizer);
			}
			organizer=null;

		} else if (localName.equals("Organizer")) {
			Instance = false;
			organizerList.setOrganizerlist(organizer,this.evid);
			if(!TaskDownload.isCallModify){
				UtilClass.getInstance().currentevents.listOrganizer.add(organizer);
			}
			organizer=null;

		} else if(localName.equals("OrganizerId")) {
			OrganizerId=false;

		} else if(localName.equals("OrganizerName")) {
			OrganizerName=false;

		} else if(localName.equals("Website")) {
			
			Website=false;
		}
		else if(localName.equals("Email")) {
			
			Email=false;
			
		}
		else if(localName.equals("organizerLogoImageUrl")) {
			organizerLogoImageUrl=false;
			
		}
		else if(localName.equals("Address")) {
			
			Address=false;
			
		}
		else if(localName.equals("Country")) {
			
			Country=false;
			
		}
		else if(localName.equals("Description")) {
			
			Description=false;
			
		}
		else if(localName.equals("LastUpdatedDate")) {
			
			LastUpdatedDate=false;
			
		}
		else if(localName.equals("Deleted")) {
			
			Deleted=false;
			
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The trimmed local copy shadows the field. Each chunk rewrites the target with all the
		// text so far, so the last call leaves the full value. For example, chunks "Acme " then
		// "Ltd" give "Acme" and then "Acme Ltd".
		str += new String(ch, start, length);
		String str = this.str.trim();
		if(OrganizerId){
			
			
			organizer.OrganizerId=(str);
			
		}else if(OrganizerName){
			
			organizer.OrganizerName= (str);
			
		}
		else if(Website){
			
			organizer.Website= (str);
			
		}else if(Email){
			
			organizer.Email= (str);
			
		}
		else if(organizerLogoImageUrl){
			
			// The feed value is prefixed with UtilClass.BaseURL, so logos/a.png becomes BaseURL
			// followed by logos/a.png.
			organizer.organizerLogoImageUrl= (UtilClass.BaseURL+str);
			
		}else if(Address){
			
			organizer.Address= (str);
			
		}
		else if(Country){
			
			organizer.Country= (str);
			
		}else if(Description){
			
			organizer.Description= (str);
			
		}
		else if(LastUpdatedDate){
			
			// LastUpdatedDate and Deleted describe the whole feed rather than one organizer, so
			// they are stored on the list.
			organizerList.LastUpdatedDate=(str);
			
		}
		else if(Deleted){
			
			organizerList.Deleted=(str);
			
		}
	}

	
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try
		{
			// Everything runs in one transaction. endTransaction in finally commits only if
			// setTransactionSuccessful was reached, so an exception part-way through rolls back
			// every write.
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			// Deletions are applied only when the feed holds no organizers. If both arrive,
			// Deleted is ignored, and if neither arrives nothing is committed.
			if(organizerList.getOrganizerlist().size()>0)
			{
				
					for(Organizer sp:organizerList.getOrganizerlist())
					{
						UtilClass.getInstance().getMyDbHelper().insertOrganizer(this.evid, sp.getOrganizerId(), sp.getContentValue(this.evid));
					}
					
					// The update marker uses the table name "Organizer" and UtilClass's global
					// userid, not this handler's userid field.
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Organizer", UtilClass.getInstance().userid,evid,organizerList.LastUpdatedDate);
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}
			else 
			if(organizerList.Deleted!=null && organizerList.Deleted.trim().length()>0)
			{	
					UtilClass.getInstance().getMyDbHelper().ExecuteRequest("Delete From Organizer Where OrganizerId in ("+toSqlList(organizerList.Deleted)+")");
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Organizer", UtilClass.getInstance().userid,evid,organizerList.LastUpdatedDate);
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
					
			}
			
		}
		
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally 
		{ 
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
		
		
		
	}
	
	/**
	 * Turns a comma-separated id string into a list of SQL literals. Each item is trimmed, one
	 * pair of surrounding single quotes is removed, and sqlEscapeString then quotes the item and
	 * doubles any inner quotes. For example, "1, '2',x'y" becomes '1','2','x''y'.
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
