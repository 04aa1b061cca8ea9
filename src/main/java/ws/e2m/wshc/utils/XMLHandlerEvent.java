/*
 * Downloads an event feed over HTTP, turns its XML into event objects with a SAX handler, and then
 * updates the local event table. requestConnection stores the id in a static field, creates the
 * handler and parses the stream. The parser then drives startElement, characters and endElement,
 * which share one boolean flag per tag along with the event and sub-objects being built. Each
 * closed Instance element adds an event to the list. endDocument uses the list's size, its
 * last-updated date and its deleted ids inside one database transaction, and getParsedData returns
 * the list afterwards.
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

import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.EventContactInfo;
import ws.e2m.wshc.models.EventList;
import ws.e2m.wshc.models.EventSocialLinks;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.models.Organizer;

public class XMLHandlerEvent extends DefaultHandler {
	/**
	 * Text gathered since the last start tag; characters may deliver one element's text in several
	 * chunks, so it is appended here and cleared in startElement.
	 */
	String str = "";
	/**
	 * Each flag is true between its tag's start and end, and characters writes the text to the
	 * field of the first set flag in its if-chain.
	 */
	private boolean Instance, EventID, EventName, Description, ClientID, ContactInfo, 
	EventLogo, VenueDescription, VenueGeoLocation, StartDate, 
	EndDate, BannerEnabled, MoreMenu, Direction, 
	SocialLinks, Branding, Deleted, LastUpdatedDate;
	/**
	 * Flags for tags nested in ContactInfo, SocialLinks, Branding or Organizers, read together
	 * with their parent's flag.
	 */
	public boolean Website, LinkedIn, Twitter, Facebook, Phone, Organizers, Organizer, OrganizerId, OrganizerName, 
	TimeZoneDateFormat, Address, Country, organizerLogoImageUrl, TopBar, HeaderBar, Font, Email;
	/**
	 * Result of the parse; a fresh list replaces it at each startDocument, so a handler holds only
	 * its last document.
	 */
	EventList evlist = new EventList();
	/**
	 * Event being filled; a new one starts at each Instance start tag.
	 */
	Events event = new Events();
	/**
	 * Sub-objects created at their start tag, attached to the current event at their end tag, then
	 * cleared.
	 */
	private EventContactInfo contactInfo;
	private EventSocialLinks socialLinks;
	private EventBranding branding;
	private Organizer organizer;
	/**
	 * Static, so one value is shared by every handler; requestConnection sets it before parsing
	 * and each finished event copies it.
	 */
	private static String pid = "0";
	/**
	 * Fetches the XML from the given REST URL and parses it with a new handler.
	 * @param URL: REST URL for XML
	 * @param pd: id stored with every parsed event
	 * @return the handler used for parsing, contains data after Parsing the XML
	 */
	public static XMLHandlerEvent requestConnection(String URL, String pd) throws IOException, MalformedURLException, ParserConfigurationException, SAXException{
		URL url = null;
		XMLHandlerEvent xmlhandler = null;
		XMLReader xr = null;
		// Set before parsing because endElement reads it when each Instance closes.
		pid = pd;
		try {
			url = new URL(URL);
			url.openConnection();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			xr = spf.newSAXParser().getXMLReader();
			// do not resolve external entities from the fetched document
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// reader does not support these features
			}
			// get the object to the SAX XML handler class for parsing
			xmlhandler = new XMLHandlerEvent();
			// Registered before parse so every callback of this document reaches the new handler.
			xr.setContentHandler(xmlhandler);
			InputStream is = null;
			// fetch the InputStream of the connected url.
			is = url.openStream();
			// parse the fetched stream from the XML url.
			xr.parse(new InputSource(is));
		} catch (Exception e) {
			// Any failure is only printed: the method then returns null if it came before the
			// handler was created, else a handler holding whatever was parsed so far.
			e.printStackTrace();
		}
		return xmlhandler;
	}

	/**
	 * Meaningful after requestConnection returns; holds the events of the last parsed document.
	 */
	public EventList getParsedData() {
		return this.evlist;
	} 

	@Override
	public void startDocument() throws SAXException {
		this.evlist = new EventList();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clear the text buffer so each element's text starts empty.
		str = "";
		boolean type = true;
		if(localName.equals("Instance")){
			Instance = type;
			event = new Events();
		} else if(localName.equals("EventID")){
			EventID = type;
		} else if(localName.equals("EventName")){
			EventName = type;
		} else if(Organizers==false && localName.equals("Description")){
			Description = type;
		} else if(localName.equals("ClientID")){
			ClientID = type;
		} else if(localName.equals("EventLogo")){
			EventLogo= type;
		} else if(localName.equals("VenueDescription")){
			VenueDescription= type;
		} else if(localName.equals("VenueGeoLocation")){
			VenueGeoLocation= type;
		} else if(localName.equals("Direction")){
			Direction= type;
		} else if(localName.equals("StartDate")){
			StartDate= type;
		}else if(localName.equals("EndDate")){
			EndDate= type;
		}else if(localName.equals("BannerEnabled")){
			BannerEnabled= type;
		}else if(localName.equals("MoreMenu")){
			MoreMenu= type;
		}else if(localName.equals("Branding")){
			Branding= type;
			branding = new EventBranding();
		}else if(localName.equals("ContactInfo")){
			ContactInfo= type;
			contactInfo = new EventContactInfo();
		}else if(localName.equals("SocialLinks")){
			SocialLinks= type;
			socialLinks = new EventSocialLinks();
		}else if(localName.equals("TimeZoneDateFormat")){
			TimeZoneDateFormat= type;
		}else if(Organizers==false && ContactInfo && localName.equals("Website")){
			Website= type;
		}else if(ContactInfo && localName.equals("Phone")){
			Phone= type;
		}else if(Organizers==false && ContactInfo && localName.equals("Email")){
			Email= type;
		}else if(SocialLinks && localName.equals("Facebook")){
			Facebook= type;
		}else if(SocialLinks && localName.equals("Twitter")){
			Twitter= type;
		}else if(SocialLinks && localName.equals("LinkedIn")){
			LinkedIn= type;
		}else if(Branding && localName.equals("TopBar")){
			TopBar= type;
		}else if(Branding && localName.equals("HeaderBar")){
			HeaderBar= type;
		}else if(Branding && localName.equals("Font")){
			Font= type;
		}else if(localName.equals("Organizers")){
			Organizers= type;
		}else if(localName.equals("LastUpdatedDate")){
			LastUpdatedDate = type;
		}else if(localName.equals("Deleted")){
			Deleted = type;
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		boolean type = false;
		// Closing an Instance tags the event with the static pid, passes it to the list and drops
		// the reference; the next Instance start creates a new one.
		if(localName.equals("Instance")){
			Instance = type;
			event.pid = pid;
			evlist.setEventList(event, pid);
			event = null;
		} else if(localName.equals("EventID")){
			EventID = type;
		} else if(localName.equals("EventName")){
			EventName = type;
		} else if(localName.equals("TimeZoneDateFormat")){
			TimeZoneDateFormat = type;
		}else if(Organizers==false && localName.equals("Description")){
			Description = type;
		} else if(localName.equals("ClientID")){
			ClientID = type;
		} else if(localName.equals("EventLogo")){
			EventLogo= type;
		} else if(localName.equals("VenueDescription")){
			VenueDescription= type;
		} else if(localName.equals("VenueGeoLocation")){
			VenueGeoLocation= type;
		} else if(localName.equals("Direction")){
			Direction= type;
		} else if(localName.equals("StartDate")){
			StartDate= type;
		}else if(localName.equals("EndDate")){
			EndDate= type;
		}else if(localName.equals("BannerEnabled")){
			BannerEnabled= type;
		}else if(localName.equals("MoreMenu")){
			MoreMenu= type;
		}else if(localName.equals("Branding")){
			// The branding object goes onto the current event, so a Branding element is expected
			// inside an Instance; ContactInfo and SocialLinks below work the same way.
			event.Branding = branding;
			branding = null;
			Branding= type;
		}else if(localName.equals("ContactInfo")){
			event.ContactInfo = contactInfo;
			contactInfo = null;
			ContactInfo= type;
		}else if(localName.equals("SocialLinks")){
			event.SocialLinks = socialLinks;
			socialLinks = null;
			SocialLinks= type;
		}else if(Organizers==false && ContactInfo && localName.equals("Website")){
			Website= type;
		}else if(ContactInfo && localName.equals("Phone")){
			Phone= type;
		}else if(Organizers==false && ContactInfo && localName.equals("Email")){
			Email= type;
		}else if(SocialLinks && localName.equals("Facebook")){
			Facebook= type;
		}else if(SocialLinks && localName.equals("Twitter")){
			Twitter= type;
		}else if(SocialLinks && localName.equals("LinkedIn")){
			LinkedIn= type;
		}else if(Branding && localName.equals("TopBar")){
			TopBar= type;
		}else if(Branding && localName.equals("HeaderBar")){
			HeaderBar= type;
		}else if(Branding && localName.equals("Font")){
			Font= type;
		}else if(localName.equals("Organizers")){
			Organizers = type;
		}else if(localName.equals("LastUpdatedDate")){
			LastUpdatedDate = type;
		}else if(localName.equals("Deleted")){
			Deleted = type;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text may arrive in chunks: for "Con" then "ference" the buffer becomes "Conference", and
		// the chosen field is rewritten with each longer trimmed value.
		this.str = this.str + new String(ch, start, length);
		String str = this.str.trim();

		// Only the first set flag in this chain takes the text, so the order matters where flags
		// overlap, such as ContactInfo together with Website.
		if(EventID){
			event.EventID = str;
		} else if(EventName){
			event.EventName = str;
		} else if(Organizers==false && Description){
			event.Description = str;
		} else if(TimeZoneDateFormat){
			event.TimeZoneDateFormat = str;
		} else if(ClientID){
			event.ClientID = str;
		} else if(EventLogo){
			// The logo text is appended to UtilClass.BaseURL, and the bytes fetched from that
			// address are stored as a string converted by UtilClass.
			event.EventLogo = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(UtilClass.BaseURL+str));
		} else if(VenueDescription){
			event.VenueDescription = str;
		} else if(VenueGeoLocation){
			event.VenueGeoLocation = str;
		} else if(Direction){
			event.Direction = str;
		} else if(StartDate){
			event.StartDate = str;
		}else if(EndDate){
			event.EndDate = str;
		}else if(BannerEnabled){
			event.BannerEnabled = str;
		}else if(MoreMenu){
			event.MoreMenu = str;
		}else if(Organizers==false && ContactInfo && Website){
			contactInfo.Website = str;
		}else if(ContactInfo && Phone){
			contactInfo.Phone = str;
		}else if(Organizers==false && ContactInfo && Email){
			contactInfo.Email = str;
		}else if(SocialLinks && Facebook){
			socialLinks.Facebook = str;
		}else if(SocialLinks && Twitter){
			socialLinks.Twitter = str;
		}else if(SocialLinks && LinkedIn){
			socialLinks.LinkedIn = str;
		}else if(Branding && TopBar){
			branding.TopBar = str;
		}else if(Branding && HeaderBar){
			branding.HeaderBar = str;
		}else if(Branding && Font){
			branding.Font = str;
		}else if(Organizers){
			if(OrganizerId){
				organizer.OrganizerId = str;
			}else if(OrganizerName){
				organizer.OrganizerName = str;
			}else if(Website){
				organizer.Website = str;
			}else if(Email){
				organizer.Email = str;
			}else if(organizerLogoImageUrl){
				organizer.organizerLogoImageUrl = UtilClass.BaseURL+str;
			}else if(Address){
				organizer.Address = str;
			}else if(Country){
				organizer.Country = str;
			}else if(Description){
				organizer.Description = str;
			}
		}else if(LastUpdatedDate){
			// LastUpdatedDate and Deleted are kept on the list itself, not on an event, for use in
			// endDocument.
			evlist.LastUpdatedDate = str;
		}else if(Deleted){
			evlist.Deleted = str;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try{
			// All database changes below run in one transaction that the finally block ends; only
			// the branches that call setTransactionSuccessful mark it as succeeded.
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			//check if new updates are there and then save the last date else remove the deleted items
			if(evlist.getEventList().size()>0){
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("EventTab",UtilClass.getInstance().userid,"-1", evlist.LastUpdatedDate);

				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}else{
				// With no events, deletions are applied only when the Deleted text is non-blank;
				// otherwise the transaction is never marked successful.
				if(evlist.Deleted!=null && evlist.Deleted.trim().length()>0){
					// quote each id of the comma separated list as an SQL literal
					StringBuilder ids = new StringBuilder();
					for(String id : evlist.Deleted.split(",")){
						if(ids.length()>0){
							ids.append(",");
						}
						// Each id is trimmed, its single quotes are doubled and it is wrapped in
						// quotes, so "a, b'c" becomes 'a','b''c'.
						ids.append("'").append(id.trim().replace("'", "''")).append("'");
					}
					// Removes the listed events, then records the feed's last-update date as the
					// other branch does.
					UtilClass.getInstance().getMyDbHelper().ExecuteRequest("Delete From EventTab Where EventID in ("+ids+")");
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("EventTab",UtilClass.getInstance().userid,"-1", evlist.LastUpdatedDate);
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}


}
