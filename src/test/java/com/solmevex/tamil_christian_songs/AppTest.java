/*
 * Base class for the Robolectric tests. Before each test it resets the static fields the app
 * shares, because they outlive each test's activity. It also offers helpers to store songs, make
 * their URLs playable by the shadow media player, start a playing app, run code as on SDK 16, and
 * run pending main-looper work.
 */
package com.solmevex.tamil_christian_songs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Test base: the app's static state cleared before each test, and songs put in its database. */
public abstract class AppTest {
	protected final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void clearAppState() {
		// Static state survives between tests in one JVM, so without this reset a queue or player
		// left by one test would change the next.
		MainActivity.cContext = null;
		MainActivity.appExited = false;
		MainActivity.mNotificationHelper = null;
		GenericOnTouchListner.mediaPlayer = null;
		Constants.player_queue.clear();
		Constants.astrListTitle = new String[0][];
		Constants.banner_Data = null;
		Constants.setCurrentListSelectedItem = null;
		Constants.bIsSongNoti = false;
		Constants.ERR_MSG_SHOWN = false;
		HomeFragment.cover_position = 0;
	}

	/** Stores a song in the app's database, playable; returns its row. */
	protected String[] addSong(String program, String title) {
		// Every column is derived from the title, so songs need distinct titles to get distinct
		// URLs; the title Risen gives a URL ending in Risen.mp3.
		String[] song = { title, "http://songs.test/" + title + ".mp3", "Artist " + title,
				"http://songs.test/img/" + title + ".jpg" };
		ContentValues v = new ContentValues();
		v.put("list_title", program);
		v.put("song_title", song[Constants.SONG_TITLE]);
		v.put("url", song[Constants.SONG_URL]);
		v.put("artist", song[Constants.SONG_ARTIST]);
		v.put("thumbnail_url", song[Constants.SONG_THUMBNAIL]);
		SongDatabase db = new SongDatabase(app);
		db.getWritableDatabase().insert(SongDatabase.TABLE_SONGS, null, v);
		db.close();
		// Registered with the shadow player so that any player built for this URL can prepare.
		playable(song[Constants.SONG_URL]);
		return song;
	}

	/** Lets Robolectric's media player play this URL: a minute long, prepared at once. */
	protected static void playable(String url) {
		// Duration 60000 ms and preparation delay 0, so prepareAsync completes on the next looper
		// idle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** MainActivity started, and a stored song played through PlaySong; returns its row. */
	protected String[] playingWithTheAppRunning() {
		String[] song = addSong("Easter", "Risen");
		// setup runs the activity up to resumed, which sets MainActivity.cContext and the buttons
		// that PlaySong needs.
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.PlaySong(song);
		// Runs the queued onPrepared, so the player is already playing when this returns.
		idle();
		return song;
	}

	/** Runs this as on a device of SDK 16, where the factory picks NotificationHelper2. */
	protected static void onSdk16(Runnable run) {
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			run.run();
		} finally {
			// Restored in finally so that a failing test body does not leave SDK 16 in place for
			// later tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
