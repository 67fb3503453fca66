/*
 * Reads songs and programs from SongDatabase as string tables, checks a song against the player
 * queue by URL, fills the home song list with titles, and shows the app's error alerts. Every read
 * goes through queryRows, which opens and closes its own helper and cursor on each call, so
 * callers get plain arrays and hold no database handle. The alerts set Constants.ERR_MSG_SHOWN
 * while a dialog is up and clear it on dismiss. CallSongListAdapter needs HomeFragment.lv_SongList
 * to have been set by the fragment's view first.
 */
package com.solmevex.tamil_christian_songs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CommonMethods {

	/** The rows that the query finds, each column as a string, or null when it finds none. */
	private static String[][] queryRows(Context context, String sql, String[] args) {
		SongDatabase db = new SongDatabase(context);
		try {
			Cursor c = db.getReadableDatabase().rawQuery(sql, args);
			try {
				// An empty result gives null rather than a zero-length array, so every caller must
				// check for null, as getTrackTitle and HomeFragment do.
				if (c.getCount() == 0) {
					return null;
				}
				// The table is sized from the cursor before walking it: three matching songs over
				// four columns give a 3 by 4 table, filled row by row as moveToNext advances from
				// before the first row.
				String[][] rows = new String[c.getCount()][c.getColumnCount()];
				for (int i = 0; c.moveToNext(); ++i) {
					for (int j = 0; j < rows[i].length; ++j) {
						rows[i][j] = c.getString(j);
					}
				}
				return rows;
			} finally {
				// Both closes sit in finally blocks, cursor before helper, so both are released
				// even when a read throws or the early null return is taken.
				c.close();
			}
		} finally {
			db.close();
		}
	}

	public static String getTrackTitle(String url, Context context) {
		String[][] rows = queryRows(context, "SELECT song_title FROM songs WHERE url = ?",
				new String[] { url });
		// Only the first row counts if the same url is stored twice, and null means the url is not
		// in the database.
		return rows == null ? null : rows[0][0];
	}

	/** The programs, each a row of title and thumbnail url, in the order they were stored. */
	public static String[][] getProgramListFromDatabase(Context context) {
		// Grouping by title gives one row per program, and MIN(thumbnail_url) picks one thumbnail
		// from its songs. ORDER BY MIN(rowid) lists programs in the order their first song was
		// inserted, so songs added as Easter, Easter, Christmas list Easter, then Christmas.
		return queryRows(context, "SELECT list_title, MIN(thumbnail_url) FROM songs"
				+ " GROUP BY list_title ORDER BY MIN(rowid)", null);
	}

	/** That program's songs, each a row of title, url, artist and thumbnail url. */
	public static String[][] getProgramSongListFromDatabase(String listTitle,
			Context context) {
		return queryRows(context, "SELECT song_title, url, artist, thumbnail_url FROM songs"
				+ " WHERE list_title = ? ORDER BY rowid", new String[] { listTitle });
	}

	public static boolean CheckSongExistsinPlayerQueue(String[] song) {
		for (String[] queued : Constants.player_queue) {
			// Matches by URL alone, so the same URL stored under a different title still counts as
			// queued.
			if (queued[Constants.SONG_URL].equals(song[Constants.SONG_URL])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the list's adapter on each call with one plain text row per song title, in the
	 * list's order, so row positions are indexes into songs.
	 */
	public static void CallSongListAdapter(Context context, ArrayList<String[]> songs) {
		ArrayList<String> titles = new ArrayList<String>();
		for (String[] song : songs) {
			titles.add(song[Constants.SONG_TITLE]);
		}
		HomeFragment.lv_SongList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, titles));
	}

	public static void openConnetionTimeoutAlert(Context context) {
		openAlert(context, R.string.err_timeout);
	}

	public static void openInternalServerAlert(Context context) {
		openAlert(context, R.string.err_server);
	}

	public static void openNetworkAlert(Context context) {
		openAlert(context, R.string.err_network);
	}

	private static void openAlert(Context context, int message) {
		AlertDialog alert = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(R.string.ok, null).create();
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cleared only on dismiss, so the flag shows whether an alert opened here is still
				// on screen.
				Constants.ERR_MSG_SHOWN = false;
			}
		});
		// Set before show, so the flag is already true while the dialog appears.
		Constants.ERR_MSG_SHOWN = true;
		alert.show();
	}
}
