// Stand-in for the analytics Tracker (Google Analytics SDK v3): keeps and logs the hits; nothing is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracker for one property. Every hit sent through any tracker lands in {@link #alHits}.
 */
public class Tracker {

	/** Test hook: every hit sent in this process, in order. */
	public static final List<Map<String, String>> alHits = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	private final String strTrackingId;

	Tracker(String trackingId) {
		strTrackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>();
		if (params != null) {
			hit.putAll(params);
		}
		alHits.add(hit);
		Log.d("Tracker", "hit kept (not sent) for " + strTrackingId + ": " + hit);
	}
}
