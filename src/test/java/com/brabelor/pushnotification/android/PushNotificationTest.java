/*
 * Tests push registration under Robolectric. SplashAct asks for a registration id or resends a
 * stored one, the UserRegistration form checks its fields, and GCMReceiver hands each broadcast to
 * GCMIntentService, which posts notification 1. The tests share state with the app through the
 * static UserRegistration.regId and the default preferences, which hold the stored id and the
 * "UserRegistration" flag. The registrations log on Host.SERVER lasts across tests, so each test
 * tags its id with System.nanoTime and searches the log for that id.
 */
package com.brabelor.pushnotification.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.cyrenia.topbollywood.moviesongs.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	/**
	 * Action names are C2DM plus a suffix such as REGISTRATION, RECEIVE or REGISTER; MSG is the
	 * toast shown when name or email is blank.
	 */
	static final String C2DM = "com.google.android.c2dm.intent.", REG = "REGISTRATION", MSG = "Please enter your name and email";
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		Host.prepare();
		// regId is static, so each test clears it and starts with no id, whatever an earlier test
		// stored.
		UserRegistration.regId = "";
	}

	String s(int id) {
		return app.getString(id);
	}

	static String server() throws Exception {
		return new String(new URL(Host.SERVER + "registrations").openStream().readAllBytes());
	}

	void splash() {
		Robolectric.buildActivity(SplashAct.class).setup();
	}

	/**
	 * Passes an intent to GCMReceiver, takes the service intent it started and runs onHandleIntent
	 * on this thread. It then checks that notification 1 has the app's title and icon and opens
	 * SplashAct, and returns its text so the caller can tell which case ran.
	 */
	String gcm(String action, String key, String value) {
		new GCMReceiver().onReceive(app, new Intent(C2DM + action).putExtra(key, value));
		Intent i = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, i).create().get().onHandleIntent(i);
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(s(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
		assertEquals(SplashAct.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void formRefusesEmptyNameOrEmailAndSkipOpensNextWithoutSending() throws Exception {
		splash();
		String id = "form-" + System.nanoTime();
		// The id is set before building the form, so any registration the form sent would carry it
		// and show up in the log.
		UserRegistration.regId = id;
		UserRegistration form = Robolectric.buildActivity(UserRegistration.class).setup().get();
		EditText name = form.findViewById(R.id.xpushedtName);
		name.setText("Asha");
		form.findViewById(R.id.xpushbtnRegister).performClick();
		assertEquals(MSG, ShadowToast.getTextOfLatestToast());
		// Cleared so that the next check sees a new toast, not the one left by the missing email.
		ShadowToast.reset();
		// A name of only spaces is refused too, even when an email is filled in.
		name.setText("  ");
		((EditText) form.findViewById(R.id.xpushedtEmaiId)).setText("asha@mail.example");
		form.findViewById(R.id.xpushbtnRegister).performClick();
		assertEquals(MSG, ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.xpushbtnSkip).performClick();
		assertEquals(HomeAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
		// Gives any background send time to reach the server before the test checks that none
		// arrived.
		Thread.sleep(300);
		assertFalse(server().contains(id));
		assertFalse(pref.getBoolean("UserRegistration", false));
	}

	@Test
	public void splashAsksGcmForIdThenSendsStoredOneOnlineUntilRegistered() throws Exception {
		splash();
		assertEquals(C2DM + "REGISTER", shadowOf(app).getNextStartedService().getAction());
		String id = "splash-" + System.nanoTime();
		pref.edit().putString(UserRegistration.PREF_REG_ID, id).commit();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Keeps the current network to restore later, then makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		splash();
		// While offline, splash still loads the stored id and starts no new REGISTER service.
		assertEquals(id, UserRegistration.regId);
		assertNull(shadowOf(app).getNextStartedService());
		Thread.sleep(300);
		assertFalse(pref.getBoolean("UserRegistration", false));
		shadowOf(cm).setActiveNetworkInfo(online);
		splash();
		// Once online, splash sends the stored id; the test polls until the flag turns true.
		Host.idleUntil(() -> pref.getBoolean("UserRegistration", false));
		splash();
		Thread.sleep(300);
		// Counts the sends of this id. A log with one "register {regId=<id>," splits into 2 parts,
		// which gives 1, so a resend by the last splash would give 2. The comma keeps a longer id
		// that starts with this one from matching.
		assertEquals(1, server().split("register \\{regId=" + id + ",", -1).length - 1);
	}

	@Test
	public void gcmRegistersUnregistersAndNotifies() throws Exception {
		splash();
		// Drops the REGISTER service that splash started, so gcm() picks up the service
		// GCMReceiver starts.
		shadowOf(app).clearStartedServices();
		String id = "gcm-" + System.nanoTime();
		assertEquals(s(R.string.gcm_registered), gcm(REG, "registration_id", id));
		assertEquals(id, UserRegistration.regId);
		assertEquals(id, pref.getString(UserRegistration.PREF_REG_ID, ""));
		// A registration from GCM is sent with an empty name, location and email and the fixed
		// product code.
		assertTrue(server().contains("register {regId=" + id + ", name=, location=, email=, productCode=MOVIESONGS01}"));
		assertEquals(s(R.string.gcm_unregistered), gcm(REG, "unregistered", "true"));
		assertTrue(server().contains("unregister {regId=" + id + ", productCode=MOVIESONGS01}"));
		assertEquals("", UserRegistration.regId);
		assertFalse(pref.contains(UserRegistration.PREF_REG_ID));
		assertEquals(s(R.string.gcm_error), gcm(REG, "error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("New album out", gcm("RECEIVE", "message", "New album out"));
		assertEquals(s(R.string.gcm_deleted), gcm("RECEIVE", "message_type", "deleted_messages"));
	}
}
