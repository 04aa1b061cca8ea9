/*
 * Downloads an XML feed from a URL, parses it with SAX into a BannerList, and applies it to the
 * local database. requestConnection builds a fresh handler and runs the parse. SAX then calls
 * startElement, characters and endElement, which share boolean flags for the open element, the
 * Banner being filled and the text read so far. Each closed Instance is added to bannerList, while
 * the feed-level LastUpdatedDate and Deleted values are kept on the list itself. When the parse
 * ends, endDocument inserts the banners, runs the deletions and records the update time in one
 * transaction.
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

import ws.e2m.wshc.models.Banner;
import ws.e2m.wshc.models.BannerList;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Layout;

public class XMLHandlerBanner extends DefaultHandler {

	private Layout layout;

	private BannerList bannerList;
	private Banner banner;
	private Child child;

	private String pID,evID,userid;

	private String text = "";

	public boolean BannerID;
	public boolean BannerImagePath;
	public boolean BannerURL;
	public boolean Interval;

	private boolean LastUpdatedDate;
	private boolean Deleted;
	private boolean Instance;

	private XMLHandlerBanner(String pid,String evid,String userid) {
		bannerList= new BannerList();
		this.pID=pid;
		this.evID=evid;
		this.userid=userid;
	}

	/**
	 * The parse is synchronous: endDocument, and with it every database write, has run before
	 * xr.parse returns, so the returned handler already holds the complete list.
	 */
	public static XMLHandlerBanner requestConnection(String URLString,String pid,String evid,String userid)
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
		XMLHandlerBanner xmlHandler = new XMLHandlerBanner(pid,evid,userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler;
	}



	public BannerList getParsedData() {
		return bannerList;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Cleared at each start tag so characters collects only the text of the element just
		// opened.
		text = "";

		if (localName.equals("Instance")) {
			this.Instance = true;
			// Each Instance starts a new Banner, which the field elements that follow fill until
			// the closing tag adds it to bannerList.
			banner= new Banner();
		} else if (localName.equals("BannerID")) {
			this.BannerID = true;
		} else if (localName.equals("Interval")) {
			this.Interval = true;
		} else if (localName.equals("BannerImagePath")) {
			this.BannerImagePath = true;
		} else if (localName.equals("BannerURL")) {
			this.BannerURL = true;
		} else if (localName.equals("LastUpdatedDate")) {
			this.LastUpdatedDate = true ; 
		} else if (localName.equals("Deleted")) {
			this.Deleted = true ;
		} 
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("Instance")) {
			Instance = false;
			bannerList.setBannerlist(banner);
		} else if (localName.equals("BannerID")) {
			BannerID = false;
		} else if (localName.equals("Interval")) {
			Interval = false;
		} else if (localName.equals("BannerImagePath")) {
			BannerImagePath = false;
		} else if (localName.equals("BannerURL")) {
			BannerURL = false;
		}else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// characters can arrive in several chunks per element. text holds every chunk since the
		// start tag, and each call stores its trimmed form, so the last call stores the whole value.
		// Whitespace at a chunk boundary is kept.
		text = text + new String(ch, start, length);
		String text = this.text.trim();

		// Only the first true flag in this chain is acted on. parseInt throws
		// NumberFormatException for text that is not an integer, such as an empty trimmed value,
		// and that exception ends the parse and reaches the caller of requestConnection.
		if (BannerID) {
			banner.BannerID = Integer.parseInt(text);
		}else if(this.BannerImagePath){
			banner.BannerImagePath = text; 
			// The path is stored as given, while the image data comes from UtilClass.BaseURL
			// joined with the path, read and converted during parsing.
			banner.BannerImagePathData=UtilClass.getInstance().getB64ByteArraytoString(
					UtilClass.getInstance().getByteArray(UtilClass.BaseURL+text));
		}else if(this.Interval){
			banner.Interval = Integer.parseInt(text);
		}else if(this.BannerURL){
			banner.BannerURL = text;
		}else if(this.LastUpdatedDate){
			bannerList.LastUpdatedDate = text;
		}else if(this.Deleted){
			bannerList.Deleted = text;
		}
	}

	/**
	 * Builds the body of an SQL IN list from the comma-separated Deleted value. Each item is
	 * trimmed and loses one pair of enclosing single quotes, with doubled quotes undone; integers
	 * then go in bare and other text is quoted with its quotes doubled. Example: 12, 'a''b', x
	 * gives 12,'a''b','x'.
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
	 * Inserts and the Deleted list are both applied; the transaction is marked once, after both.
	 * An empty feed or an exception leaves the transaction unmarked when finally ends it.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try{
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();  
			Banner bnr;
			// With banners and no deletions, this block marks success. When Deleted has content,
			// only the second block marks it, so a feed with both records the last update twice
			// but is marked once.
			if(bannerList.getBannerlist().size()>0){ 
				for (Iterator iterator = bannerList.getBannerlist().iterator(); iterator
						.hasNext();) {
					bnr = (Banner) iterator.next(); 
					UtilClass.getInstance().getMyDbHelper().insertBanner(evID,
							userid ,""+bnr.BannerID,
							bnr.getContentValue(evID,userid));
				} 

				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Banner", userid, evID, bannerList.LastUpdatedDate);
				if(bannerList.Deleted== null || bannerList.Deleted.trim().length()==0)
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}if(bannerList.Deleted!= null && bannerList.Deleted.trim().length()>0){
				// Rows are limited to this event and user, both quoted with single quotes doubled;
				// String.valueOf turns a null id into the text null.
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM Banner WHERE EventID='"+String.valueOf(evID).replace("'", "''")+"' AND userid='"+String.valueOf(userid).replace("'", "''")+"' AND BannerID IN("+toInList(bannerList.Deleted)+")");
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Banner", userid, evID, bannerList.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}   
		}catch(Exception ex){  
		}finally{  
			// Runs on every path, so the transaction begun above is ended. Exceptions from the
			// block are caught without being rethrown, so the parse still finishes normally.
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();   
		}

	}

}
