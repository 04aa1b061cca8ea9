/*
 * One event and everything attached to it. The scalar details, plus the nested branding, contact
 * and social-link objects, are flattened into a single ContentValues row by getContentValue and
 * restored from a Cursor by setObject, so both must agree on column names. Related items such as
 * speakers, delegates and floor maps sit in in-memory lists and favourite maps that neither method
 * persists. getDurationDate and getBannerEnabled derive display values from the stored strings.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.utils.FavHashMap;
import ws.e2m.wshc.utils.UtilClass;

public class Events {
	public String EventID = "";
	public String EventName = "";
	public String Description = "";
	public String ClientID = "";
	public String EventLogo = "";
	public String VenueDescription = "";
	public String VenueGeoLocation = "";
	public String Direction = "";
	public String StartDate = "";
	public String EndDate = "";
	public String BannerEnabled = "";
	public String MoreMenu = "";
	public String TimeZoneDateFormat = "";
	public String pid = "";

	/**
	 * The nested objects are created up front so setObject can write into their fields without
	 * null checks; setBranding and the matching setters replace them by reference.
	 */
	public EventBranding Branding = new EventBranding();
	public EventContactInfo ContactInfo = new EventContactInfo();
	public EventSocialLinks SocialLinks = new EventSocialLinks();

	/**
	 * Each event starts with empty lists, and this class never fills them. Along with the
	 * favourite maps below, they are left out of getContentValue and setObject.
	 */
	public ArrayList<Speaker> listspeaker = new ArrayList<Speaker>();
	public ArrayList<Conference> listconf = new ArrayList<Conference>();


	public ArrayList<Banner> listBanner = new ArrayList<Banner>();

	public ArrayList<FloorMap> listFloormap = new ArrayList<FloorMap>();

	public ArrayList<Delegate> listdelegate = new ArrayList<Delegate>();

	public ArrayList<SolutionProvider> listSolutionProvider = new ArrayList<SolutionProvider>();

	public ArrayList<Post> listPost = new ArrayList<Post>();

	public ArrayList<MessageList> listMessage = new ArrayList<MessageList>();

	public ArrayList<Highlight> listHighlight = new ArrayList<Highlight>();

	public ArrayList<Itinerary> listItinerary = new ArrayList<Itinerary>();

	public ArrayList<Sponsor> listSponsor = new ArrayList<Sponsor>();

	public ArrayList<Organizer> listOrganizer = new ArrayList<Organizer>();

	public ArrayList<Resource> listResource = new ArrayList<Resource>();

	public FavHashMap favAgenda = new FavHashMap();
	public FavHashMap favExhibitor = new FavHashMap();
	public FavHashMap favSpeaker = new FavHashMap();
	public FavHashMap favDelegate = new FavHashMap();

	public String toString() {
		return "EventID: " + EventID + " EventName: " + EventName;
	};

	public String getEventID() {
		return EventID;
	}

	public void setEventID(String eventID) {
		EventID = eventID;
	}

	public String getEventName() {
		return EventName;
	}

	public void setEventName(String eventName) {
		EventName = eventName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getClientID() {
		return ClientID;
	}

	public void setClientID(String clientID) {
		ClientID = clientID;
	}

	public String getEventLogo() {
		return EventLogo;
	}

	public void setEventLogo(String eventLogo) {
		EventLogo = eventLogo;
	}

	public String getVenueDescription() {
		return VenueDescription;
	}

	public void setVenueDescription(String venueDescription) {
		VenueDescription = venueDescription;
	}

	public String getVenueGeoLocation() {
		return VenueGeoLocation;
	}

	public void setVenueGeoLocation(String venueGeoLocation) {
		VenueGeoLocation = venueGeoLocation;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Parses StartDate and EndDate as "dd MMM yyyy" with English month names, then formats them
	 * again. When both fall in the same year, the year is written once at the end ("dd MMM - dd
	 * MMM yyyy"); otherwise each side carries its own year. An unparseable date leaves the result
	 * as "".
	 */
	public String getDurationDate() {
		String date = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			Date s = format.parse(StartDate);
			Date e = format.parse(EndDate);
			// The output formatters are built without a locale, so month names follow the device
			// default locale, unlike the English-only parser.
			format = new SimpleDateFormat("dd MMM");
			SimpleDateFormat y = new SimpleDateFormat("yyyy");

			// The years are compared as ints taken from the "yyyy" text of each date, which
			// decides the single-year or two-year layout below.
			int sYear = Integer.parseInt("" + y.format(s));
			int eYear = Integer.parseInt("" + y.format(e));
			if (sYear == eYear) {
				date = format.format(s) + " - "
						+ format.format(e) + " " + y.format(s);
			} else {
				date = format.format(s) + " " + y.format(s) + " - "
						+ format.format(e) + " " + y.format(e);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Returns true only for "true" in any letter case. Empty, null or other text gives false,
	 * since any exception is swallowed.
	 */
	public Boolean getBannerEnabled() {
		boolean b = false;
		try {
			b = Boolean.valueOf(BannerEnabled.toLowerCase());
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Stores the Boolean as its text, "true" or "false", which getBannerEnabled reads back. A null
	 * argument stores "null", which reads back as false.
	 */
	public void setBannerEnabled(Boolean bannerEnabled) {
		BannerEnabled = bannerEnabled + "";
	}

	public String getMoreMenu() {
		return MoreMenu;
	}

	public void setMoreMenu(String moreMenu) {
		MoreMenu = moreMenu;
	}

	public EventBranding getBranding() {
		return Branding;
	}

	public void setBranding(EventBranding branding) {
		Branding = branding;
	}

	public EventContactInfo getContactInfo() {
		return ContactInfo;
	}

	public void setContactInfo(EventContactInfo contactInfo) {
		ContactInfo = contactInfo;
	}

	public EventSocialLinks getSocialLinks() {
		return SocialLinks;
	}

	public void setSocialLinks(EventSocialLinks socialLinks) {
		SocialLinks = socialLinks;
	}

	/**
	 * userid comes from the UtilClass singleton rather than a field, so the row belongs to whoever
	 * is the current user at call time. The nested contact, social and branding fields become flat
	 * columns next to the event's own.
	 */
	public ContentValues getContentValue() {
		ContentValues data = new ContentValues();
		data.put("EventID", EventID);
		data.put("userid", UtilClass.getInstance().userid);
		data.put("EventName", EventName);
		data.put("Description", Description);
		data.put("ClientID", ClientID);
		data.put("EventLogo", EventLogo);
		data.put("VenueDescription", VenueDescription);
		data.put("VenueGeoLocation", VenueGeoLocation);
		data.put("Direction", Direction);
		data.put("StartDate", StartDate);
		data.put("EndDate", EndDate);
		data.put("BannerEnabled", BannerEnabled);
		data.put("MoreMenu", MoreMenu);

		data.put("Website", ContactInfo.Website);
		data.put("Phone", ContactInfo.Phone);
		data.put("Email", ContactInfo.Email);

		data.put("Facebook", SocialLinks.Facebook);
		data.put("LinkedIn", SocialLinks.LinkedIn);
		data.put("Twitter", SocialLinks.Twitter);

		data.put("Font", Branding.Font);
		data.put("HeaderBar", Branding.HeaderBar);
		data.put("TopBar", Branding.TopBar);
		data.put("pid", pid);
		data.put("TimeZoneDateFormat", TimeZoneDateFormat);

		return data;

	}

	/**
	 * Fills fields from the cursor's current row, writing into the existing nested objects rather
	 * than new ones. pid, userid and the lists are not read, so they keep their current values.
	 * Each named column must exist in the cursor.
	 */
	public void setObject(Cursor cursor) {
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		EventName = cursor.getString(cursor.getColumnIndex("EventName"));
		Description = cursor.getString(cursor.getColumnIndex("Description"));
		ClientID = cursor.getString(cursor.getColumnIndex("ClientID"));
		EventLogo = cursor.getString(cursor.getColumnIndex("EventLogo"));
		VenueDescription = cursor.getString(cursor
				.getColumnIndex("VenueDescription"));
		VenueGeoLocation = cursor.getString(cursor
				.getColumnIndex("VenueGeoLocation"));
		Direction = cursor.getString(cursor.getColumnIndex("Direction"));
		StartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
		EndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
		BannerEnabled = cursor.getString(cursor.getColumnIndex("BannerEnabled"));
		MoreMenu = cursor.getString(cursor.getColumnIndex("MoreMenu"));

		ContactInfo.Website = cursor.getString(cursor.getColumnIndex("Website"));
		ContactInfo.Phone = cursor.getString(cursor.getColumnIndex("Phone"));
		ContactInfo.Email = cursor.getString(cursor.getColumnIndex("Email"));

		Branding.Font = cursor.getString(cursor.getColumnIndex("Font"));
		Branding.HeaderBar = cursor.getString(cursor
				.getColumnIndex("HeaderBar"));
		Branding.TopBar = cursor.getString(cursor.getColumnIndex("TopBar"));

		SocialLinks.Facebook = cursor.getString(cursor
				.getColumnIndex("Facebook"));
		SocialLinks.Twitter = cursor.getString(cursor
				.getColumnIndex("Twitter"));
		SocialLinks.LinkedIn = cursor.getString(cursor
				.getColumnIndex("LinkedIn"));
		TimeZoneDateFormat = cursor.getString(cursor
				.getColumnIndex("TimeZoneDateFormat"));

	}

}
