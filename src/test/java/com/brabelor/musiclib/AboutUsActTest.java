/*
 * Walks from splash through home, album grid and song list to the last header dropdown entry, then
 * checks the about screen. It verifies the text and its colour, two logo taps that fire view
 * intents, and the register button that opens the registration form. The form is filled and
 * submitted. The test then reads the host's registrations log for the posted fields, checks the
 * stored registered flag and that control returns to home.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.*;

import com.brabelor.pushnotification.android.UserRegistration;
import com.cyrenia.topbollywood.moviesongs.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActTest {

	@After
	public void tearDown() {
		// The media player is static on BaseActivity, so clearing it keeps this test's player out
		// of later tests.
		BaseActivity.mediaPlayer = null;
	}

	/**
	 * Pops the oldest unconsumed started-activity intent, so each call must line up with one
	 * launch in order.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aboutFromMenuOpensLinksAndForm() throws Exception {
		Host.prepare();
		UserRegistration.regId = "";
		Robolectric.buildActivity(SplashAct.class).setup();
		// Two seconds of idling lets the splash screen's posted work queue the home intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		HomeAct home = Robolectric.buildActivity(HomeAct.class, next()).setup().get();
		// Home fills its menu later, so wait for items before clicking into songs.
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		home.findViewById(R.id.ximgSongs1).performClick();
		AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, next()).setup().get();
		((GridView) albums.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, 0, 0);
		BaseActivity songs = Robolectric.buildActivity(SongListAct.class, next()).setup().get();
		songs.txtvwHeaderTitle.performClick();
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.xlstvwDropdown);
		// The last dropdown entry is the one that leads to the about screen.
		menu.performItemClick(null, menu.getCount() - 1, 0);
		AboutUsAct about = Robolectric.buildActivity(AboutUsAct.class, next()).setup().get();

		TextView text = about.findViewById(R.id.xtxtAboutText);
		assertEquals(about.getString(R.string.about_us_content), text.getText().toString());
		// 0xFFFFFFFF is opaque white.
		assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
		about.findViewById(R.id.ximgvwBrandLogo).performClick();
		assertEquals("http://www.developer.example", next().getDataString());
		about.findViewById(R.id.ximgvwClientLogo).performClick();
		assertEquals("http://www.label.example", next().getDataString());
		about.findViewById(R.id.ximgvwRegister).performClick();
		Intent form = next();
		assertEquals(UserRegistration.class.getName(), form.getComponent().getClassName());

		// A nanoTime suffix makes the id unique, so the contains check cannot match a registration
		// logged by an earlier run.
		String id = "about-" + System.nanoTime();
		UserRegistration.regId = id;
		UserRegistration reg = Robolectric.buildActivity(UserRegistration.class, form).setup().get();
		((EditText) reg.findViewById(R.id.xpushedtName)).setText("Asha");
		((EditText) reg.findViewById(R.id.xpushedtlocation)).setText("Pune");
		((EditText) reg.findViewById(R.id.xpushedtEmaiId)).setText("asha@mail.example");
		reg.findViewById(R.id.xpushbtnRegister).performClick();
		// Submission does not finish within the click, so wait until the form is finishing before
		// reading the log.
		Host.idleUntil(reg::isFinishing);
		assertTrue(new String(new URL(Host.SERVER + "registrations").openStream().readAllBytes()).contains(
				"register {regId=" + id + ", name=Asha, location=Pune, email=asha@mail.example, productCode=MOVIESONGS01}"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(reg).getBoolean("UserRegistration", false));
		assertEquals(HomeAct.class.getName(), next().getComponent().getClassName());
	}
}
