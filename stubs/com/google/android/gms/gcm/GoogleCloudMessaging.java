// Stand-in for Play services GoogleCloudMessaging (not the real library). There is no Google
// service behind it: register() hands out the registration id this stand-in holds (a fresh one per
// process, or the one set with setRegistrationId); with none, it fails as an unreachable service.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging sInstance;
	private static String sRegistrationId = "gcm-" + UUID.randomUUID();

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	/** Test/run hook: the id register() hands out next; null makes register() fail. */
	public static synchronized void setRegistrationId(String registrationId) {
		sRegistrationId = registrationId;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		synchronized (GoogleCloudMessaging.class) {
			if (sRegistrationId == null) {
				throw new IOException("SERVICE_NOT_AVAILABLE");
			}
			return sRegistrationId;
		}
	}
}
