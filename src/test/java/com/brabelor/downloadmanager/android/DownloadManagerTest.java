/*
 * Robolectric tests of DownloadManager. The first serves a 3000-byte file from a local HTTP server
 * that pauses halfway, so the in-progress panel and dialog can be checked before the download
 * finishes. The second checks file size formatting.
 */
package com.brabelor.downloadmanager.android;

import static com.brabelor.downloadmanager.android.DownloadManager.Status.*;
import static com.brabelor.downloadmanager.android.DownloadManager.DownloadManagerStatus.*;
import static com.brabelor.downloadmanager.android.R.id.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.brabelor.musiclib.SongDownloadTest;
import com.cyrenia.topbollywood.moviesongs.Host;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void runningDownloadShowsInPanelAndDialogThenCompletes() throws Exception {
		SongDownloadTest.newProcess();
		Host.prepare();
		Activity a = Robolectric.setupActivity(Activity.class);
		a.setContentView(R.layout.dynamic_layout_design);
		DownloadManager dm = DownloadManager.getInstance(a);
		View panel = a.findViewById(DragableParentView);
		CountDownLatch go = new CountDownLatch(1);
		HttpServer srv = HttpServer.create(new InetSocketAddress(0), 0);
		srv.createContext("/", x -> {
			// Declaring 3000 bytes up front gives the download a known total for the percentage
			// and size text.
			x.sendResponseHeaders(200, 3000);
			OutputStream o = x.getResponseBody();
			o.write(new byte[1500]);
			o.flush();
			try { go.await(); } catch (InterruptedException e) { }
			o.write(new byte[1500]);
			o.close();
		});
		srv.start();
		String url = "http://localhost:" + srv.getAddress().getPort() + "/a.wav";
		assertEquals(NOT_DOWNLOADED, dm.getStatus(url));
		assertNull(dm.getFilePath(url));
		assertEquals(ADDED, dm.addToDownloadList(url));
		assertEquals(IN_PROGRESS, dm.getStatus(url));
		assertEquals(ALREADY_IN_LIST, dm.addToDownloadList(url));
		assertEquals(VISIBLE, panel.getVisibility());
		Host.idleUntil(() -> dm.getDownloadList().get(0).getDownloadedSize() == 1500);
		// Advancing the main looper by one second lets pending UI updates run before the panel
		// text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("DOWNLOADING", text(panel, xtxtvwDownloadStatus));
		// 1500 of 3000 bytes is 50%.
		assertEquals("50%", text(panel, xtxtvwDownloadRowPercent));
		// 1500 / 1024 = 1.4648 gives 1.46 KB, and 3000 / 1024 = 2.9297 gives 2.93 KB.
		assertEquals("1.46 KB / 2.93 KB", text(panel, xtxtvwDownloadSize));

		dm.showDialog();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && DownloadManager.isDialogVisible);
		// The panel hides while the dialog shows, and returns when the dialog is hidden.
		assertEquals(GONE, panel.getVisibility());
		assertEquals("a.wav", text(d.findViewById(xlinlayDownloadDialogRows), xtxtvwDownloadName));
		d.findViewById(xbtnDownloadDialogHide).performClick();
		assertFalse(d.isShowing() || DownloadManager.isDialogVisible);
		assertEquals(VISIBLE, panel.getVisibility());

		go.countDown();
		// Completion hides the panel, so the test waits for that.
		Host.idleUntil(() -> panel.getVisibility() == GONE);
		srv.stop(0);
		assertEquals(GONE, panel.getVisibility());
		assertEquals(3000, new File(dm.getFilePath(url)).length());
		assertEquals(ALREADY_DOWNLOADED, dm.addToDownloadList(url));
	}

	@Test
	public void showFileSize() {
		String s = "";
		// 1023 stays in bytes, 1536 / 1024 is 1.5 KB, 2.25 × 2^20 is 2.25 MB, and 2^30 is 1 GB
		// with no trailing zeros.
		for (double b : new double[] { 1023, 1536, 2.25 * (1 << 20), 1 << 30 })
			s += DownloadManager.showFileSize(b) + ",";
		assertEquals("1023 B,1.5 KB,2.25 MB,1 GB,", s);
	}
}
