/*
 * Follows the launch path once and prints what each screen loaded. It prepares the host, builds
 * SplashAct and moves the main looper 2000 ms so the delayed start fires. It then builds HomeAct
 * from the intent that splash started, waits until its menu fills, and prints the counts and every
 * album, song and menu title. It asserts nothing, so it fails only if a step throws, for example
 * when splash started no activity.
 */
package com.cyrenia.topbollywood.moviesongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brabelor.template.AlbumCls;
import com.brabelor.template.AudioCls;
import com.brabelor.template.HomeItemCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (see README): launches SplashAct as the launcher does, on Robolectric as the
 * host, and prints each screen it opens. Not part of the test run (its name is not *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.prepare();
		Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashAct opened " + next.getComponent().getShortClassName());
		HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
		// Polls for up to about ten seconds; if the catalogue never loads, the printout shows
		// empty lists.
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		System.out.println("HomeAct loaded " + home.albums.size() + " albums and " + home.songs.size() + " songs");
		for (AlbumCls album : home.albums)
			System.out.println("  album " + album.getStrTitle() + " (" + album.getStrCategory() + ")");
		for (AudioCls song : home.songs)
			System.out.println("  song " + song.getStrTitle() + " - " + song.getStrArtist() + " [" + song.getStrAlbum() + "]");
		StringBuilder menu = new StringBuilder("HomeAct menu:");
		for (HomeItemCls item : home.menuItems)
			menu.append(" | ").append(item.getStrTitleText());
		System.out.println(menu);
	}
}
