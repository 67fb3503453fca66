/*
 * Turns touch-up events on the player buttons into MediaPlayer calls, keeping one shared player
 * and the URL it was loaded with in static fields. MainActivity's firePlayButtonTouch and
 * firePuaseButtonTouch send synthetic touch-ups here, so both real taps and code reach playback
 * through onTouch.
 */
package com.solmevex.tamil_christian_songs;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * The player drawer's Play and Pause buttons: a touch-up on Play plays Constants.strCurrentSong_URL,
 * resuming the song that is loaded or starting another from its beginning; on Pause it pauses.
 */
public class GenericOnTouchListner implements View.OnTouchListener {
	public static MediaPlayer mediaPlayer;
	/**
	 * The URL the current player holds, which decides between resuming and reloading.
	 */
	private static String strLoadedUrl;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		if (v.getId() == R.id.btn_play && Constants.strCurrentSong_URL != null) {
			play(Constants.strCurrentSong_URL);
		} else if (v.getId() == R.id.btn_pause && mediaPlayer != null
				&& mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// The button still gets the touch-up, so its pressed state clears.
		return false;
	}

	private static void play(String url) {
		// With a live player and the same URL, playback resumes from where it paused instead of
		// reloading, so the player object stays the same.
		if (mediaPlayer != null && url.equals(strLoadedUrl)) {
			mediaPlayer.start();
			return;
		}
		if (mediaPlayer != null) {
			// The old player is released before it is replaced, so its native resources do not
			// linger.
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		strLoadedUrl = url;
		try {
			mediaPlayer.setDataSource(url);
		} catch (IOException e) {
			e.printStackTrace();
			// Cleared so that the next Play with this URL builds a new player instead of calling
			// start on one that has no data source.
			strLoadedUrl = null;
			return;
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		// Preparing asynchronously keeps the load off the UI thread. Playback starts in
		// onPrepared, so isPlaying stays false until the looper runs that callback.
		mediaPlayer.prepareAsync();
	}
}
