/*
 * Tests per-row and player-bar song downloads in a list opened from the second songs tile.
 * newProcess resets statics that would otherwise survive a simulated restart: the download manager
 * singleton, player, dialog flag and progress map. open walks splash, home and album grid into the
 * chosen album's list; DownloadPanelTest reuses open, row and vis. waitDone polls until each URL
 * leaves IN_PROGRESS, then sleeps and drains the looper so completion callbacks reach the rows.
 */
package com.brabelor.musiclib;

import static com.brabelor.downloadmanager.android.DownloadManager.Status.*;
import static com.cyrenia.topbollywood.moviesongs.R.id.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.*;
import android.os.*;
import android.view.View;
import android.widget.*;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.utilities.AppConstants;
import com.cyrenia.topbollywood.moviesongs.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongDownloadTest {
	/**
	 * S7 is expected to complete and S8 to fail.
	 */
	static final String S = Host.SERVER + "media/", S7 = S + "song7.wav", S8 = S + "missing.wav";
	Intent list;
	SongListAct act;

	public static void newProcess() {
		ReflectionHelpers.setStaticField(DownloadManager.class, "mInstance", null);
		BaseActivity.mediaPlayer = null;
		DownloadManager.isDialogVisible = false;
		// progressMap is static on SongListAct, so clearing it keeps progress from an earlier list
		// out of a new one.
		SongListAct.progressMap.clear();
	}

	void open(int album) throws Exception {
		newProcess();
		Host.prepare();
		SplashAct s = start(SplashAct.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		HomeAct h = start(HomeAct.class, shadowOf(s).getNextStartedActivity());
		Host.idleUntil(() -> !h.menuItems.isEmpty());
		h.findViewById(ximgSongs2).performClick();
		AlbumActivity a = start(AlbumActivity.class, shadowOf(h).getNextStartedActivity());
		((GridView) a.findViewById(xgrdvwAlbums)).performItemClick(null, album, 0);
		list = shadowOf(a).getNextStartedActivity();
		act = start(SongListAct.class, list);
	}

	static <T extends android.app.Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@After
	public void stop() {
		BaseActivity.mediaPlayer = null;
	}

	View row(int i, int id) {
		return act.songListAdapter.getView(i, null, act.lstvwSongs).findViewById(id);
	}

	int vis(int i, int id) {
		return row(i, id).getVisibility();
	}

	void waitDone(String... urls) throws Exception {
		for (String u : urls)
			Host.idleUntil(() -> BaseActivity.downloadManager.getStatus(u) != IN_PROGRESS);
		// The sleep and final idle give callbacks posted after the status change time to reach the
		// rows.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertSource(String p) {
		assertEquals(DataSource.toDataSource(p), shadowOf(BaseActivity.mediaPlayer).getDataSource());
	}

	@Test
	public void rowIconsDownloadAndFailLocalFilePlaysAfterRestart() throws Exception {
		open(1);
		row(0, ximgvwListItemDownload).performClick();
		row(1, ximgvwListItemDownload).performClick();
		DownloadManager dm = BaseActivity.downloadManager;
		// Progress for the failing URL is injected by hand so the row can be checked mid-download:
		// percent text, bar shown, icon hidden.
		dm.onDownloadProgressChanged(42, S8);
		assertEquals("42%", ((TextView) row(1, xtxtvwDownloadPercent)).getText().toString());
		assertEquals(VISIBLE, vis(1, xprogBarDownload));
		assertEquals(INVISIBLE, vis(1, ximgvwListItemDownload));
		waitDone(S7, S8);
		assertEquals(COMPLETE, dm.getStatus(S7));
		String p = dm.getFilePath(S7);
		// The saved file must have the full size of the served song7.
		assertEquals(8044, new java.io.File(p).length());
		assertEquals(VISIBLE, vis(0, ximgvwListPlayPause));
		assertEquals(INVISIBLE, vis(0, ximgvwListItemDownload));
		assertEquals(VISIBLE, vis(1, ximgvwListItemDownload));
		assertEquals(AppConstants.NetworkErrorMessage, ShadowToast.getTextOfLatestToast());

		// Registering the path lets the shadow player accept the local file; after newProcess a
		// rebuilt list still plays it, so the path is found without the old download manager.
		Host.addMedia(p);
		act.lstvwSongs.performItemClick(null, 0, 0);
		assertSource(p);
		newProcess();
		act = start(SongListAct.class, list);
		assertSource(p);
	}

	@Test
	public void playerButtonDownloadsOnlyOnlineWithSpace() throws Exception {
		open(0);
		DownloadManager dm = BaseActivity.downloadManager;
		View btn = act.findViewById(ximgvwDownload);
		ConnectivityManager cm = act.getSystemService(ConnectivityManager.class);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		int n = ShadowDialog.getShownDialogs().size();
		// Offline, the bar button and a row icon each show a dialog, the latest carrying the
		// network error message.
		shadowOf(cm).setActiveNetworkInfo(null);
		btn.performClick();
		row(1, ximgvwListItemDownload).performClick();
		assertEquals(n + 2, ShadowDialog.getShownDialogs().size());
		assertEquals(AppConstants.NetworkErrorMessage, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(cm).setActiveNetworkInfo(ni);
		// 100 blocks with zero free or available makes the free space check fail.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		btn.performClick();
		assertEquals("Not enough free space to download", ShadowToast.getTextOfLatestToast());

		// After Host.prepare the same bar download completes and the button is hidden.
		Host.prepare();
		btn.performClick();
		waitDone(S + "song5.wav");
		assertEquals(COMPLETE, dm.getStatus(S + "song5.wav"));
		assertEquals(INVISIBLE, btn.getVisibility());
	}
}
