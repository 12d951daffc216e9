package com.cyrenia.topbollywood.moviesongs;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * What a device gives the app and Robolectric leaves out: a signed package, mounted storage
 * with free space, and playable media for the server's songs.
 */
public final class Host {

	public static final String SERVER = "http://localhost:18080/";

	private Host() {
	}

	public static void prepare() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.signatures = new Signature[] { new Signature("0102030405") };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
		for (int i = 1; i <= 8; i++)
			addMedia(SERVER + "media/song" + i + ".wav");
		addMedia(SERVER + "media/missing.wav");
	}

	public static void addMedia(String source) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Runs the main looper until the condition holds or about ten seconds pass. */
	public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
