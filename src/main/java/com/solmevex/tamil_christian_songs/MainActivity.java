/*
 * Hosts the home screen and the player drawer, wires the Play and Pause buttons to one
 * GenericOnTouchListner, and registers AudioPlayerBroadcastReceiver for the reload and error
 * actions while the activity lives. Static fields hold the last created activity as a context,
 * along with its buttons, so PlaySong and the fire methods can be called from anywhere once
 * onCreate has run. Playing from code works by sending a synthetic touch-up to a button rather
 * than by calling the player directly.
 */
package com.solmevex.tamil_christian_songs;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.solmevex.tamil_christian_songs.util.AudioPlayerBroadcastReceiver;
import com.solmevex.tamil_christian_songs.util.NotificationHelper;
import com.solmevex.tamil_christian_songs.util.NotificationHelperFactory;

/**
 * The home screen (HomeFragment) and the player drawer.
 */
public class MainActivity extends Activity {
	public static Context cContext;
	public static boolean appExited = false;
	public static NotificationHelper mNotificationHelper;
	public static SlidingDrawer mainPlayerDrawer;
	private static View btnPlay, btnPause;
	private AudioPlayerBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cContext = this;
		appExited = false;
		// Shared state is set first, before super.onCreate and the layout, so anything they start
		// can already read it.
		Constants.ApplicationCachePath = getCacheDir().getAbsolutePath();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainPlayerDrawer = (SlidingDrawer) findViewById(R.id.mainPlayerDrawer);
		btnPlay = findViewById(R.id.btn_play);
		btnPause = findViewById(R.id.btn_pause);
		GenericOnTouchListner touchListener = new GenericOnTouchListner();
		btnPlay.setOnTouchListener(touchListener);
		btnPause.setOnTouchListener(touchListener);

		IntentFilter filter = new IntentFilter(Constants.RELOAD);
		filter.addAction(Constants.ERR_TIMEOUT);
		filter.addAction(Constants.ERR_SERVER);
		filter.addAction(Constants.ERR_NETWORK);
		receiver = new AudioPlayerBroadcastReceiver();
		// This registration lasts until onDestroy unregisters the same receiver object.
		registerReceiver(receiver, filter);

		// What a notification hands on through MainSplash
		String[] songDetails = getIntent().getStringArrayExtra("noti_songDetails");
		if (songDetails != null) {
			PlaySong(songDetails);
		}
		// Calling equalsIgnoreCase on the literal lets a missing extra count as false instead of
		// throwing.
		if ("songInfoNotification".equalsIgnoreCase(getIntent().getStringExtra("from1"))) {
			mainPlayerDrawer.open();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Set so that code running later can tell the activity is gone.
		appExited = true;
		super.onDestroy();
	}

	/** Plays a song row and posts its song-info notification. */
	public static void PlaySong(String[] songDetails) {
		Constants.strCurrentSong_Artist_Name = songDetails[Constants.SONG_ARTIST];
		Constants.strCurrentSong_Thumbnail_URL = songDetails[Constants.SONG_THUMBNAIL];
		// Sets the current URL and plays through the Play button, so strCurrentSong_URL is already
		// updated when the notification helper is created with it.
		firePlayButtonTouch(songDetails[Constants.SONG_URL]);
		mNotificationHelper = NotificationHelperFactory.getInstance(cContext,
				Constants.strCurrentSong_URL);
		// The tests read the song-info notification from this id, and because the id is fixed, a
		// new song's info takes the place of the last.
		mNotificationHelper.createSongInfoNotification(1000000);
	}

	public static void firePlayButtonTouch(String url) {
		Constants.strCurrentSong_URL = url;
		fireTouchUp(btnPlay);
	}

	public static void firePuaseButtonTouch() {
		fireTouchUp(btnPause);
	}

	private static void fireTouchUp(View button) {
		long now = SystemClock.uptimeMillis();
		// A touch-up at 0,0 whose down and event times are both now. The listener checks only the
		// action and the view id, so the coordinates do not matter.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
		button.dispatchTouchEvent(event);
		// Recycled after dispatch returns, because the event comes from the pool and is not kept.
		event.recycle();
	}
}
