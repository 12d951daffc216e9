package com.brabelor.utilities;

import android.util.Log;

import unnamed.DebugFlags;

/**
 * Logging that reaches android.util.Log only while DebugFlags.DEBUG_MODE is on.
 */
public class MyLog {

	public static void d(String tag, String msg) {
		if (DebugFlags.DEBUG_MODE) {
			Log.d(tag, "" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DebugFlags.DEBUG_MODE) {
			Log.e(tag, "" + msg);
		}
	}
}
