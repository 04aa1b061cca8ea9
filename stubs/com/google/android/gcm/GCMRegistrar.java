// Stand-in for the GCM client library's GCMRegistrar (not the real library). There is no Google
// service behind it: register() hands out an id at once, as the service's answer would, and keeps
// it in the app's preferences. checkManifest() checks the app's manifest as the library requires.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** GCM needs Android 2.2 (API 8) or newer. */
	public static void checkDevice(Context context) {
		// Only the API level is checked here; the library also throws when the device lacks the
		// Google Services Framework package.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/**
	 * The manifest must define the permission <package>.permission.C2D_MESSAGE and declare a
	 * receiver, protected by com.google.android.c2dm.permission.SEND, for the REGISTRATION intent.
	 */
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		String permission = packageName + ".permission.C2D_MESSAGE";
		try {
			pm.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(INTENT_REGISTRATION).setPackage(packageName), 0);
		for (ResolveInfo info : receivers) {
			if (PERMISSION_SEND.equals(info.activityInfo.permission)) {
				return;
			}
		}
		throw new IllegalStateException("No receiver allowed to receive " + INTENT_REGISTRATION + " with permission " + PERMISSION_SEND);
	}

	/** The stored registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		// Whatever id is stored comes back here, unlike the library, which also gives "" once the
		// app's version code has changed since registering.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		setRegistrationId(context, "gcm-" + UUID.randomUUID());
	}

	static String setRegistrationId(Context context, String regId) {
		String oldRegId = getRegistrationId(context);
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		return oldRegId;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
