/*
 * Checks playback and notifications. PlaySong plays a row and posts song info only for songs the
 * database knows. The Play and Pause buttons resume the loaded player or build a new one for
 * another URL. Download-progress notifications from both helper kinds show percent, title and
 * completion, then clear. Notification views are rebuilt from their RemoteViews so their texts can
 * be read.
 */
package com.solmevex.tamil_christian_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmevex.tamil_christian_songs.util.NotificationHelper;
import com.solmevex.tamil_christian_songs.util.NotificationHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTest {

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** A notification's custom view as the status bar shows it. */
	private View shown(Notification n) {
		// apply inflates the RemoteViews into a real view with no parent, so its TextViews can be
		// read as the status bar would show them.
		return n.contentView.apply(app, null);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void playSongPlaysTheRowAndPostsItsSongInfo() {
		String[] song = playingWithTheAppRunning();

		assertEquals(song[Constants.SONG_URL], Constants.strCurrentSong_URL);
		assertEquals(song[Constants.SONG_ARTIST], Constants.strCurrentSong_Artist_Name);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		// 1000000 is the id PlaySong posts the song info under.
		View info = shown(notifications().getNotification(1000000));
		assertEquals("Risen", text(info, R.id.title));
		assertEquals(song[Constants.SONG_ARTIST], text(info, R.id.song_name));
		assertTrue(Constants.bIsSongNoti);

		// A song that the database does not know plays, but gets no song-info notification.
		MainActivity.mNotificationHelper.clearNotification();
		Constants.bIsSongNoti = false;
		// The URL is the stored one with a query added, so the database has no row for it, while
		// playable still lets the shadow player play it.
		String[] unknown = { "Unknown", song[Constants.SONG_URL] + "?other", "Nobody", "http://songs.test/img/x.jpg" };
		playable(unknown[Constants.SONG_URL]);
		MainActivity.PlaySong(unknown);
		idle();
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertNull(notifications().getNotification(1000000));
		assertFalse(Constants.bIsSongNoti);
	}

	@Test
	public void playAndPauseButtonsResumeTheLoadedSongAndStartAnother() {
		String[] first = addSong("Easter", "Risen");
		String[] second = addSong("Easter", "Glory");
		Robolectric.buildActivity(MainActivity.class).setup();

		MainActivity.firePlayButtonTouch(first[Constants.SONG_URL]);
		idle();
		// Kept so the checks below can show that resuming keeps this same object and that another
		// URL replaces it.
		MediaPlayer player = GenericOnTouchListner.mediaPlayer;
		assertTrue(player.isPlaying());
		MainActivity.firePuaseButtonTouch();
		// Pause takes effect at once, so no idle is needed.
		assertFalse(player.isPlaying());
		// The same URL again resumes without idle, because start is called directly rather than
		// after preparing.
		MainActivity.firePlayButtonTouch(first[Constants.SONG_URL]);
		assertSame(player, GenericOnTouchListner.mediaPlayer);
		assertTrue(player.isPlaying());

		// A different URL releases the old player and prepares a new one, which needs the looper
		// to run onPrepared.
		MainActivity.firePlayButtonTouch(second[Constants.SONG_URL]);
		idle();
		assertNotSame(player, GenericOnTouchListner.mediaPlayer);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(second[Constants.SONG_URL], Constants.strCurrentSong_URL);
	}

	/** NotificationHelper1, in its comments' order: foreground layout first, then the download. */
	@Test
	public void downloadNotificationOnCurrentSdks() {
		String[] song = addSong("Easter", "Risen");
		// The test expects the title shown to be the stored row's title for this URL.
		NotificationHelper helper = NotificationHelperFactory.getInstance(app, song[Constants.SONG_URL]);
		helper.createNotificationForForeground();
		helper.createNotification(7);
		// The value 45 should appear both as the text 45% and as the progress bar's value.
		helper.progressUpdate(45);
		View progress = shown(notifications().getNotification(7));
		assertEquals("Risen", text(progress, R.id.title_in_notification1));
		assertEquals("45%", text(progress, R.id.percent_complete));
		assertEquals(45, ((ProgressBar) progress.findViewById(R.id.songProgressBar1)).getProgress());

		// completed is expected to replace the progress view under the same id 7 with a plain
		// notification whose tap intent carries the app's ACTION_PLAY action.
		helper.completed();
		Notification done = notifications().getNotification(7);
		assertEquals("download complete", done.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.solmevex.tamil_christian_songs.ACTION_PLAY",
				shadowOf(done.contentIntent).getSavedIntent().getAction());
		helper.clearNotification();
		assertNull(notifications().getNotification(7));
	}

	@Test
	public void downloadNotificationOnSdk16AndBelow() {
		String[] song = addSong("Easter", "Risen");
		// Inside onSdk16 the factory picks the other helper, and SDK_INT is restored afterwards
		// even if an assertion fails.
		onSdk16(() -> {
			NotificationHelper helper = NotificationHelperFactory.getInstance(app, song[Constants.SONG_URL]);
			helper.createNotification(8);
			// This helper is expected to post 0% when the notification is created, before any
			// progress update.
			assertEquals("0%", text(shown(notifications().getNotification(8)), R.id.percent_complete));
			helper.progressUpdate(30);
			assertEquals("30%", text(shown(notifications().getNotification(8)), R.id.percent_complete));

			helper.completed();
			Notification done = notifications().getNotification(8);
			// Here completion is expected to put the song's title into the notification title.
			assertEquals("Download of Song Risen", done.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("com.solmevex.tamil_christian_songs.ACTION_PLAY",
					shadowOf(done.contentIntent).getSavedIntent().getAction());
			// createNotificationForForeground is called after completion here, the reverse of the
			// order above, and its placeholder view is expected to be hidden.
			View foreground = shown(helper.createNotificationForForeground());
			assertEquals(View.GONE, foreground.findViewById(R.id.dummynotification).getVisibility());
			helper.clearNotification();
			assertNull(notifications().getNotification(8));
		});
	}
}
