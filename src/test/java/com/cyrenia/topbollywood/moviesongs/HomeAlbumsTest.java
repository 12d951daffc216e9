/*
 * Tests HomeAct, its album grids, the song list and the exit dialog, starting each time from a
 * prepared host. splash() runs SplashAct past its 2000 ms delay, home() follows it to HomeAct and
 * waits until the menu fills, and next() builds whatever activity the given one started. reset
 * runs before and after every test, because the media player and the selected artist id are static
 * and would otherwise carry over.
 */
package com.cyrenia.topbollywood.moviesongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.brabelor.musiclib.*;
import com.brabelor.template.*;
import com.brabelor.utilities.AppConstants;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeAlbumsTest {
	@Before
	@After
	public void reset() {
		BaseActivity.mediaPlayer = null;
		BaseActivity.LIST_ARTIST_ID = -1;
	}

	static SplashAct splash() {
		Host.prepare();
		var s = Robolectric.buildActivity(SplashAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return s;
	}

	static HomeAct home() throws Exception {
		var h = next(splash(), HomeAct.class);
		Host.idleUntil(() -> !h.menuItems.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		return h;
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void homeLoadsAndCachesCatalogue() throws Exception {
		var h = home();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String menu = "";
		for (HomeItemCls i : h.menuItems)
			menu += i.getStrTitleText() + (i.more_apps_required ? "*," : ",");
		assertEquals("Home,Latest,Popular,Favourites,Movie Ringtones*,About Us,", menu);
		assertEquals("4,8", h.albums.size() + "," + h.songs.size());
		// The catalogue version is stored as the float 2 in the "versionNo" preferences and
		// compared with no tolerance.
		assertEquals(2f, h.getSharedPreferences("versionNo", 0).getFloat("VERSION", 0), 0);
	}

	@Test
	public void gridsShowCategoryAlbums() throws Exception {
		var h = home();
		String t = "";
		// Pass 0 taps the first image and pass 1 the second; each opens an AlbumActivity whose
		// category and album titles are gathered into one string.
		for (int c = 0; c < 2; c++) {
			h.findViewById(c == 0 ? R.id.ximgSongs1 : R.id.ximgSongs2).performClick();
			var a = next(h, AlbumActivity.class);
			GridView g = a.findViewById(R.id.xgrdvwAlbums);
			t += a.category + ":";
			for (int i = 0; i < g.getCount(); i++) {
				// Each cell view is built straight from the adapter, because the grid lays out no
				// children here.
				var v = g.getAdapter().getView(i, null, g);
				t += ((TextView) v.findViewById(R.id.xtxtvwAlbumTitle)).getText() + ",";
				ImageView iv = v.findViewById(R.id.ximgvwAlbumThumb);
				// Thumbnails load in the background, so the test polls until each ImageView holds
				// a bitmap.
				Host.idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable);
				assertTrue(iv.getDrawable() instanceof BitmapDrawable);
			}
		}
		assertEquals("0:Monsoon Letters,City of Lanterns,1:Golden Harvest,River Songs,", t);
	}

	@Test
	public void albumTapOpensItsSongs() throws Exception {
		var h = home();
		h.findViewById(R.id.ximgSongs2).performClick();
		var a = next(h, AlbumActivity.class);
		((GridView) a.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, 1, 4);
		var s = next(a, SongListAct.class);
		assertEquals(4, BaseActivity.LIST_ARTIST_ID);
		assertEquals("River Songs", ((TextView) s.findViewById(R.id.xtxtvwHeaderTitle)).getText() + "");
		String t = "";
		for (int i = 0; i < s.songListAdapter.getCount(); i++)
			t += ((AudioCls) s.songListAdapter.getItem(i)).getStrTitle() + ";";
		assertEquals("Boatman's Call;Lost Current;", t);
	}

	static AlbumActivity album(Intent i) {
		return Robolectric.buildActivity(AlbumActivity.class, i).setup().get();
	}

	@Test
	public void albumWithoutDataFinishes() throws Exception {
		splash();
		var na = AppConstants.DataNotAvailable;
		var i = new Intent().putExtra("CATEGORY", 0).putParcelableArrayListExtra("com.brabelor.musiclib.ALBUM_LIST",
				new ArrayList<AlbumCls>());
		// A null intent and an intent with an empty album list both make the activity finish at
		// once with the DataNotAvailable toast.
		for (Intent e : new Intent[] { null, i }) {
			ShadowToast.reset();
			assertTrue(album(e).isFinishing());
			assertEquals(na, ShadowToast.getTextOfLatestToast());
		}
		// With an empty song list added, the activity stays open and shows an alert; only its
		// positive button finishes the activity.
		var a = album(i.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", new ArrayList<AudioCls>()));
		assertFalse(a.isFinishing());
		assertEquals(na, shadowOf(click(Dialog.BUTTON_POSITIVE)).getMessage() + "");
		assertTrue(a.isFinishing());
	}

	/**
	 * Clicks a button on the latest alert, idles so the click handler runs, and checks the dialog
	 * closed. The dialog is returned so its message can be read.
	 */
	static AlertDialog click(int button) {
		var d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		return d;
	}

	@Test
	public void backAsksThenExitStopsAll() throws Exception {
		var h = home();
		h.onBackPressed();
		click(Dialog.BUTTON_NEGATIVE);
		assertFalse(h.isFinishing());
		// A playing player, a posted notification and a set BASE_OPENED flag are put in place so
		// that each effect of exiting can be checked.
		var mp = BaseActivity.mediaPlayer = new MediaPlayer();
		mp.setDataSource(Host.SERVER + "media/song1.wav");
		mp.prepare();
		mp.start();
		var nm = h.getSystemService(NotificationManager.class);
		nm.notify(BaseActivity.iNotificationID, new Notification());
		var sp = PreferenceManager.getDefaultSharedPreferences(h);
		sp.edit().putBoolean("BASE_OPENED", true).commit();
		h.onBackPressed();
		// Confirming the exit stops and clears the player, cancels the notification, resets the
		// flag, finishes the activity and kills the process.
		click(Dialog.BUTTON_POSITIVE);
		assertNull(BaseActivity.mediaPlayer);
		assertFalse(mp.isPlaying());
		assertNull(shadowOf(nm).getNotification(BaseActivity.iNotificationID));
		assertFalse(sp.getBoolean("BASE_OPENED", true));
		assertTrue(h.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
