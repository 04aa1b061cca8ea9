// Stand-in for Google Analytics v3 Tracker (not the real library): set() keeps fields, send() keeps
// the hit (fields plus the given parameters) in memory. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final Map<String, String> mFields = new HashMap<String, String>();
	/** Hits given to send(), oldest first. */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		mFields.put("&tid", trackingId);
	}

	public synchronized void set(String key, String value) {
		mFields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mFields);
		hit.putAll(params);
		hits.add(hit);
	}
}
