/*
 * Checks the draggable download panel on a song list and how a running download reacts to
 * connectivity broadcasts. Setup reuses SongDownloadTest to open the first album and points the
 * first song at a listening socket that never replies. It then starts that song's download so a
 * panel exists. Teardown pauses every download before closing the socket. The fling helpers
 * synthesise touch gestures on the activity, and broadcast sends a connectivity change and drains
 * the main looper.
 */
package com.brabelor.musiclib;

import static android.view.MotionEvent.*;
import static android.view.View.*;
import static com.cyrenia.topbollywood.moviesongs.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.widget.RelativeLayout.LayoutParams;
import com.brabelor.downloadmanager.android.*;
import com.brabelor.template.AudioCls;
import java.net.ServerSocket;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadPanelTest {
	SongDownloadTest t = new SongDownloadTest();
	ServerSocket ss;
	SongListAct act;
	DownloadManager dm;
	LayoutParams lay;

	void fling(int dy) {
		fling(0, dy);
	}

	void fling(int dx, int dy) {
		long s = SystemClock.uptimeMillis();
		// Four events 10 ms apart: DOWN at (160,200), two MOVEs, then UP at (160+3dx, 200+3dy);
		// for dy=50 the finger travels 150 px down.
		for (int i = 0; i < 4; i++)
			act.dispatchTouchEvent(obtain(s, s + 10 * i, i < 1 ? ACTION_DOWN : i > 2 ? ACTION_UP : ACTION_MOVE, 160 + dx * i, 200 + dy * i, 0));
	}

	void broadcast() {
		act.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void open() throws Exception {
		t.open(1);
		act = t.act;
		ss = new ServerSocket(0);
		((AudioCls) act.songListAdapter.getItem(0)).setStrSLink("http://localhost:" + ss.getLocalPort() + "/s");
		t.row(0, ximgvwListItemDownload).performClick();
		dm = BaseActivity.downloadManager;
		lay = (LayoutParams) act.findViewById(DragableParentView).getLayoutParams();
	}

	@After
	public void close() throws Exception {
		dm.getDownloadList().forEach(Downloader::pause);
		shadowOf(Looper.getMainLooper()).idle();
		ss.close();
		t.stop();
	}

	@Test
	public void flingDownPushesPanelAwayFlingUpBringsItBack() {
		int h = act.findViewById(MainLayoutParentView).getHeight();
		fling(50);
		// A downward fling hides the panel by setting its bottom margin to the full parent height.
		assertEquals(h, lay.bottomMargin);
		assertEquals(0, lay.rightMargin);
		fling(-50, 0);
		assertEquals(act.findViewById(MainLayoutParentView).getWidth(), lay.rightMargin);
		fling(50, 0);
		assertEquals(0, lay.rightMargin);
		// After the sideways flings, registerReceivers leaves the bottom margin at parent height
		// minus 200, and after an upward fling it sets it to 0.
		dm.registerReceivers();
		assertEquals(h - 200, lay.bottomMargin);
		fling(-50);
		dm.registerReceivers();
		assertEquals(0, lay.bottomMargin);
	}

	@Test
	public void lostNetworkEndsDownloadWithError() {
		broadcast();
		assertEquals(VISIBLE, t.vis(0, xprogBarDownload));
		// Only after the active network is cleared does the next broadcast turn the download into
		// ERROR, restore the row icon and toast the network message.
		shadowOf(act.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		broadcast();
		assertEquals(Downloader.DownloadStatus.ERROR, dm.getDownloadList().get(0).getStatus());
		assertEquals(VISIBLE, t.vis(0, ximgvwListItemDownload));
		assertEquals(INVISIBLE, t.vis(0, xprogBarDownload));
		assertEquals(com.brabelor.utilities.AppConstants.NetworkErrorMessage, ShadowToast.getTextOfLatestToast());
		java.util.List<Integer> seen = new java.util.ArrayList<>();
		// The listener records each action and returns false so nothing is consumed; once the
		// download has failed the fling leaves the panel at 0 and the UP still reaches the list.
		act.lstvwSongs.setOnTouchListener((v, e) -> seen.add(e.getActionMasked()) && false);
		fling(50);
		assertEquals(0, lay.bottomMargin);
		assertTrue(seen.contains(ACTION_UP));
	}
}
