/*
 * Tests when interstitial and banner ads load and show, and which analytics hits are sent, by
 * reading the static counters on InterstitialAd and AdView and the Tracker.alHits list. setUp
 * zeroes those counters and then builds SplashAct, whose timer starts at once. Time moves only
 * when a test advances the main looper, so delayed work runs at known points. Each screen is
 * reached by taking the intent the previous activity started and building that activity.
 */
package com.cyrenia.topbollywood.moviesongs;

import static android.app.ActivityManager.RunningAppProcessInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.utilities.AppConstants;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** Ads and analytics, seen through the stand-ins' records. */
@RunWith(RobolectricTestRunner.class)
public class AdsTrackingTest {
	static final String UNIT = "interstitial-ad-unit", VIEWED = "Screen viewed";
	SplashAct splash;
	/**
	 * AppConstants.iAdsAfterTimeLimit is in seconds; it is turned into milliseconds to match the
	 * looper clock.
	 */
	long limit = AppConstants.iAdsAfterTimeLimit * 1000L;

	@Before
	public void setUp() {
		Host.prepare();
		InterstitialAd.iLoadCount = InterstitialAd.iShownCount = AdView.iLoadCount = 0;
		InterstitialAd.strLastAdUnitId = AdView.strLastAdUnitId = null;
		Tracker.alHits.clear();
		BaseActivity.bSongPaused = false;
		splash = Robolectric.buildActivity(SplashAct.class).setup().get();
	}

	@After
	public void tearDown() {
		// mediaPlayer is static, so it is released and cleared to keep a player from carrying into
		// the next test.
		if (BaseActivity.mediaPlayer != null)
			BaseActivity.mediaPlayer.release();
		BaseActivity.mediaPlayer = null;
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Replaces the running-process list with one entry of the given importance, so the app can be
	 * made to look backgrounded or another app can be made to look foreground.
	 */
	private void procs(String name, int importance) {
		RunningAppProcessInfo p = new RunningAppProcessInfo(name, 1, null);
		p.importance = importance;
		shadowOf(splash.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(p));
	}

	private void ads(int loads, int shown) {
		assertEquals(loads, InterstitialAd.iLoadCount);
		assertEquals(shown, InterstitialAd.iShownCount);
	}

	/**
	 * Checks the latest hit by its type and its category, action, label and value keys; a key that
	 * was not sent compares as null.
	 */
	private void hit(String ec, String ea, String el, String ev) {
		Map<String, String> h = Tracker.alHits.get(Tracker.alHits.size() - 1);
		assertEquals(Arrays.asList("event", ec, ea, el, ev),
				Arrays.asList(h.get("&t"), h.get("&ec"), h.get("&ea"), h.get("&el"), h.get("&ev")));
	}

	/**
	 * Asserts that the next started activity is of class c, builds it from that intent and then
	 * idles the main looper so its posted work has run. Each call uses up that started intent.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> c, Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void splashShowsInterstitialAfterLimitWhenForeground() {
		idle(limit - 100);
		ads(0, 0);
		// At limit + 100 ms the timer has fired, giving one load and one show.
		idle(200);
		ads(1, 1);
		assertEquals(UNIT, InterstitialAd.strLastAdUnitId);
	}

	@Test
	public void splashInBackgroundOrOtherForegroundAppRetriesLater() {
		procs(splash.getPackageName(), IMPORTANCE_BACKGROUND);
		// Three full limits pass while the app is backgrounded, and then one while another app is
		// foreground, without any ad.
		idle(limit * 3);
		procs("other.app", IMPORTANCE_FOREGROUND);
		idle(limit);
		ads(0, 0);
		procs(splash.getPackageName(), IMPORTANCE_FOREGROUND);
		// Once the app is foreground again, one ad comes within a single limit.
		idle(limit);
		ads(1, 1);
		// Two more limits bring no second ad, so splash shows it only once.
		idle(limit * 2);
		ads(1, 1);
	}

	@Test
	public void newUserHomeAlbumSongListLoadShowAndTrack() throws Exception {
		idle(2000);
		HomeAct home = open(HomeAct.class, splash).get();
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		ads(1, 1);
		assertEquals(UNIT, InterstitialAd.strLastAdUnitId);
		hit(HomeAct.class.getName() + " screen", VIEWED, "App Start", null);
		home.trackEvent("c", "a", "l", 7L);
		hit("c", "a", "l", "7");

		home.songsImageOne.performClick();
		AlbumActivity album = open(AlbumActivity.class, home).get();
		// Opening AlbumActivity adds one interstitial load and one show.
		ads(2, 2);
		hit(AlbumActivity.class.getName() + " screen", VIEWED, "App Start", null);

		((AdapterView<?>) album.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, 0, 0);
		ActivityController<SongListAct> c = open(SongListAct.class, album);
		SongListAct songs = c.get();
		// SongListAct loads one banner and puts the AdView first in its xadView container.
		assertEquals(1, AdView.iLoadCount);
		assertEquals("banner-ad-unit", AdView.strLastAdUnitId);
		assertTrue(((ViewGroup) songs.findViewById(R.id.xadView)).getChildAt(0) instanceof AdView);
		hit(SongListAct.class.getName() + " screen", VIEWED, null, null);
		songs.TrackEvent("s", "c", null, 3L);
		hit("s", "c", null, "3");

		int hits = Tracker.alHits.size();
		// Leaving and returning to the screen adds exactly one hit, a new screen view.
		c.pause().stop().restart().resume();
		assertEquals(hits + 1, Tracker.alHits.size());
		hit(SongListAct.class.getName() + " screen", VIEWED, null, null);
	}

	@Test
	public void playerInterstitialsFollowShowAdFlags() throws Exception {
		idle(2000);
		HomeAct home = open(HomeAct.class, splash).get();
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		home.songsImageOne.performClick();
		AlbumActivity album = open(AlbumActivity.class, home).get();
		((AdapterView<?>) album.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, 0, 0);
		SongListAct songs = open(SongListAct.class, album).get();
		ads(2, 2);
		// A tap on the header title shows no interstitial, while Next and a song tap below each
		// show one.
		songs.findViewById(R.id.xtxtvwHeaderTitle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ads(2, 2);
		songs.findViewById(R.id.ximgvwNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ads(3, 3);
		((AdapterView<?>) songs.findViewById(R.id.lstvwSongs)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ads(4, 4);
	}
}
