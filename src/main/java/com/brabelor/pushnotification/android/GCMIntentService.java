/*
 * Routes c2dm intents on the IntentService worker thread: REGISTRATION goes to handleRegistration
 * and RECEIVE becomes a notification. handleRegistration keeps the registration id in two places,
 * UserRegistration.regId and the default preferences under PREF_REG_ID, and posts it to the push
 * server through ServerUtilities; unregistering reads it back, posts it and clears both.
 * Registration, unregistration and error notifications appear only while pushEntity is set. Every
 * notification takes its icon, title and target screen from default preferences.
 */
package com.brabelor.pushnotification.android;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.brabelor.entity.GCMIntentServiceEntity;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;

/**
 * Handles the c2dm intents passed on by GCMReceiver: stores and sends a new registration id,
 * unregisters, and turns pushed messages into notifications.
 */
public class GCMIntentService extends IntentService {

	private static final String TAG = "GCMIntentService";
	private static final String CHANNEL_ID = "push";
	/**
	 * All notifications share this id, so each new one replaces the one already shown.
	 */
	private static final int NOTIFICATION_ID = 1;

	/** Default-preferences keys written by the app: notification icon, title and first screen. */
	public static final String APP_ICON_RES_ID = "APP_ICON_RES_ID";
	public static final String APP_NAME = "APP_NAME";
	public static final String FIRST_CLASS = "FIRST_CLASS";

	/**
	 * Strings for the notifications; null when the process was started by a push.
	 */
	public static GCMIntentServiceEntity pushEntity;

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent can be null when the system restarts the service, so nothing is done then.
		if (intent == null) {
			return;
		}
		String strAction = intent.getAction();
		MyLog.d(TAG, "handling " + strAction);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(strAction)) {
			handleRegistration(intent);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(strAction)) {
			// For a deleted_messages RECEIVE the dropped messages themselves are not shown; only
			// the stored notice appears, and only when pushEntity is set.
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				if (pushEntity != null) {
					generateNotification(getString(pushEntity.res_str_id_gcm_deleted));
				}
			} else {
				String strMessage = intent.getStringExtra("message");
				// A RECEIVE with no "message" extra shows nothing.
				if (strMessage != null) {
					generateNotification(strMessage);
				}
			}
		}
	}

	private void handleRegistration(Intent intent) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		ServerUtilities serverUtilities = new ServerUtilities(this);
		serverUtilities.settingProductCode(AppConstants.ApplicationProductCode);

		String strRegId = intent.getStringExtra("registration_id");
		if (strRegId != null) {
			UserRegistration.regId = strRegId;
			pref.edit().putString(UserRegistration.PREF_REG_ID, strRegId).commit();
			// Only the id is known here, so name, location and email go as empty strings; the
			// blocking post runs on the worker thread, not the main thread.
			serverUtilities.register(strRegId, "", "", "");
			if (pushEntity != null) {
				generateNotification(pushEntity.str_gcm_registered);
			}
		} else if (intent.getStringExtra("unregistered") != null) {
			// Falls back to the in-memory id when the preference is missing.
			String strOldId = pref.getString(UserRegistration.PREF_REG_ID, UserRegistration.regId);
			serverUtilities.unregister(strOldId);
			// The local id is cleared whatever the server answered, since the result of unregister
			// is not checked.
			UserRegistration.regId = "";
			pref.edit().remove(UserRegistration.PREF_REG_ID).commit();
			if (pushEntity != null) {
				generateNotification(pushEntity.str_gcm_unregistered);
			}
		} else if (intent.getStringExtra("error") != null) {
			MyLog.e(TAG, "registration error: " + intent.getStringExtra("error"));
			if (pushEntity != null) {
				generateNotification(getString(pushEntity.res_str_id_gcm_error));
			}
		}
	}

	/**
	 * Shows a notification with the icon, title and first screen stored in default preferences.
	 */
	private void generateNotification(String strMessage) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults when the app never stored them: the system default icon, an empty title and an
		// empty class name.
		int iIcon = pref.getInt(APP_ICON_RES_ID, android.R.drawable.sym_def_app_icon);
		String strTitle = pref.getString(APP_NAME, "");
		String strFirstClass = pref.getString(FIRST_CLASS, "");

		Intent notificationIntent = new Intent();
		notificationIntent.setClassName(this, strFirstClass);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 is always the same, so FLAG_UPDATE_CURRENT updates one shared pending
		// intent instead of adding new ones.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels are required from Android O; creating it again with the same id does not add a
		// second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Notification notification = builder
				.setSmallIcon(iIcon)
				.setContentTitle(strTitle)
				.setContentText(strMessage)
				.setTicker(strMessage)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
