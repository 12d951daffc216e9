/*
 * Runs SplashAct on a prepared host and moves the main looper 2000 ms. It then checks that splash
 * started HomeAct and is finishing, builds HomeAct from that intent and polls until its menu
 * fills, and checks the album, song and menu counts.
 */
package com.cyrenia.topbollywood.moviesongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher path: SplashAct, after its delay, opens HomeAct, which loads the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensHomeWhichLoadsCatalogueAndMenu() throws Exception {
		Host.prepare();
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		// 2000 ms of looper time lets splash's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
		// The catalogue loads in the background, so the test polls the looper instead of checking
		// at once.
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		assertEquals(4, home.albums.size());
		assertEquals(8, home.songs.size());
		// Home, Latest, Popular, Favourites, one more-app, About Us
		assertEquals(6, home.menuItems.size());
	}
}
