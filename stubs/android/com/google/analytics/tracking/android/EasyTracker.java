// Stand-in for the analytics EasyTracker (Google Analytics SDK v3): logs screen starts/stops and keeps the hits; nothing is sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The app-wide tracker. Its hits go to {@link Tracker#alHits}.
 */
public class EasyTracker extends Tracker {

	private static EasyTracker sInstance;

	private EasyTracker() {
		super("EasyTracker");
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.d("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "activityStop " + activity.getClass().getName());
	}
}
