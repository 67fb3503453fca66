/*
 * Drives AudioPlayerBroadcastReceiver and DownloadReceiver by sending real broadcasts and tapping
 * notification buttons, then checks what they start, play, pause, show and cancel. With the app
 * closed, notifications relaunch it through MainSplash or SplashActivity, which pass their extras
 * on to MainActivity; with the app running, broadcasts act on the live player and drawer. Other
 * tests cover the error alerts, clearing an alarm together with its notification, re-arming
 * service alarms for one manufacturer only, and the download-complete route.
 */
package com.solmevex.tamil_christian_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.solmevex.tamil_christian_songs.util.AudioPlayerBroadcastReceiver;
import com.solmevex.tamil_christian_songs.util.DownloadReceiver;
import com.solmevex.tamil_christian_songs.util.NotificationHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

/** Broadcasts sent as Android sends them: to the receivers the app registers, or through a notification. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest extends AppTest {
	/**
	 * Prefix of the app's own broadcast actions, to which each test appends the action name.
	 */
	private static final String APP = "com.solmevex.tamil_christian_songs.";

	private ShadowApplication shadowApp() {
		return shadowOf((Application) app);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// idle lets the receivers run, since the broadcast is delivered on the main looper.
		idle();
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Taps a button of the song-info notification, as the status bar does. */
	private void tapSongInfo(int button) {
		Notification n = shadowOf(notificationManager()).getNotification(1000000);
		// Inflating the RemoteViews under a parent and clicking a button fires that button's
		// pending intent, as the status bar would.
		n.contentView.apply(app, new FrameLayout(app)).findViewById(button).performClick();
		idle();
	}

	/** Starts what the receiver started: the splash, then MainActivity with what it handed on. */
	private ActivityController<MainActivity> relaunched(Class<? extends MainSplash> splash) {
		// Takes the next started activity and asserts it is the expected splash class.
		Intent started = shadowApp().getNextStartedActivity();
		assertEquals(splash.getName(), started.getComponent().getClassName());
		MainSplash s = Robolectric.buildActivity(splash, started).setup().get();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(s).getNextStartedActivity()).setup();
		idle();
		return main;
	}

	@Test
	public void withTheAppClosedNotificationsRelaunchItThroughTheSplash() {
		// checkActivities makes a start of an undeclared activity fail, so a wrong class in the
		// receiver's intent shows up.
		shadowApp().checkActivities(true);
		String[] song = addSong("Easter", "Risen");
		// noti_songDetails is the same extra that MainActivity.onCreate reads and hands to
		// PlaySong.
		send(new Intent(APP + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songDetails", song));
		ActivityController<MainActivity> main = relaunched(MainSplash.class);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(song[Constants.SONG_URL], Constants.strCurrentSong_URL);

		// Destroying the activity unregisters its receiver and sets appExited, so the next
		// broadcast takes the app-closed path.
		main.destroy();
		// MainActivity opens the drawer only when its from1 extra is songInfoNotification, so this
		// from extra must arrive there as from1.
		send(new Intent(APP + "ACTION_PLAY_SONGINFONOTI").putExtra("from", "songInfoNotification")
				.putExtra("song_url", song[Constants.SONG_URL]));
		main = relaunched(MainSplash.class);
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());

		main.destroy();
		// An album notification is expected to relaunch through SplashActivity rather than
		// MainSplash.
		send(new Intent(APP + "ACTION_OPEN_ALBUM").putExtra("noti_item_id", "7"));
		relaunched(SplashActivity.class);
	}

	@Test
	public void withTheAppRunningAPlayNotificationPlaysAndOpensTheDrawer() {
		String[] song = addSong("Easter", "Risen");
		Robolectric.buildActivity(MainActivity.class).setup();
		// A play notification without song details plays nothing.
		send(new Intent(APP + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songTitle", "Risen"));
		// Nothing was played, so no player was ever created.
		assertNull(GenericOnTouchListner.mediaPlayer);
		assertFalse(MainActivity.mainPlayerDrawer.isOpened());

		// With the details present, the running app plays the row and opens the drawer.
		send(new Intent(APP + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songDetails", song));
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
	}

	@Test
	public void songInfoPlayButtonBringsUpThePlayer() {
		playingWithTheAppRunning();
		// Tapping Play on the song info is expected to bring MainActivity forward with the drawer
		// open.
		tapSongInfo(R.id.btn_play);
		assertEquals(MainActivity.class.getName(),
				shadowApp().getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
	}

	@Test
	public void songInfoCloseButtonPausesAndClearsTheNotification() {
		playingWithTheAppRunning();
		// Close is expected to pause the player, cancel notification 1000000 and clear
		// bIsSongNoti.
		tapSongInfo(R.id.close);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertNull(shadowOf(notificationManager()).getNotification(1000000));
		assertFalse(Constants.bIsSongNoti);
	}

	@Test
	public void songInfoButtonsOnSdk16AndBelow() {
		// The song is played under SDK 16 so that PlaySong's factory builds NotificationHelper2,
		// and the buttons are tapped after SDK_INT has been restored.
		onSdk16(this::playingWithTheAppRunning);
		assertTrue(MainActivity.mNotificationHelper instanceof NotificationHelper2);
		tapSongInfo(R.id.btn_play);
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
		tapSongInfo(R.id.close);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertNull(shadowOf(notificationManager()).getNotification(1000000));
	}

	@Test
	public void anOutgoingCallPausesThePlayingSong() {
		playingWithTheAppRunning();
		// An outgoing-call broadcast is expected to pause playback.
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	@Test
	public void eachErrorBroadcastShowsItsAlertOnTheActivity() {
		String[] actions = { Constants.ERR_TIMEOUT, Constants.ERR_SERVER, Constants.ERR_NETWORK };
		int[] messages = { R.string.err_timeout, R.string.err_server, R.string.err_network };
		for (int i = 0; i < actions.length; ++i) {
			// A new activity for each action, because each one registers the receiver and is
			// destroyed at the end of the loop.
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			send(new Intent(actions[i]));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals(app.getString(messages[i]), shadowOf(alert).getMessage().toString());
			assertTrue(Constants.ERR_MSG_SHOWN);
			// Pressing OK dismisses the dialog, and the dismiss listener clears ERR_MSG_SHOWN.
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(Constants.ERR_MSG_SHOWN);
			main.destroy();
		}
	}

	@Test
	public void clearNotiAlarmWithTheAppClosedCancelsItsAlarmAndNotification() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// An alarm whose PendingIntent targets the receiver with the CLEARNOTI action, which the
		// broadcast below is expected to cancel.
		PendingIntent clear = PendingIntent.getBroadcast(app, 0, new Intent(app, AudioPlayerBroadcastReceiver.class)
				.setAction(APP + "CLEARNOTI"), PendingIntent.FLAG_CANCEL_CURRENT);
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 60000, clear);
		// A bare notification under the song-info id 1000000, which the broadcast is also expected
		// to cancel.
		notificationManager().notify(1000000, new Notification.Builder(app).setSmallIcon(R.drawable.noti_icon).build());
		send(new Intent(APP + "CLEARNOTI"));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertNull(shadowOf(notificationManager()).getNotification(1000000));
	}

	@Test
	public void serviceAlarmsAreReArmedOnXiaomiOnly() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		send(new Intent(APP + "START_DOWNLOAD_SERVICE"));
		// With the default manufacturer, no alarm is scheduled.
		assertNull(alarms.getNextScheduledAlarm());
		// With this manufacturer set, each service action is expected to schedule an alarm that
		// sends the same action again.
		ShadowBuild.setManufacturer("Xiaomi");
		for (String action : new String[] { APP + "START_DOWNLOAD_SERVICE", APP + "START_NOTIFY_SERVICE" }) {
			send(new Intent(action));
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(action, shadowOf(alarm.operation).getSavedIntent().getAction());
			// Cleared between actions, so each check reads only the alarm that its own action set.
			alarms.getScheduledAlarms().clear();
		}
	}

	@Test
	public void downloadCompleteReachesTheDownloadReceiver() {
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://songs.test/Risen.mp3")));
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// Checks that the manifest resolves the download-complete action to DownloadReceiver; the
		// send that follows only has to complete without throwing.
		assertEquals(DownloadReceiver.class.getName(), app.getPackageManager()
				.queryBroadcastReceivers(done, 0).get(0).activityInfo.name);
		send(done);
	}
}
