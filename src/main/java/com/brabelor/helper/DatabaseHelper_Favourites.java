package com.brabelor.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.template.AudioCls;

import java.util.ArrayList;

/**
 * The favourite songs: one row per song, keyed by its song link, with the song's fields and its
 * played and downloaded counts. Values always go in as parameters; the table argument must be
 * TABLE_NAME. Each call opens the database and closes it again, so the many helpers made by the
 * screens and adapters hold no connection.
 */
public class DatabaseHelper_Favourites extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "favourites.db";
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME = "favourite_songs";

	private static final String COL_ID = "id";
	private static final String COL_TITLE = "title";
	private static final String COL_ALBUM = "album";
	private static final String COL_ARTIST = "artist";
	private static final String COL_COMPOSER = "composer";
	private static final String COL_SONG_LINK = "song_link";
	private static final String COL_THUMB_LINK = "thumb_link";
	private static final String COL_DURATION = "duration";
	private static final String COL_PLAYED = "played_count";
	private static final String COL_DOWNLOADED = "downloaded_count";

	private static final String[] SONG_COLUMNS = { COL_ID, COL_TITLE, COL_ALBUM, COL_ARTIST,
			COL_COMPOSER, COL_SONG_LINK, COL_THUMB_LINK, COL_DURATION };

	private static final String WHERE_LINK = COL_SONG_LINK + " = ?";

	public DatabaseHelper_Favourites(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
				+ COL_ID + " INTEGER, "
				+ COL_TITLE + " TEXT, "
				+ COL_ALBUM + " TEXT, "
				+ COL_ARTIST + " TEXT, "
				+ COL_COMPOSER + " TEXT, "
				+ COL_SONG_LINK + " TEXT PRIMARY KEY, "
				+ COL_THUMB_LINK + " TEXT, "
				+ COL_DURATION + " TEXT, "
				+ COL_PLAYED + " TEXT, "
				+ COL_DOWNLOADED + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Stores audioCls with its counts; a row with the same song link is replaced.
	 */
	public void addSong(AudioCls audioCls, String table, String played, String downloaded) {
		String strTable = checkedTable(table);
		ContentValues values = new ContentValues();
		values.put(COL_ID, audioCls.getiId());
		values.put(COL_TITLE, audioCls.getStrTitle());
		values.put(COL_ALBUM, audioCls.getStrAlbum());
		values.put(COL_ARTIST, audioCls.getStrArtist());
		values.put(COL_COMPOSER, audioCls.getStrComposer());
		values.put(COL_SONG_LINK, audioCls.getStrSLink());
		values.put(COL_THUMB_LINK, audioCls.getStrTlink());
		values.put(COL_DURATION, audioCls.getStrDura());
		values.put(COL_PLAYED, played);
		values.put(COL_DOWNLOADED, downloaded);
		try {
			getWritableDatabase().insertWithOnConflict(strTable, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			close();
		}
	}

	public void deleteSong(AudioCls audioCls, String table) {
		String strTable = checkedTable(table);
		try {
			getWritableDatabase().delete(strTable, WHERE_LINK,
					new String[] { audioCls.getStrSLink() });
		} finally {
			close();
		}
	}

	/**
	 * The favourite with this song link, or null when there is none.
	 */
	public AudioCls getSong(String link) {
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, SONG_COLUMNS, WHERE_LINK,
				new String[] { link }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return readSong(cursor);
			}
			return null;
		} finally {
			cursor.close();
			close();
		}
	}

	/**
	 * Every favourite, in the order they were stored.
	 */
	public ArrayList<AudioCls> getAllSongs(String table) {
		String strTable = checkedTable(table);
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		Cursor cursor = getReadableDatabase().query(strTable, SONG_COLUMNS, null,
				null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				alAudio.add(readSong(cursor));
			}
		} finally {
			cursor.close();
			close();
		}
		return alAudio;
	}

	/**
	 * The played count stored with this song link, or null when the song is not stored.
	 */
	public String getPlayedTime(String link, String table) {
		return readCount(COL_PLAYED, link, table);
	}

	/**
	 * The downloaded count stored with this song link, or null when the song is not stored.
	 */
	public String getDownloadedCount(String link, String table) {
		return readCount(COL_DOWNLOADED, link, table);
	}

	private String readCount(String column, String link, String table) {
		String strTable = checkedTable(table);
		Cursor cursor = getReadableDatabase().query(strTable, new String[] { column },
				WHERE_LINK, new String[] { link }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return null;
		} finally {
			cursor.close();
			close();
		}
	}

	private AudioCls readSong(Cursor cursor) {
		AudioCls audioCls = new AudioCls();
		audioCls.setiId(cursor.getInt(0));
		audioCls.setStrTitle(cursor.getString(1));
		audioCls.setStrAlbum(cursor.getString(2));
		audioCls.setStrArtist(cursor.getString(3));
		audioCls.setStrComposer(cursor.getString(4));
		audioCls.setStrSLink(cursor.getString(5));
		audioCls.setStrTlink(cursor.getString(6));
		audioCls.setStrDura(cursor.getString(7));
		return audioCls;
	}

	/**
	 * The table name goes into SQL as an identifier, so only the one known table is accepted.
	 */
	private String checkedTable(String table) {
		if (!TABLE_NAME.equals(table)) {
			throw new IllegalArgumentException("unknown table: " + table);
		}
		return TABLE_NAME;
	}
}
