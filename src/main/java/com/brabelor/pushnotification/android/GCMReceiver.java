package com.brabelor.pushnotification.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabelor.utilities.MyLog;

/**
 * Receives the c2dm broadcasts (RECEIVE and REGISTRATION) and hands them to GCMIntentService.
 */
public class GCMReceiver extends BroadcastReceiver {

	private static final String TAG = "GCMReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.d(TAG, "received " + intent.getAction());
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setClass(context, GCMIntentService.class);
		context.startService(serviceIntent);
	}
}
