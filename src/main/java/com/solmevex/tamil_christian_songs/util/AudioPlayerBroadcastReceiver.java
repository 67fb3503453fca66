/*
 * Handles the app's broadcast actions in one onReceive. When no activity context is live or the
 * user has exited, the notification and upgrade actions relaunch a splash activity with the needed
 * extras and stop there. Otherwise the action falls through a chain of independent checks that
 * drive playback through MainActivity's static methods, re-arm service alarms, refresh dirty
 * program lists and show error alerts. State is shared through static fields of MainActivity,
 * Constants and GenericOnTouchListner, plus instance fields that throttle the alerts.
 */
package com.solmevex.tamil_christian_songs.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solmevex.tamil_christian_songs.CommonMethods;
import com.solmevex.tamil_christian_songs.Constants;
import com.solmevex.tamil_christian_songs.GenericOnTouchListner;
import com.solmevex.tamil_christian_songs.MainActivity;
import com.solmevex.tamil_christian_songs.MainSplash;
import com.solmevex.tamil_christian_songs.SplashActivity;

import java.util.Date;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Millisecond timestamps for the alert throttle near the end of onReceive; lLastTime stays 0
	 * until the first alert pass on this instance.
	 */
	private long lCurrentTime = 0;
	private long lLastTime = 0;
	/**
	 * Context of the latest broadcast; the RELOAD handler and the alarm code read it after
	 * onReceive has stored it.
	 */
	private Context cContext;
	/**
	 * Dirty-list entry last visited by the RELOAD loop; the handler removes whichever entry this
	 * holds when it handles a message.
	 */
	String strItem;
	private String[][] data;

	public void onReceive(Context m_Context, Intent intent) {
		String action = intent.getAction();
		cContext = m_Context;
		Log.e("I m in Action", intent.getAction());
		if (MainActivity.appExited) {
			Log.e("I m in App Exited", "true");
		} else {
			Log.e("I m in App Exited", "false");
		}
		if (action == null) {
			return;
		}
		Log.e("In play song", "In play song" + action);
		Log.e("In play song", "In play song" + intent.getExtras());
		// Cold-start path: with no live activity context, or after the user exited, the static
		// MainActivity state can't be used. These actions therefore open an activity and return
		// before the in-app handling below.
		if (MainActivity.cContext == null || cContext == null
				|| (MainActivity.cContext != null && MainActivity.appExited)) {
			Log.e("I m in null context", "I m in null context ok");
			if (action
					.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_PLAY_NOTIFICATION")) {
				Log.e("I m in play noti", "I m in play noti ok");
				Bundle b = intent.getExtras();
				Intent i = new Intent();
				i.setClassName("com.solmevex.tamil_christian_songs",
						"com.solmevex.tamil_christian_songs.MainSplash");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("noti_songDetails",
						b.getStringArray("noti_songDetails"));
				i.putExtra("fromNotification", "1");
				cContext.startActivity(i);
				return;
			}
			if (action
					.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_OPEN_ALBUM")) {
				Bundle b = intent.getExtras();
				Intent i = new Intent();
				i.setClassName("com.solmevex.tamil_christian_songs",
						"com.solmevex.tamil_christian_songs.SplashActivity");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("noti_item_id", b.getString("noti_item_id"));
				i.putExtra("fromAlbumNotification", "1");
				cContext.startActivity(i);
				return;
			}
			if (action
					.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_UPGRADE")) {
				Intent i = new Intent(cContext, SplashActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("upgrade", "upgrade");
				cContext.startActivity(i);
				return;
			}
			if (action
					.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_PLAY_SONGINFONOTI")) {
				Log.e("In play song", "In play song");
				String sFrom = intent.getStringExtra("from");
				String downloadUrl = intent.getStringExtra("song_url");
				Log.e("In play song", "Song url " + downloadUrl + " From "
						+ sFrom);
				// An absent URL becomes an empty string, so the launched activity always gets a
				// non-null song_url extra.
				if (downloadUrl == null)
					downloadUrl = "";
				if (sFrom != null
						&& sFrom.equalsIgnoreCase("songInfoNotification")) {
					Intent i = new Intent(cContext, MainSplash.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("from1", sFrom);
					i.putExtra("song_url", downloadUrl);
					cContext.startActivity(i);
				}
				return;
			}
		}
		// Runs only when the receiving context's package name differs from the literal. It maps
		// the music-service commands "pause" and "play" onto the player's pause and play handlers,
		// and play resumes Constants.strCurrentSong_URL.
		if (!m_Context.getApplicationInfo().packageName
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs")) {
			if (action.equalsIgnoreCase("com.android.music.musicservicecommand")) {
				String command = intent.getStringExtra("command");
				if (command != null) {
					if ((command.equalsIgnoreCase("pause")))
						MainActivity.firePuaseButtonTouch();
					if ((command.equalsIgnoreCase("play")))
						MainActivity
								.firePlayButtonTouch(Constants.strCurrentSong_URL);

				}
			}
		}
		if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
			System.out.println("You are in boot completed");
			Log.e("In boot completed", "In boot completed");
		}
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.START_DOWNLOAD_SERVICE")) {
			Log.e("Download Service", "Download Service");
			new Thread(new Runnable() {

				@Override
				public void run() {
				}
			}).start();
			// When Build.MANUFACTURER matches, the receiver re-arms itself by broadcasting the
			// same action again 100000 ms (100 s) later. FLAG_CANCEL_CURRENT with request code 0
			// cancels any earlier pending intent for this action, so an older alarm for it no
			// longer fires.
			if (android.os.Build.MANUFACTURER
					.equalsIgnoreCase("xiaomi")) {
				// Restart alarm

				// Schedule a Alarm
				AlarmManager alarm = (AlarmManager) cContext
						.getSystemService(Context.ALARM_SERVICE);

				Intent intent1 = new Intent(cContext,
						AudioPlayerBroadcastReceiver.class);
				intent1.setAction("com.solmevex.tamil_christian_songs.START_DOWNLOAD_SERVICE");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						cContext, 0, intent1,
						PendingIntent.FLAG_CANCEL_CURRENT);
				alarm.set(AlarmManager.RTC,
						System.currentTimeMillis() + 100000, pendingIntent);
			}
		}
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.START_NOTIFY_SERVICE")) {
			Log.e("Notify Service", "Notify Service");
			new Thread(new Runnable() {

				@Override
				public void run() {
				}
			}).start();
			// Same 100-second self-rescheduling as the download action. It is keyed on the notify
			// action, so the two alarms don't replace each other.
			if (android.os.Build.MANUFACTURER
					.equalsIgnoreCase("xiaomi")) {
				// Restart alarm

				// Schedule a Alarm
				AlarmManager alarm = (AlarmManager) cContext
						.getSystemService(Context.ALARM_SERVICE);

				Intent intent1 = new Intent(cContext,
						AudioPlayerBroadcastReceiver.class);
				intent1.setAction("com.solmevex.tamil_christian_songs.START_NOTIFY_SERVICE");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						cContext, 0, intent1,
						PendingIntent.FLAG_CANCEL_CURRENT);

				alarm.set(AlarmManager.RTC,
						System.currentTimeMillis() + 100000, pendingIntent);
			}
		}
		// Closing the song notification pauses playback first, then removes the notification and
		// clears bIsSongNoti; nothing happens when no notification helper exists.
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.CLOSENOTI")
				&& MainActivity.mNotificationHelper != null) {
			MainActivity.firePuaseButtonTouch();
			MainActivity.mNotificationHelper.clearNotification();
			Constants.bIsSongNoti = false;
		}
		// Pauses only when a player exists and is currently playing.
		if (action.equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL")) {
			// This code will execute when the outgoing call

			if (GenericOnTouchListner.mediaPlayer != null) {
				if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
					MainActivity.firePuaseButtonTouch();
				}
			}
		}
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_PLAY")) {
			String sFrom = intent.getStringExtra("from");
			if (sFrom != null && sFrom.equalsIgnoreCase("downloadNotification")) {
				String downloadUrl = intent
						.getStringExtra("song_url");
				String sTitle = intent
						.getStringExtra("song_title");
			}
		}
		// In-app path for the song-info notification: brings MainActivity forward and opens the
		// player drawer when a player exists. The unconditional return means this action never
		// reaches the screen, reload or alert handling below.
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_PLAY_SONGINFONOTI")) {
			String sFrom = intent.getStringExtra("from");
			if (sFrom != null
					&& sFrom.equalsIgnoreCase("songInfoNotification")) {
				String downloadUrl = intent.getStringExtra("song_url");
				String sTitle = intent.getStringExtra("song_title");
				if (GenericOnTouchListner.mediaPlayer != null ) {
					Intent i = new Intent(MainActivity.cContext,
							MainActivity.class);
					MainActivity.cContext.startActivity(i);
					MainActivity.mainPlayerDrawer.open();
				}

			}
			return;
		} else if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_PLAY_NOTIFICATION")) {
			Bundle b = intent.getExtras();
			if (b != null) {
				String[] songDetails = b.getStringArray("noti_songDetails");

				String songTitle = intent
						.getStringExtra("noti_songTitle");
				if (songDetails != null) {
					MainActivity.PlaySong(songDetails);
					MainActivity.mainPlayerDrawer.open();

				}
			}

		} else if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.ACTION_OPEN_ALBUM")) {
			String itemId = intent
					.getStringExtra("noti_item_id");

		}
		if (action.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
			System.out.println("PHONE LOCK");

		} else if (action.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
			System.out.println("PHONE UNLOCK");
		}
		if (action.equalsIgnoreCase(Constants.RELOAD)) {

			// Built without a Looper argument, the Handler binds to the thread running onReceive,
			// so handleMessage runs there and not on the workers. It stores msg.obj at index arg2
			// of astrProgramListSong only if arg1 is 1, obj is present, the network is up and the
			// index exists. It then drops strItem from the dirty list.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.arg1 == 1 && msg.obj != null
							&& Utilities.isNetworkAvailable(cContext)) {
						int pos = msg.arg2;
						if (Constants.astrProgramListSong.size() > pos) {
							Constants.astrProgramListSong.set(pos,
									(String[][]) msg.obj);

						}
						int pos1 = Constants.arrDirtyProgramList
								.indexOf(strItem);

						if (pos1 != -1
								&& Constants.arrDirtyProgramList.size() > pos1) {
							Constants.arrDirtyProgramList.remove(pos1);
						}
					}
				}
			};

			// Example: the entry "3,42,1" splits into {"3","42","1"}, and the worker parses 3 and
			// sends it as arg2 with arg1 = 1. An entry with fewer than three comma parts throws
			// ArrayIndexOutOfBoundsException here.
			for (String strItemToBeUpdated : Constants.arrDirtyProgramList) {
				// Each entry has the form "position,id,type"
				strItem = strItemToBeUpdated;
				final String[] arr = strItem.split(",");
				final String id = arr[1];
				final String type = arr[2];
				Thread taskThread = new Thread(new Runnable() {

					@Override
					public void run() {
						int pos = Integer.parseInt(arr[0]);

						Message msg1 = new Message();
						msg1.arg1 = 1;
						msg1.arg2 = pos;

						// The message is queued to the receiving thread. When that is the main
						// thread, the removal in handleMessage runs only after this loop has
						// finished walking the list.
						handler.sendMessage(msg1);
					}
				});

				taskThread.start();

			}
		}

		// Throttle: a broadcast arriving within 5000 ms of lLastTime returns here, skipping the
		// alerts and the REG_CONNECTIVITY and CLEARNOTI handling below.
		lCurrentTime = (new Date()).getTime();
		if (lCurrentTime - lLastTime <= 5000) {
			return;
		}
		// Alerts are considered only while lLastTime is still 0, the first pass on this instance;
		// e.g. at time 10,000,000 the gap from 0 exceeds 5000, so it passes. Setting lLastTime
		// afterwards blocks this block for good on this instance. Each alert also requires
		// ERR_MSG_SHOWN to be false.
		if (lLastTime == 0) {
			if (action.equalsIgnoreCase(Constants.ERR_TIMEOUT)
					&& !Constants.ERR_MSG_SHOWN) {
				CommonMethods.openConnetionTimeoutAlert(cContext);
			}
			if (action.equalsIgnoreCase(Constants.ERR_SERVER)
					&& !Constants.ERR_MSG_SHOWN && cContext != null) {
				CommonMethods.openInternalServerAlert(cContext);
			}
			if (action.equalsIgnoreCase(Constants.ERR_NETWORK)
					&& !Constants.ERR_MSG_SHOWN) {
				CommonMethods.openNetworkAlert(cContext);
			}

			lLastTime = (new Date()).getTime();
		}
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.REG_CONNECTIVITY")) {
			String s = intent.getStringExtra("from");

		}
		// Acts only when no activity context is live: cancels the pending CLEARNOTI alarm and
		// removes the notification with id 1000000.
		if (action
				.equalsIgnoreCase("com.solmevex.tamil_christian_songs.CLEARNOTI")
				&& MainActivity.cContext == null) {
			AlarmManager alarma = (AlarmManager) cContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent notificationIntent = new Intent(cContext,
					AudioPlayerBroadcastReceiver.class);
			notificationIntent
					.setAction("com.solmevex.tamil_christian_songs.CLEARNOTI");
			// This matches the scheduled alarm because it has the same component, action and
			// request code 0, which is what AlarmManager compares; extras are ignored.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(cContext,
					0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			alarma.cancel(pendingIntent);

			Log.e("Cancelled now", "Cancelled the alarm");
			NotificationManager mNotifyManager = (NotificationManager) cContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

			mNotifyManager.cancel(1000000);

		}
	}
}
