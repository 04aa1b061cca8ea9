/*
 * Parses a sponsor feed with SAX, using a Layout flag to route the same callbacks either to Child
 * entries or to Sponsor fields. requestConnection builds the reader and a new handler. The parse
 * then runs startDocument, the element and text callbacks, and endDocument in order. The callbacks
 * share the flags, the text buffer and the current sponsor, layout and child. endDocument commits
 * the inserts and the deletes together.
 */
package ws.e2m.wshc.utils;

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

import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.models.Sponsor;
import ws.e2m.wshc.models.SponsorList;

/**
 * SAX handler for the sponsor feed. It reads Instance elements into Sponsors and a Layout section
 * into Child entries, then writes the sponsors and applies the Deleted list in one database
 * transaction.
 */
public class XMLHandlerSponsor extends DefaultHandler {

	/**
	 * Created afresh in startDocument, so it holds only the latest parse.
	 */
	private SponsorList sponsorList;
	private Sponsor sponsor;
	/**
	 * The child exists only between a Child start tag and its end tag.
	 */
	private Layout layout;
	private Child child;

	/**
	 * Buffered text, reset at each start tag, because SAX may deliver one element's text in
	 * several chunks.
	 */
	private String str="";
	private String evid="";
	private String userid="";

	private boolean Instance;
	public boolean Instanceid;

	public boolean Sponsorname;
	public boolean Sponsortype;
	public boolean Website;
	private boolean SponsorProfile;
	public boolean SponsorlogoURL;
	public boolean DataOrderIndex;
	private boolean LastUpdatedDate;
	private boolean Deleted;
	
	/**
	 * Layout switches all three callbacks to child fields. ID, TabText and DisplayOrder count only
	 * while Child is true.
	 */
	private boolean Layout,Child,ID,TabText,DisplayOrder;

	/**
	 * Private, so instances come only from requestConnection; these ids key the sponsor rows and
	 * the delete.
	 */
	private XMLHandlerSponsor(String ev_id,String userid2) {
		evid=ev_id;
		this.userid = userid2;
	}

	public SponsorList getParsedData() {
		return sponsorList;
	}

	/**
	 * Returns only after endDocument has run. Network and parse errors reach the caller; database
	 * errors are printed inside endDocument.
	 */
	public static XMLHandlerSponsor requestConnection(String fileUrl,String ev_id,String userid2)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {

		URL url = new URL(fileUrl);
		url.openConnection();
		Log.i("====XMLHandlerSponsor====", url.toString());
		
		/** Get a SAXParser from the SAXPArserFactory. */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();

		/** Get the XMLReader of the SAXParser we created. */
		XMLReader xr = sp.getXMLReader();
		/** Keep external entities out of the parse where the reader supports it. */
		try {
			// If the first feature is rejected, the second is skipped; the exception is ignored
			// and parsing continues.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// Reader does not support these features
		}
		/** Create a new ContentHandler and apply it to the XML-Reader */
		XMLHandlerSponsor xmlHandler = new XMLHandlerSponsor(ev_id,userid2);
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
		sponsorList = new SponsorList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		str = "";
		// Layout and Child are checked before the Layout guard, so they match anywhere. While
		// Layout is true, other names such as Instance are ignored.
		if(localName.equals("Layout")){
			Layout=true;
			layout=new Layout();
		}else if(localName.equals("Child")){
			Child=true;
			child=new ws.e2m.wshc.models.Child(10);
		}else if(Child && localName.equals("ID")){
			ID=true;
		}else if(Child && localName.equals("TabText")){
			TabText=true;
		}else if(Child && localName.equals("DisplayOrder")){
			DisplayOrder=true;
		}else if(!Layout){
		if (localName.equals("Instance")) {
			Instance = true;
			sponsor=new Sponsor();
		} else if (localName.equals("Instanceid")) {
			Instanceid = true;
		} else if (localName.equals("Sponsorname")) {
			Sponsorname = true;
		} else if (localName.equals("Sponsortype")) {
			Sponsortype = true;
		} else if (localName.equals("Website")) {
			Website = true;
		} else if (localName.equals("SponsorlogoURL")) {
			SponsorlogoURL = true;
		} else if (localName.equals("SponsorProfile")) {
			SponsorProfile = true;
		} else if (localName.equals("DataOrderIndex")) {
			DataOrderIndex = true;
		}else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		}else if (localName.equals("Deleted")) {
			Deleted = true;
		}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("Layout")){
			Layout=false;
			sponsorList.setLayout(layout);
		}else if(localName.equals("Child")){
			Child=false;
			// The child is added with the event id, the singleton's userid and its own LayoutFor,
			// which this handler does not assign.
			layout.setChild(child,evid,UtilClass.getInstance().userid,child.LayoutFor);
			child=null;
		}else if(Child && localName.equals("ID")){
			ID=false;
		}else if(Child && localName.equals("TabText")){
			TabText=false;
		}else if(Child && localName.equals("DisplayOrder")){
			DisplayOrder=false;
		}else if(!Layout){
		if (localName.equals("Instance")) {
			Instance = false;
			// Reached only for an Instance end tag outside a Layout section.
			sponsorList.setSponsorlist(sponsor,evid);
			sponsor=null;
		} else if (localName.equals("Instanceid")) {
			Instanceid = false;
		} else if (localName.equals("Sponsorname")) {
			Sponsorname = false;
		} else if (localName.equals("Sponsortype")) {
			Sponsortype = false;
		} else if (localName.equals("Website")) {
			Website = false;
		} else if (localName.equals("SponsorlogoURL")) {
			SponsorlogoURL = false;
		} else if (localName.equals("SponsorProfile")) {
			SponsorProfile = false;
		} else if (localName.equals("DataOrderIndex")) {
			DataOrderIndex = false;
		}else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}else if (localName.equals("Deleted")) {
			Deleted = false;
		}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		str = str + (new String(ch, start, length));
		// Each call rewrites the field from the whole trimmed buffer, so text split as "Gold " and
		// "Tier" ends as "Gold Tier".
		String str = this.str.trim();
		if(Layout){
			if(ID){
				child.ID=str;
			}else if(TabText){
				child.TabText=str;
			}else if(DisplayOrder){
				child.DisplayOrder=str;
			}
		}else{
		if (Instanceid) {
			sponsor.Instanceid = str;
		} else if (SponsorlogoURL) {
			// The base URL is prefixed to the full buffered path each time, so it appears only
			// once.
			sponsor.SponsorlogoURL = UtilClass.BaseURL+str;
		} else if (Sponsorname) {
			sponsor.Sponsorname = str;
		} else if (Sponsortype) {
			sponsor.Sponsortype = str;
		} else if (Website) {
			sponsor.Website = str;
		} else if (SponsorProfile) {
			sponsor.SponsorProfile = str;
		} else if (DataOrderIndex) {
			sponsor.DataOrderIndex = str;
		}else if (LastUpdatedDate) {
			// Feed-level values that endDocument uses for the last-update entry and the delete.
			sponsorList.LastUpdatedDate=str;
		} else if (Deleted) {
			sponsorList.Deleted=str;
		}
		}
	}

	/**
	 * The transaction is marked successful once, after the inserts and the Deleted list. An empty
	 * result with no Deleted text, or any exception (which is only printed), ends in a rollback.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try
		{
		UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
		
		/*
		 * Handle sponsor tab
		 */
		if(sponsorList.getSponsorlist().size()>0)
		{
			// Inserts use this handler's ids, but the last-update entry below uses the singleton's
			// userid.
			for (Sponsor spon : sponsorList.getSponsorlist()) {
				UtilClass.getInstance().getMyDbHelper().insertSponsor(evid,userid,spon.Instanceid, spon.getContentValue(evid));
			}
			UtilClass.getInstance().getMyDbHelper().insertLastUpdate("SponsorTab", UtilClass.getInstance().userid, evid, sponsorList.LastUpdatedDate);
			// When Deleted has text, success is left to the delete block, so the inserts and the
			// deletes commit together.
			if(sponsorList.Deleted==null || sponsorList.Deleted.trim().length()==0)
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}
		// Runs after the inserts, so an id that is both sent and listed in Deleted ends up
		// removed. With both present, insertLastUpdate is called twice.
		if(sponsorList.Deleted!=null && sponsorList.Deleted.trim().length()>0)
		{
			// The delete is limited to this event and user: for evid "5", userid "u" and Deleted
			// "3,4", it compares EventID with '5', userid with 'u' and Instanceid with '3' and
			// '4'.
			UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM SponsorTab WHERE EventID="+toSqlLiteral(evid)+" AND userid="+toSqlLiteral(userid)
					+ "AND Instanceid IN("+toSqlList(sponsorList.Deleted)+")");
			UtilClass.getInstance().getMyDbHelper().insertLastUpdate("SponsorTab", UtilClass.getInstance().userid, evid, sponsorList.LastUpdatedDate);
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
	 * Doubles inner quotes and wraps the value, so O'Neil becomes 'O''Neil'; a null value becomes
	 * 'null' through String.valueOf.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Trims each comma-separated item, strips one surrounding quote pair and requotes it, so "3,
	 * '4'" becomes '3','4'. String.split drops trailing empty items; other empty items become ''.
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
			sb.append(toSqlLiteral(v));
		}
		return sb.toString();
	}

}
