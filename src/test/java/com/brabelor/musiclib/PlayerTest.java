/*
 * Exercises the player bar and playback across song lists. It covers the automatic start of an
 * album's first song, the seek bar and time labels, advancing at track end, pause and
 * previous/next wrapping, and streaming versus a downloaded file. It also checks which list
 * highlights the playing row, the running notification, sharing and the header dropdown. Setup
 * resets the statics and the download manager singleton, goes splash to home and opens the album
 * grid. Tests open lists with list, tap rows and read state through the player shadow and static
 * fields.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.brabelor.musiclib.BaseActivity.*;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.*;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.helper.MainActivity;
import com.brabelor.utilities.AppConstants;
import com.cyrenia.topbollywood.moviesongs.*;
import com.google.android.gms.ads.InterstitialAd;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	static final String S = Host.SERVER + "media/song";
	HomeAct home;
	AlbumActivity album;

	@Before
	public void start() throws Exception {
		// Calling end first clears a player or sliding menu left in statics before this test
		// starts.
		end();
		bSongPaused = false;
		iPosition = BASE_ARTIST_ID = LIST_ARTIST_ID = -1;
		// Reflection nulls the private singleton so the download manager is created afresh for
		// this test's context.
		java.lang.reflect.Field f = DownloadManager.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		popupWindow = null;
		Host.prepare();
		Robolectric.buildActivity(SplashAct.class).setup();
		idle(2000);
		home = Robolectric.buildActivity(HomeAct.class, next()).setup().get();
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		home.findViewById(R.id.ximgSongs1).performClick();
		album = Robolectric.buildActivity(AlbumActivity.class, next()).setup().get();
	}

	@After
	public void end() {
		mediaPlayer = null;
		MainActivity.mSlidingMenu = null;
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	SongListAct list(int pos) {
		((GridView) album.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, pos, 0);
		SongListAct a = Robolectric.buildActivity(SongListAct.class, next()).setup().get();
		// idle(0) runs tasks already due without advancing the clock.
		idle(0);
		return a;
	}

	void tap(SongListAct a, int row) {
		a.lstvwSongs.performItemClick(null, row, 0);
		idle(0);
	}

	void plays(String src, int pos) {
		// Both sides go through DataSource so a URL and a file path are compared the way the
		// shadow stores them.
		assertEquals(DataSource.toDataSource(src), shadowOf(mediaPlayer).getDataSource());
		assertEquals(pos, iPosition);
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	int color(SongListAct a, int row) {
		return ((TextView) a.songListAdapter.getView(row, null, a.lstvwSongs).findViewById(R.id.xtxtvwSongTitle)).getCurrentTextColor();
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	int img(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.ximgvwPlayPause)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listPlaysFirstSongBarFollowsToNext() {
		SongListAct a = list(0);
		assertEquals("Monsoon Letters", text(a, R.id.xtxtvwHeaderTitle));
		assertEquals(2, a.songListAdapter.getCount());
		plays(S + "1.wav", 0);
		assertTrue(mediaPlayer.isPlaying());
		assertEquals(1, BASE_ARTIST_ID);
		assertEquals("Rain on the Roof", text(a, R.id.xtxtvwBaseTitle));
		assertEquals(R.drawable.pause, img(a));
		// Yellow marks the playing row in the list that is playing; the other rows stay white.
		assertEquals(Color.YELLOW, color(a, 0));
		assertEquals(Color.WHITE, color(a, 1));
		((com.brabelor.template.AudioCls) a.songListAdapter.getItem(0)).setStrArtist("");
		android.view.View r = a.songListAdapter.getView(0, null, a.lstvwSongs);
		assertEquals(android.view.View.GONE, r.findViewById(R.id.xtxtvwSongArtist).getVisibility());
		a.songListAdapter.getView(1, r, a.lstvwSongs);
		assertEquals(android.view.View.VISIBLE, r.findViewById(R.id.xtxtvwSongArtist).getVisibility());
		// After 5.5 s of playback on a 60 s track, the bar reads 5 whole seconds.
		idle(5500);
		SeekBar sk = a.findViewById(R.id.xskBar);
		assertEquals(60000, sk.getMax());
		assertEquals(5, sk.getProgress() / 1000);
		assertEquals("0:05", text(a, R.id.xtxtvwCurrTime));
		assertEquals("1:00", text(a, R.id.xtxtvwTotalTime));
		// A seek bar's default key step is a twentieth of its max, 3000 of 60000, so one
		// DPAD_RIGHT moves 0:05 to 0:08.
		sk.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		idle(0);
		assertEquals("0:08", text(a, R.id.xtxtvwCurrTime));
		// Another 52 s passes the 60 s end, so completion moves on to song 2 at position 1.
		idle(52000);
		plays(S + "2.wav", 1);
		assertEquals("Paper Boats", text(a, R.id.xtxtvwBaseTitle));
	}

	@Test
	public void barPausesAndWrapsAtBothEndsAskingForAds() {
		SongListAct a = list(0);
		click(a, R.id.ximgvwPlayPause);
		assertTrue(bSongPaused);
		assertFalse(mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, img(a));
		click(a, R.id.ximgvwPlayPause);
		assertTrue(mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, img(a));
		int ads = InterstitialAd.iLoadCount;
		// Previous from the first song wraps to the last, and next from the last wraps to the
		// first; each of the three skips asks for one interstitial load.
		click(a, R.id.ximgvwPrev);
		plays(S + "2.wav", 1);
		click(a, R.id.ximgvwNext);
		plays(S + "1.wav", 0);
		click(a, R.id.ximgvwNext);
		plays(S + "2.wav", 1);
		assertEquals(ads + 3, InterstitialAd.iLoadCount);
	}

	@Test
	public void rowTapStreamsOrPlaysFileOrNetworkError() throws Exception {
		SongListAct a = list(0);
		int ads = InterstitialAd.iLoadCount;
		tap(a, 1);
		plays(S + "2.wav", 1);
		assertEquals(ads + 1, InterstitialAd.iLoadCount);
		a.songListAdapter.getView(1, null, a.lstvwSongs).findViewById(R.id.ximgvwListItemDownload).performClick();
		// Once song 2 is downloaded and registered as playable media, an offline tap on it plays
		// the local file. An offline tap on the undownloaded song 0 keeps that file playing and
		// shows the network error dialog.
		Host.idleUntil(() -> downloadManager.getStatus(S + "2.wav") == DownloadManager.Status.COMPLETE);
		String path = downloadManager.getFilePath(S + "2.wav");
		Host.addMedia(path);
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(a, 1);
		plays(path, 1);
		tap(a, 0);
		plays(path, 1);
		assertEquals(AppConstants.NetworkErrorMessage, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void onlyThePlayingListHighlights() {
		list(0);
		SongListAct b = list(1);
		plays(S + "1.wav", 0);
		// Opening a second list does not change playback, so its rows stay white until one is
		// tapped, which sets the base list id to 2.
		assertEquals(Color.WHITE, color(b, 0));
		tap(b, 1);
		assertEquals(2, BASE_ARTIST_ID);
		assertEquals(Color.YELLOW, color(b, 1));
	}

	@Test
	public void notificationOpensHomeThenList() throws Exception {
		list(0);
		Notification n = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(iNotificationID);
		String app = home.getString(R.string.app_name);
		assertEquals(app, "" + n.extras.get(Notification.EXTRA_TITLE));
		assertEquals("App is running! Rain on the Roof", "" + n.extras.get(Notification.EXTRA_TEXT));
		assertEquals(app + " App is running!", "" + n.tickerText);
		assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
		// The notification's content intent opens home, which highlights the second songs tile and
		// then starts a song list whose playing row is yellow.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HomeAct.class.getName(), i.getComponent().getClassName());
		HomeAct h = Robolectric.buildActivity(HomeAct.class, i).setup().get();
		assertEquals(h.getColor(R.color.home_highlight), ((ColorDrawable) h.findViewById(R.id.ximgSongs2).getBackground()).getColor());
		Intent f = next();
		assertEquals(SongListAct.class.getName(), f.getComponent().getClassName());
		SongListAct s = Robolectric.buildActivity(SongListAct.class, f).setup().get();
		assertEquals(Color.YELLOW, color(s, 0));
		Host.idleUntil(() -> !h.menuItems.isEmpty());
	}

	@Test
	public void shareOpensChooser() {
		SongListAct a = list(0);
		click(a, R.id.ximgvwShare);
		Intent c = next();
		assertEquals("Share via...", "" + c.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
		String app = a.getString(R.string.app_name);
		assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout amazing '" + app));
		assertEquals(app, s.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app, s.getStringExtra(Intent.EXTRA_TITLE));
	}

	@Test
	public void headerMenuOpensEachItemAndCloses() {
		SongListAct a = list(0);
		// Expected suffix for each dropdown position: the class name plus its CATEGORY extra, 9
		// when absent, or the data URI for the ringtones entry.
		String[] want = { ".HomeAct9", ".AlbumActivity0", ".AlbumActivity1", ".FavouriteListActivity9", "/apps/ringtones", ".AboutUsAct9" };
		// Positions 3 to 5 come first because picks 0 to 2 finish the list activity; every pick
		// must close the popup.
		for (int p : new int[] { 3, 4, 5, 0, 1, 2 }) {
			click(a, R.id.xtxtvwHeaderTitle);
			android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView l = w.getContentView().findViewById(R.id.xlstvwDropdown);
			assertEquals(6, l.getCount());
			l.performItemClick(null, p, p);
			assertFalse(w.isShowing());
			assertEquals(p < 3, a.isFinishing());
			Intent i = next();
			assertTrue((i.getData() != null ? i.getDataString() : i.getComponent().getClassName() + i.getIntExtra("CATEGORY", 9)).endsWith(want[p]));
		}
	}
}
