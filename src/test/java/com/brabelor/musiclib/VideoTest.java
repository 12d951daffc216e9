/*
 * Tests the video list and video player screens. setUp prepares the host, empties the download
 * manager's list and configures both screens through static entity objects holding this app's
 * layout and view ids. open builds the list from a parcelable list of videos with the given links,
 * and the view helpers read laid-out list children by row. Tests cover playback and resume,
 * missing links and offline errors, the download button, progress and status callbacks, and the
 * in-app purchase gate.
 */
package com.brabelor.musiclib;

import static com.cyrenia.topbollywood.moviesongs.R.id.*;
import static com.brabelor.utilities.AppConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.Downloader.DownloadStatus;
import com.brabelor.entity.*;
import com.brabelor.template.VideoCls;
import com.cyrenia.topbollywood.moviesongs.*;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import unnamed.IInAppBillingService.Stub;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	static final String M = Host.SERVER + "media/", S1 = M + "song1.wav", S2 = M + "song2.wav", NO = M + "missing.wav";
	static final int DL = ximgvwVideoDownload, BAR = xprogBarVideoDownload, PCT = xtxtvwVideoDownloadPercent;
	VideoListAct act;
	Intent next;

	@Before
	public void setUp() {
		Host.prepare();
		// The manager is reached through a built splash activity and its list cleared, so earlier
		// downloads don't count here.
		DownloadManager.getInstance(Robolectric.buildActivity(SplashAct.class).setup().get()).getDownloadList().clear();
		VideoListEntity e = new VideoListEntity();
		e.videolistLayoutid = R.layout.video_list_screen;
		e.videoItemLayoutid = R.layout.video_list_item;
		e.lstvwVideoid = xlstvwVideos;
		e.imgvwThumbid = ximgvwVideoThumb;
		e.progBarVideoDownloadID = BAR;
		e.txtvwDownloadPercentID = PCT;
		e.txtvwTitleid = xtxtvwVideoTitle;
		e.txtvwArtistid = xtxtvwVideoArtist;
		e.res_id_list_play = ximgvwVideoListPlay;
		e.imgvwDwnloadid = DL;
		e.framelayParentid = xframelayVideoParent;
		e.headerText = "Videos";
		// Both screens are configured before any of their activities is built.
		VideoListAct.initVideoListAct(e);
		VideoViewEntity v = new VideoViewEntity();
		v.videoviewLayoutid = R.layout.video_view_screen;
		v.videovwID = xvideoView;
		VideoViewAct.initvideoView(v);
	}

	@After
	public void tearDown() {
		BaseActivity.baseEntity.IN_APP_REQUIRED = false;
		// Purchase gating and owned products are reset so the purchase test cannot affect the
		// others.
		Stub.clearOwnedForTest();
	}

	void open(String... links) {
		ArrayList<VideoCls> l = new ArrayList<>();
		for (int i = 0; i < links.length; i++) {
			VideoCls v = new VideoCls();
			v.setStrTitle("Video " + (i + 1));
			v.setStrArtist("Artist " + (i + 1));
			v.setStrTlink(Host.SERVER + "images/album1.png");
			v.setStrVLink(links[i]);
			l.add(v);
		}
		act = Robolectric.buildActivity(VideoListAct.class, new Intent(RuntimeEnvironment.getApplication(), VideoListAct.class)
				.putParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST", l)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	View v(int row, int id) {
		// getChildAt sees only rows the list has laid out, so these helpers read realised rows,
		// not adapter positions.
		return act.lstvwVideos.getChildAt(row).findViewById(id);
	}

	String text(int row, int id) {
		return ((TextView) v(row, id)).getText().toString();
	}

	boolean vis(int row, int id) {
		return v(row, id).getVisibility() == View.VISIBLE;
	}

	Intent tap(int row) {
		// Returns null when the tap starts no activity, which tests use to detect a refused play.
		act.lstvwVideos.performItemClick(act.lstvwVideos.getChildAt(row), row, row);
		return shadowOf(act).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void listShowsVideosAndRowTapPlaysIt() throws Exception {
		open(S1, S2);
		assertEquals("Videos", act.txtvwHeaderTitle.getText().toString());
		assertEquals("Video 2 Artist 2", text(1, xtxtvwVideoTitle) + " " + text(1, xtxtvwVideoArtist));
		assertTrue(vis(1, DL) && !vis(1, ximgvwVideoListPlay));
		ImageView th = (ImageView) v(1, ximgvwVideoThumb);
		// The thumbnail arrives later from the host's image, so poll for a bitmap.
		Host.idleUntil(() -> th.getDrawable() instanceof BitmapDrawable);
		assertTrue(th.getDrawable() instanceof BitmapDrawable);
		ActivityController<VideoViewAct> c = Robolectric.buildActivity(VideoViewAct.class, tap(1)).setup();
		VideoView vv = c.get().videoView;
		ShadowVideoView sv = shadowOf(vv);
		assertEquals(S2, sv.getVideoPath());
		assertEquals("Video 2", toast());
		sv.getOnPreparedListener().onPrepared(null);
		// The position at pause is 5000; seeking to 0 while paused must not stick, since resume
		// restores 5000 and plays.
		vv.seekTo(5000);
		c.pause();
		vv.seekTo(0);
		c.resume();
		assertEquals(5000, vv.getCurrentPosition());
		assertTrue(vv.isPlaying());
		sv.getOnCompletionListener().onCompletion(null);
		assertTrue(c.get().isFinishing());
		// Rebinding row 1 into row 0's view must replace the title; clicking its download then
		// queues video 2's URL.
		View r = act.videoListAdapter.getView(0, null, act.lstvwVideos);
		act.videoListAdapter.getView(1, r, act.lstvwVideos);
		assertEquals("Video 2", ((TextView) r.findViewById(xtxtvwVideoTitle)).getText().toString());
		r.findViewById(DL).performClick();
		assertEquals(S2, act.downloadManager.getDownloadList().get(0).getUrl());
		Host.idleUntil(() -> act.downloadManager.getStatus(S2) == DownloadManager.Status.COMPLETE);
	}

	@Test
	public void noLinkOfflineEmptyAndPlayerErrors() {
		// Row 1 has no link, so the tap starts nothing and toasts; row 0 starts the player, whose
		// error listener shows a dialog.
		open(S1, null);
		assertNull(tap(1));
		assertEquals("Video Can't be Played", toast());
		next = tap(0);
		shadowOf(Robolectric.buildActivity(VideoViewAct.class, next).setup().get().videoView).getOnErrorListener().onError(null, 1, 0);
		assertEquals("Video not able to play", dialog());
		// Offline, a tap refuses to start, building the player from the saved intent leaves no
		// video view, and the download icon stays, each showing the network error.
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertNull(tap(0));
		assertEquals(NetworkErrorMessage, dialog());
		assertNull(Robolectric.buildActivity(VideoViewAct.class, next).setup().get().videoView);
		assertEquals(NetworkErrorMessage, dialog());
		v(1, DL).performClick();
		assertEquals(NetworkErrorMessage, dialog());
		assertTrue(vis(1, DL));
		ShadowAlertDialog.reset();
		// An empty list shows the no-data message and finishes the activity.
		open();
		assertEquals(DataNotAvailable, dialog());
		assertTrue(act.isFinishing());
	}

	@Test
	public void downloadButtonQueuesAndRowsFollow() throws Exception {
		open(S1, NO);
		// Zero free blocks fail the space check and leave the icon visible.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100, 0, 0);
		v(0, DL).performClick();
		assertEquals("Not enough free space to download", toast());
		assertTrue(vis(0, DL));
		ShadowToast.reset();
		// After Host.prepare the download proceeds: the icon hides, completion toasts with the
		// title, and bar and icon end hidden.
		Host.prepare();
		v(0, DL).performClick();
		assertFalse(vis(0, DL));
		Host.idleUntil(() -> toast() != null);
		assertEquals("Video 1 Download Completed!", toast());
		assertFalse(vis(0, BAR) || vis(0, DL));
		v(1, DL).performClick();
		// The missing file fails, so the activity records it as cancelled and restores the icon.
		Host.idleUntil(() -> act.alCancelledDownloads.contains(NO));
		assertTrue(vis(1, DL));
		assertEquals(NetworkErrorMessage, toast());
		// A completed video is not queued again; the list still holds two entries.
		v(0, DL).performClick();
		assertEquals("Video Already Downloaded..", toast());
		assertEquals(2, act.downloadManager.getDownloadList().size());
		// Reopening shows the downloaded video with its play icon and no download icon.
		open(S1, S2);
		assertTrue(vis(0, ximgvwVideoListPlay) && !vis(0, DL));
	}

	@Test
	public void downloadCallbacksUpdateFirstRowWithMatchingLink() {
		// Two rows share S2; callbacks match links ignoring case and update only the first match,
		// row 1.
		open(S1, S2, S2);
		act.onItemDownloadProgressChanged(S2.toUpperCase(), 45);
		assertEquals("45%", text(1, PCT));
		assertEquals(45, ((ProgressBar) v(1, BAR)).getProgress());
		assertTrue(vis(1, BAR) && !vis(1, DL));
		assertEquals("", text(2, PCT) + text(0, PCT));
		// Progress 100 hides bar and icon, 0 shows the icon again, and an unknown link changes no
		// row.
		act.onItemDownloadProgressChanged(S2, 100);
		assertFalse(vis(1, BAR) || vis(1, DL));
		act.onItemDownloadProgressChanged(S2, 0);
		assertTrue(!vis(1, BAR) && vis(1, DL));
		act.onItemDownloadProgressChanged(NO, 30);
		assertTrue(vis(0, DL) && vis(2, DL));
		// COMPLETE toasts the title and hides the icon only on the first matching row.
		act.onDownloadStatusChanged(DownloadStatus.COMPLETE, S2.toUpperCase(), null);
		assertEquals("Video 2 Download Completed!", toast());
		assertTrue(!vis(1, DL) && vis(2, DL));
		act.onItemDownloadProgressChanged(S1, 60);
		// ERROR restores the icon, hides the bar and resets its progress to 0.
		act.onDownloadStatusChanged(DownloadStatus.ERROR, S1, null);
		assertTrue(vis(0, DL) && !vis(0, BAR));
		assertEquals(0, ((ProgressBar) v(0, BAR)).getProgress());
	}

	@Test
	public void purchaseGateShutByStandIn() throws Exception {
		// With purchase required and the product not owned, playing and downloading both toast a
		// purchase failure and queue nothing. Once the product is owned, a tap passes the link in
		// the videoUrl extra.
		BaseActivity.baseEntity.IN_APP_REQUIRED = true;
		BaseActivity.baseEntity.IN_APP_PRODUCT_ID = "videos";
		open(S1, S2);
		// The purchase check answers later, so keep tapping until a player starts or a toast
		// appears.
		Host.idleUntil(() -> tap(0) != null || toast() != null);
		assertEquals("Purchase could not be completed.", toast());
		ShadowToast.reset();
		v(1, DL).performClick();
		assertEquals("Purchase could not be completed.", toast());
		assertTrue(act.downloadManager.getDownloadList().isEmpty());
		Stub.setOwnedForTest("videos");
		open(S1, S2);
		Host.idleUntil(() -> (next = tap(0)) != null);
		assertEquals(S1, next.getStringExtra("videoUrl"));
	}
}
