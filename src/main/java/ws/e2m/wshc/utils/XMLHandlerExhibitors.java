/*
 * Downloads an exhibitor XML feed with SAX and builds a SolutionProviderList of SolutionProvider
 * entries, each with its Representatives, plus an optional Layout of Child tabs. When the document
 * ends, it writes everything to the local database in one transaction and removes rows whose ids
 * arrive in a Deleted list. startElement raises a boolean flag for the open element and creates
 * the model object, characters writes the accumulated text into whichever object the flags select,
 * and endElement clears the flag and attaches the finished object. The Layout and Representatives
 * flags act as mode switches, because names such as ID and ContactNo occur in more than one group.
 * Unless TaskDownload.isCallModify is set, the shared current-event provider list is emptied at
 * the start and refilled as each Instance closes.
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
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.models.Representative;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.models.SolutionProviderList;

public class XMLHandlerExhibitors extends DefaultHandler {
	/**
	 * Collects every parsed provider, the layout, and the feed-level LastUpdatedDate and Deleted
	 * values; getParsedData returns it and endDocument persists it.
	 */
	private SolutionProviderList exhlist;
	private SolutionProvider exhibitr;
	private Layout layout;
	/**
	 * Each flag is true only between the start and end tags of the element of the same name;
	 * Layout and Representatives choose the field group, and the rest choose the target field in
	 * characters.
	 */
	private boolean Layout = false;
	private boolean Child = false;
	private boolean Children = false;
	private boolean ID = false;
	private boolean TabText = false;
	public boolean Representatives = false;
	public boolean Representative = false;
	public boolean Name = false;
	public boolean Designation = false;
	public boolean ContactNo = false;
	public boolean Email = false;
	public boolean ImagePath = false;
	public boolean Profile = false;
	private boolean Instance = false;
	private boolean LastUpdatedDate = false;
	private boolean Deleted = false;
	public boolean InstanceId = false;
	public boolean Address = false;
	public boolean Details = false;
	public boolean ExhibitorType = false;
	public boolean City = false;
	public boolean Logo = false;
	public boolean ExhibitorName = false;
	public boolean BoothNo = false;
	public boolean EmailID = false;
	public boolean FaxNo = false;
	public boolean Website = false;
	public boolean Facebook = false;
	public boolean Twitter = false;
	private boolean LinkedIn = false;
	private boolean Region = false;
	private boolean KeyServices = false;
	private boolean AreaOfSpecialization = false;

	private Child child;
	private Representative representative;
	/**
	 * Text of the current element, reset at each start tag and appended to by characters, because
	 * a parser may deliver one text node in several chunks.
	 */
	private String str = "";

	/**
	 * evID and userid key every row written in endDocument and filter the delete statement.
	 */
	private String pID, evID,userid;

	private XMLHandlerExhibitors(String pid, String evid, String userid) {
		super();
		exhlist = new SolutionProviderList();
		this.pID = pid;
		this.evID = evid;
		this.userid = userid;
	}

	/**
	 * Builds a SAX reader, parses the stream at urlString through a new handler and returns that
	 * handler after parsing, including the database writes in endDocument, has finished. Network
	 * and parse errors propagate to the caller.
	 */
	public static XMLHandlerExhibitors requestConnection(String urlString,
			String evid, String userid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		XMLReader xr = null;
		URL url = new URL(urlString);
		url.openConnection();
		/** Create it's SAX parser and parse it */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();

		// Get the XMLReader of the SAXParser we created
		xr = sp.getXMLReader();

		// Keep external entities out of the parsed feed
		try {
			// A parser that rejects either feature throws SAXException, which is swallowed, so
			// parsing goes on with the parser's default entity handling.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// Parser does not support these features
		}

		/** Create a new ContentHandler and apply it to the XML-Reader */
		XMLHandlerExhibitors xmlHandler = new XMLHandlerExhibitors(evid, evid,
				userid);

		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		InputSource in = new InputSource(is);
		xr.parse(in);

		return xmlHandler;
	}

	public SolutionProviderList getParsedData() {
		return this.exhlist;
	}

	@Override
	public void startDocument() throws SAXException {
		// When isCallModify is false, the shared list is emptied so that it ends up holding only
		// this feed's Instances; when it is true, the list is left untouched.
		if (!TaskDownload.isCallModify) {
			UtilClass.getInstance().currentevents.listSolutionProvider.clear();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Resetting here keeps text from a previous element out of this one.
		str = "";
		// The Layout and Child checks apply in every mode; ID and TabText count as child fields
		// only while a Child is open, otherwise ID falls through to the representative branch.
		if (localName.equals("Layout")) {
			Layout = true;
			layout = new Layout();
		} else if (localName.equals("Child")) {
			Child = true;
			child = new Child("7");
		} else if (Child && localName.equals("ID")) {
			ID = true;
		} else if (localName.equals("TabText") && Child) {
			TabText = true;
		} else if (!Layout && Representatives) {

			if (localName.equals("Representative")) {
				Representative = true;
				representative = new Representative();
			} else if (localName.equals("ID")) {
				ID = true;
			} else if (localName.equals("Name")) {
				Name = true;
			} else if (localName.equals("Designation")) {
				Designation = true;
			} else if (localName.equals("ContactNo")) {
				ContactNo = true;
			} else if (localName.equals("Email")) {
				Email = true;
			} else if (localName.equals("ImagePath")) {
				ImagePath = true;
			} else if (localName.equals("Profile")) {
				Profile = true;
			}

		} else if (!Layout && !Representatives) {

			if (localName.equals("Instance")) {
				Instance = true;
				// A new provider per Instance; characters fills it until the end tag, which hands
				// it to exhlist.
				exhibitr = new SolutionProvider();
			} else if (localName.equals("Representatives")) {
				// From here until the closing Representatives tag, element names map to
				// representative fields.
				Representatives = true;
			} else if (localName.equals("InstanceId")) {
				InstanceId = true;
			} else if (localName.equals("ExhibitorName")) {
				ExhibitorName = true;
			} else if (localName.equals("ExhibitorType")) {
				ExhibitorType = true;
			} else if (localName.equals("City")) {
				City = true;
			} else if (localName.equals("ContactNo")) {
				ContactNo = true;
			} else if (localName.equals("Logo")) {
				Logo = true;
			} else if (localName.equals("Details")) {
				Details = true;
			} else if (localName.equals("BoothNo")) {
				BoothNo = true;
			} else if (localName.equals("Address")) {
				Address = true;
			} else if (localName.equals("EmailID")) {
				EmailID = true;
			} else if (localName.equals("FaxNo")) {
				FaxNo = true;
			} else if (localName.equals("Website")) {
				Website = true;
			} else if (localName.equals("Facebook")) {
				Facebook = true;
			} else if (localName.equals("Twitter")) {
				Twitter = true;
			} else if (localName.equals("LinkedIn")) {
				LinkedIn = true;
			} else if (localName.equals("Region")) {
				Region = true;
			} else if (localName.equals("KeyServices")) {
				KeyServices = true;
			} else if (localName.equals("AreaOfSpecialization")) {
				AreaOfSpecialization = true;
			} else if (localName.equals("LastUpdatedDate")) {
				LastUpdatedDate = true;
			} else if (localName.equals("Deleted")) {
				Deleted = true;
			}

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// The branches mirror startElement, so each closing tag clears the same flag under the
		// same mode conditions.
		if (localName.equals("Layout")) {
			Layout = false;
			exhlist.setLayout(this.layout);
		} else if (localName.equals("Child")) {
			Child = false;
			// The finished child is added to the layout with evID, the global userid and the
			// child's LayoutFor, then the reference is dropped.
			this.layout.setChild(this.child, evID,
					UtilClass.getInstance().userid, this.child.LayoutFor);
			child = null;
		} else if (Child && localName.equals("ID")) {
			ID = false;
		} else if (localName.equals("TabText") && Child) {
			TabText = false;
		} else if (!Layout && Representatives) {
			if (localName.equals("Representative")) {
				// Attaches the representative to the provider currently open, which relies on
				// Representatives being nested inside an Instance.
				exhibitr.representatives.add(this.representative);
				Representative = false;
				representative = null;
			} else if (localName.equals("ID")) {
				ID = false;
			} else if (localName.equals("Name")) {
				Name = false;
			} else if (localName.equals("Designation")) {
				Designation = false;
			} else if (localName.equals("ContactNo")) {
				ContactNo = false;
			} else if (localName.equals("Email")) {
				Email = false;
			} else if (localName.equals("ImagePath")) {
				ImagePath = false;
			} else if (localName.equals("Profile")) {
				Profile = false;
			} else if (localName.equals("Representatives")) {
				Representatives = false;
			}

		} else if (!Layout && !Representatives) {
			if (localName.equals("Instance")) {
				Instance = false;
				this.exhlist.setExhlist(exhibitr);
				// Mirrors startDocument: only when isCallModify is false does the shared list
				// receive each finished provider.
				if (!TaskDownload.isCallModify) {
					UtilClass.getInstance().currentevents.listSolutionProvider
							.add(exhibitr);
				}

			} else if (localName.equals("InstanceId")) {
				InstanceId = false;
			} else if (localName.equals("ExhibitorName")) {
				ExhibitorName = false;
			} else if (localName.equals("ExhibitorType")) {
				ExhibitorType = false;
			} else if (localName.equals("City")) {
				City = false;
			} else if (localName.equals("ContactNo")) {
				ContactNo = false;
			} else if (localName.equals("Logo")) {
				Logo = false;
			} else if (localName.equals("Details")) {
				Details = false;
			} else if (localName.equals("BoothNo")) {
				BoothNo = false;
			} else if (localName.equals("Address")) {
				Address = false;
			} else if (localName.equals("EmailID")) {
				EmailID = false;
			} else if (localName.equals("FaxNo")) {
				FaxNo = false;
			} else if (localName.equals("Website")) {
				Website = false;
			} else if (localName.equals("Facebook")) {
				Facebook = false;
			} else if (localName.equals("Twitter")) {
				Twitter = false;
			} else if (localName.equals("LinkedIn")) {
				LinkedIn = false;
			} else if (localName.equals("Region")) {
				Region = false;
			} else if (localName.equals("KeyServices")) {
				KeyServices = false;
			} else if (localName.equals("AreaOfSpecialization")) {
				AreaOfSpecialization = false;
			} else if (localName.equals("LastUpdatedDate")) {
				LastUpdatedDate = false;
			} else if (localName.equals("Deleted")) {
				Deleted = false;
			}

		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// The target field is overwritten on every chunk with all the text so far, so it ends
		// holding the full element text.
		str += new String(ch, start, length);

		// Inside a layout only the child's ID and TabText receive text; any other layout text is
		// ignored.
		if (Layout) {
			if (ID) {
				child.ID = str;
			} else if (TabText) {
				child.TabText = str;
			}

		} else if (!Layout && Representatives) {

			if (ID) {
				representative.ID = str;
			} else if (Name) {
				representative.Name = str;
			} else if (Designation) {
				representative.Designation = str;
			} else if (ContactNo) {
				representative.ContactNo = str;
			} else if (Email) {
				representative.Email = str;
			} else if (ImagePath) {
				// ImagePath and Logo are stored with UtilClass.BaseURL in front, so "img/a.png"
				// becomes BaseURL followed by "img/a.png".
				representative.ImagePath = UtilClass.BaseURL + str;
			} else if (Profile) {
				representative.Profile = str;
			}

		} else if (!Layout && !Representatives) {

			if (InstanceId) {
				exhibitr.ExhibitorID = str;
			} else if (Address) {
				exhibitr.Address = str;
			} else if (BoothNo) {
				exhibitr.BoothNo = str;
			} else if (City) {
				exhibitr.City = str;
			} else if (ContactNo) {
				exhibitr.ContactNo = str;
			} else if (Details) {
				exhibitr.Details = str;
			} else if (EmailID) {
				exhibitr.EmailID = str;
			} else if (ExhibitorName) {
				exhibitr.ExhibitorName = str;
			} else if (ExhibitorType) {
				// Trimmed and wrapped in commas, so " A,B " becomes ",A,B,", with every type,
				// including the first and the last, enclosed by commas.
				exhibitr.ExhibitorType = "," + str.trim() + ",";
			} else if (Facebook) {
				exhibitr.Facebook = str;
			} else if (FaxNo) {
				exhibitr.FaxNo = str;
			} else if (Website) {
				exhibitr.Website = str;
			} else if (LinkedIn) {
				exhibitr.LinkedIn = str;
			} else if (Logo) {
				exhibitr.Logo = UtilClass.BaseURL + str;
			} else if (Twitter) {
				exhibitr.Twitter = str;
			} else if (Region) {
				exhibitr.Region = str;
			} else if (KeyServices) {
				exhibitr.KeyServices = str;
			} else if (AreaOfSpecialization) {
				exhibitr.AreaOfSpecialization = str;
			} else if (LastUpdatedDate) {
				// LastUpdatedDate and Deleted belong to the whole feed and are read only in
				// provider mode, outside any layout or Representatives block.
				this.exhlist.LastUpdatedDate = str;
			} else if (Deleted) {
				this.exhlist.Deleted = str;
			}

		}

	}

	@Override
	public void endDocument() throws SAXException {
		// All writes share one transaction. It is marked successful only on the paths below, so
		// any exception, which is caught and ignored, makes endTransaction roll everything back.
		super.endDocument();

		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();
			if (this.exhlist.getExhlist().size() > 0) {

				Iterator<SolutionProvider> itr = this.exhlist.getExhlist()
						.iterator();
				while (itr.hasNext()) {
					SolutionProvider exhibitr = itr.next();
					Iterator<Representative> itrrep = exhibitr.representatives
							.iterator();
					while (itrrep.hasNext()) {
						Representative representative = itrrep.next();
						// Each representative is inserted before its provider, keyed by event,
						// representative id, exhibitor id and userid.
						UtilClass
								.getInstance()
								.getMyDbHelper()
								.insertRepresentative(
										evID,
										representative.getID(),
										exhibitr.ExhibitorID,
										userid,
										representative.getContentValue(evID,
												userid, exhibitr.ExhibitorID));
					}
					UtilClass.getInstance().getMyDbHelper()
							.insertSolutionProvider("" + evID, userid, "" + exhibitr.getExhibitorID(),
									exhibitr.getContentValue("" + evID, userid));
				}
				// With no deletions, the last-update stamp and the commit happen here; otherwise
				// both wait for the deletion block, so the stamp is written exactly once.
				if (exhlist.Deleted == null || exhlist.Deleted.trim().length() == 0) {
					UtilClass.getInstance().getMyDbHelper()
							.insertLastUpdate("ExhibitorTab",userid, evID, this.exhlist.LastUpdatedDate);
					UtilClass.getInstance().getMyDbHelper().getDatabase()
							.setTransactionSuccessful();
				}

			}
			// Runs even when no Instances were parsed, so a feed that carries only deletions still
			// commits.
			if (exhlist.Deleted != null && exhlist.Deleted.trim().length() > 0) {
				
				// Deleted "12, 15" gives args [evID, userid, "12", "15"] and marks "?,?", so the
				// ids are bound as arguments in InstanceId IN(?,?) instead of being spliced into
				// the SQL.
				String[] ids = exhlist.Deleted.split(",");
				String[] args = new String[ids.length + 2];
				args[0] = evID;
				args[1] = userid;
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < ids.length; i++) {
					args[i + 2] = ids[i].trim();
					marks.append(i == 0 ? "?" : ",?");
				}
				UtilClass.getInstance().getMyDbHelper().getDatabase().delete("ExhibitorTab",
						"EventID=? AND userid=? AND InstanceId IN(" + marks + ")", args);
			
				UtilClass.getInstance().getMyDbHelper()
				.insertLastUpdate("ExhibitorTab",userid, evID, this.exhlist.LastUpdatedDate);
				UtilClass.getInstance().getMyDbHelper().getDatabase()
				.setTransactionSuccessful();
			}

		} catch (Exception e) {

		} finally {
			// Runs on every path, ending the transaction whether or not it was marked successful.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
		}

	}

}
