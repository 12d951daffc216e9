/*
 * Wraps the app's default SharedPreferences and stores one flag that records whether the app
 * shortcut has been created.
 */
package com.brabelor.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default shared preferences.
 */
public class AppPreferenceManager {

	private static final String KEY_APP_SHORTCUT_CREATED = "appShortCutCreated";

	private SharedPreferences mPreferences;

	public AppPreferenceManager(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * commit writes synchronously and returns only after the value is stored.
	 */
	public void setappShortCutCreated(boolean bCreated) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_APP_SHORTCUT_CREATED, bCreated);
		editor.commit();
	}
}
