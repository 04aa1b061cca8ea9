/*
 * Holds an event's three social link strings and builds display entries from them, each pairing a
 * label, the link and a drawable resource.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

import ws.e2m.wshc.R;

public class EventSocialLinks {
	public String Facebook = "";
	public String Twitter = "";
	public String LinkedIn = "";

	public String getFacebook() {
		return Facebook;
	}

	public void setFacebook(String facebook) {
		Facebook = facebook;
	}

	public String getTwitter() {
		return Twitter;
	}

	public void setTwitter(String twitter) {
		Twitter = twitter;
	}

	public String getLinkedIn() {
		return LinkedIn;
	}

	public void setLinkedIn(String linkedIn) {
		LinkedIn = linkedIn;
	}

	/**
	 * Adds entries in the order Facebook, Twitter, LinkedIn, and skips any link that is blank or
	 * only whitespace. Facebook gets a fixed label, while the others use their link as the label.
	 * Returns null rather than an empty array when no link is set, so callers must check for null.
	 */
	public SocailLink[] getSocial() {
		ArrayList<SocailLink> objs = new ArrayList<EventSocialLinks.SocailLink>();
		if (Facebook.trim().length() > 0) {
			objs.add(new SocailLink(
					"Workplace Safety and Health Council (WSHC)",Facebook, R.drawable.facebook));
		}
		if (Twitter.trim().length() > 0) {
			objs.add(new SocailLink(Twitter,Twitter, R.drawable.twitter));
		}
		if (LinkedIn.trim().length() > 0) {
			objs.add(new SocailLink(LinkedIn,LinkedIn, R.drawable.linkedin));
		}
		SocailLink[] sociallinks = null;
		if (objs.size() != 0) {
			sociallinks = new SocailLink[objs.size()];
			objs.toArray(sociallinks);
		}
		return sociallinks;

	}

	public class SocailLink {
		public String link = "";
		public String name = "";
		public int image = -1;

		public SocailLink(String name,String link, int image) {
			this.name = name;
			this.image = image;
			this.link = link;
		}

	}
}
