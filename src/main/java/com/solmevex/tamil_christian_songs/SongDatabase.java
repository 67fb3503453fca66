/*
 * Opens the app's songs.db at version 1 and creates a single songs table with no key column, so
 * queries order by SQLite's implicit rowid.
 */
package com.solmevex.tamil_christian_songs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's songs: one row a song, under the title of the program (list) it belongs to.
 */
public class SongDatabase extends SQLiteOpenHelper {
	public static final String TABLE_SONGS = "songs";

	public SongDatabase(Context context) {
		super(context, "songs.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only list_title and url are NOT NULL, so song title, artist and thumbnail can be absent
		// and then read back as null strings.
		db.execSQL("CREATE TABLE " + TABLE_SONGS + " (list_title TEXT NOT NULL, song_title TEXT,"
				+ " url TEXT NOT NULL, artist TEXT, thumbnail_url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
