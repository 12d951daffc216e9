/*
 * Exercises the favourites table helper in a Robolectric application context. It checks an empty
 * table, then inserts and lookups by link, a re-add of an existing link that replaces its row,
 * deletes of a stored and an absent link, and a refused table name.
 */
package com.brabelor.helper;

import static org.junit.Assert.*;

import com.brabelor.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelper_FavouritesTest {
	/**
	 * The link holds an apostrophe, as does one title, so every read and write must cope with
	 * quote characters in values.
	 */
	static final String T = DatabaseHelper_Favourites.TABLE_NAME, L = "http://x/it's";

	static AudioCls song(String link, String title) {
		AudioCls a = new AudioCls();
		a.setiId(7);
		a.setStrTitle(title);
		a.setStrArtist("ar");
		a.setStrSLink(link);
		return a;
	}

	@Test
	public void addGetReplaceDeleteAndCounts() {
		DatabaseHelper_Favourites db = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());
		// Before any insert, the list is empty and each lookup by link answers null.
		assertTrue(db.getAllSongs(T).isEmpty());
		assertNull(db.getSong(L));
		assertNull(db.getPlayedTime(L, T));
		assertNull(db.getDownloadedCount(L, T));
		db.addSong(song(L, "a'b"), T, "3", "1");
		db.addSong(song("http://x/2", "two"), T, "0", "0");
		AudioCls got = db.getSong(L);
		assertEquals("a'b", got.getStrTitle());
		assertEquals(7, got.getiId());
		assertEquals("ar", got.getStrArtist());
		assertEquals("3", db.getPlayedTime(L, T));
		assertEquals("1", db.getDownloadedCount(L, T));
		assertEquals(L, db.getAllSongs(T).get(0).getStrSLink());
		// Adding the same link again keeps the count at two and overwrites the title and played
		// time, so an add replaces instead of duplicating.
		db.addSong(song(L, "new"), T, "5", "2");
		assertEquals(2, db.getAllSongs(T).size());
		assertEquals("new", db.getSong(L).getStrTitle());
		assertEquals("5", db.getPlayedTime(L, T));
		db.deleteSong(song(L, "x"), T);
		// Deleting a link that is not stored must neither throw nor touch the remaining row.
		db.deleteSong(song("http://absent", "x"), T);
		assertNull(db.getSong(L));
		assertEquals(1, db.getAllSongs(T).size());
		try {
			// Any table name other than the favourites table is rejected with
			// IllegalArgumentException.
			db.getAllSongs("sqlite_master");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
