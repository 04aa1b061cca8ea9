// Stand-in for the GCM client library's GCMBroadcastReceiver (not the real library): the receiver
// the manifest declares for GCM; it stores the registration id a REGISTRATION intent carries.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
		if (GCMRegistrar.INTENT_REGISTRATION.equals(intent.getAction()) && regId != null) {
			GCMRegistrar.setRegistrationId(context, regId);
		}
	}
}
