/*
 * Covers adding and removing favourites from song rows and from the favourites screen, and how
 * that changes current playback. Setup resets the static player state shared through BaseActivity,
 * then walks splash to home. album opens one album's song list, favourites opens the favourites
 * screen from the header dropdown, and seed writes two home songs straight into the table. Rows
 * are built fresh from each adapter, and icons are compared by the drawable resource they were
 * created from.
 */
package com.brabelor.musiclib;

import static com.brabelor.musiclib.FavouriteListActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.helper.DatabaseHelper_Favourites;
import com.brabelor.helper.MainActivity;
import com.cyrenia.topbollywood.moviesongs.*;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	static final String T = DatabaseHelper_Favourites.TABLE_NAME;
	HomeAct home;
	DatabaseHelper_Favourites db;

	@Before
	public void start() throws Exception {
		// These statics are shared between activities and outlive a test, so each is reset before
		// the app starts.
		mediaPlayer = null;
		audioCls = null;
		iPosition = BASE_ARTIST_ID = LIST_ARTIST_ID = -1;
		alPlayingList = new ArrayList<>();
		bSongPaused = false;
		popupWindow = null;
		MainActivity.mSlidingMenu = null;
		Host.prepare();
		Robolectric.buildActivity(SplashAct.class).setup();
		idle(2000);
		home = Robolectric.buildActivity(HomeAct.class, next()).setup().get();
		Host.idleUntil(() -> !home.menuItems.isEmpty());
		// A separate helper on home's context reads back what the activities wrote to the table.
		db = new DatabaseHelper_Favourites(home);
	}

	@After
	public void end() {
		mediaPlayer = null;
		FAVOURITE_LIST_ID = 0;
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	String link(int i) {
		return home.songs.get(i).getStrSLink();
	}

	SongListAct album(int i) {
		home.findViewById(R.id.ximgSongs1).performClick();
		AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, next()).setup().get();
		((GridView) albums.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, i, i);
		SongListAct a = Robolectric.buildActivity(SongListAct.class, next()).setup().get();
		idle(100);
		return a;
	}

	FavouriteListActivity favourites(BaseActivity from) {
		from.txtvwHeaderTitle.performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.xlstvwDropdown)).performItemClick(null, 3, 3);
		Intent i = next();
		assertEquals(1, i.getIntExtra("FAVOURITE_LIST_ID", 0));
		return Robolectric.buildActivity(FavouriteListActivity.class, i).setup().get();
	}

	void seed() {
		// Songs 0 and 2 are stored, so favourites row 0 is song 0 and row 1 is song 2.
		for (int i : new int[] { 0, 2 })
			db.addSong(home.songs.get(i), T, "0", "0");
	}

	static View row(SongListAct a, int i) {
		return a.songListAdapter.getView(i, null, a.lstvwSongs);
	}

	static View row(FavouriteListActivity f, int i) {
		return f.favouriteAdapter.getView(i, null, f.lstvwFavourites);
	}

	static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int icon(View row) {
		return image(row, R.id.ximgvwFavouriteIcon);
	}

	static void fav(View row) {
		row.findViewById(R.id.ximgvwFavouriteIcon).performClick();
	}

	@Test
	public void songRowIconAddsRemovesAndPersists() {
		SongListAct a = album(0);
		View r = row(a, 1);
		// Each tap toggles: stored with the selected icon, removed with the normal icon, then
		// stored again for the rebuilt list below.
		fav(r);
		assertEquals("Paper Boats", db.getSong(link(1)).getStrTitle());
		assertEquals(R.drawable.fav_sel, icon(r));
		fav(r);
		assertNull(db.getSong(link(1)));
		assertEquals(R.drawable.fav_normal, icon(r));
		fav(r);
		// A new activity from the same intent reads favourite state from the table, not from the
		// old views.
		SongListAct b = Robolectric.buildActivity(SongListAct.class, a.getIntent()).setup().get();
		assertEquals(R.drawable.fav_sel, icon(row(b, 1)));
		assertEquals(R.drawable.fav_normal, icon(row(b, 0)));
	}

	@Test
	public void removingPlayingFavouriteMovesOnThenStops() {
		SongListAct a = album(0);
		assertEquals(link(0), audioCls.getStrSLink());
		// Toggling the playing song 0 twice leaves song 1 playing at position 0; a second double
		// toggle stops playback, clears the current song and empties the table.
		fav(row(a, 0));
		fav(row(a, 0));
		idle(100);
		assertEquals(link(1), audioCls.getStrSLink());
		assertEquals(0, iPosition);
		assertTrue(mediaPlayer.isPlaying());
		fav(row(a, 0));
		fav(row(a, 0));
		assertNull(audioCls);
		assertFalse(mediaPlayer.isPlaying());
		assertTrue(db.getAllSongs(T).isEmpty());
	}

	@Test
	public void menuListsPlaysAndRemovesFavourites() {
		SongListAct a = album(1);
		seed();
		FavouriteListActivity f = favourites(a);
		assertEquals(1, FAVOURITE_LIST_ID);
		assertEquals(2, f.favouriteAdapter.getCount());
		View r = row(f, 0);
		assertEquals("Rain on the Roof", ((TextView) r.findViewById(R.id.xtxtvwSongTitle)).getText());
		assertEquals("Asha Rao", ((TextView) r.findViewById(R.id.xtxtvwSongArtist)).getText());
		// Tapping a favourites row asks for one interstitial load and switches the base list id to
		// the favourites id.
		int ads = InterstitialAd.iLoadCount;
		f.lstvwFavourites.performItemClick(row(f, 1), 1, 1);
		idle(100);
		assertEquals(ads + 1, InterstitialAd.iLoadCount);
		assertEquals(FAVOURITES_ARTIST_ID, BASE_ARTIST_ID);
		assertEquals(link(2), audioCls.getStrSLink());
		assertEquals(R.drawable.list_pause, image(row(f, 1), R.id.ximgvwListPlayPause));
		assertEquals(R.drawable.list_play, image(row(f, 0), R.id.ximgvwListPlayPause));
		// Removing the non-playing row shrinks the adapter and the playing list to one and
		// re-indexes the playing song to 0; removing the last row clears the current song.
		fav(row(f, 0));
		assertEquals(1, f.favouriteAdapter.getCount());
		assertNull(db.getSong(link(0)));
		assertEquals(1, alPlayingList.size());
		assertEquals(0, iPosition);
		assertEquals(link(2), audioCls.getStrSLink());
		fav(row(f, 0));
		assertEquals(0, f.favouriteAdapter.getCount());
		assertNull(audioCls);
		// Rebuilding from the same intent shows the removals reached the table.
		f = Robolectric.buildActivity(FavouriteListActivity.class, f.getIntent()).setup().get();
		assertEquals(0, f.favouriteAdapter.getCount());
	}

	@Test
	public void songListKeepsPlayingFavouritesRight() {
		seed();
		FavouriteListActivity f = favourites(album(0));
		// Playing favourites row 1 makes the favourites list the playing list.
		f.lstvwFavourites.performItemClick(null, 1, 1);
		SongListAct a = album(0);
		// Favouriting song 1 from an album appends it as the third playing entry; unfavouriting
		// song 0 drops the first entry, shifting song 2 to index 0 with the position kept on it.
		fav(row(a, 1));
		assertEquals(3, alPlayingList.size());
		assertEquals(link(1), alPlayingList.get(2).getStrSLink());
		fav(row(a, 0));
		assertEquals(2, alPlayingList.size());
		assertEquals(link(2), alPlayingList.get(0).getStrSLink());
		assertEquals(0, iPosition);
		assertEquals(link(2), audioCls.getStrSLink());
		// Unfavouriting row 0 of the second album removes an entry from the playing favourites
		// list, leaving only song 1, which now plays.
		fav(row(album(1), 0));
		assertEquals(link(1), audioCls.getStrSLink());
		assertEquals(1, alPlayingList.size());
		assertEquals(FAVOURITES_ARTIST_ID, BASE_ARTIST_ID);
	}
}
