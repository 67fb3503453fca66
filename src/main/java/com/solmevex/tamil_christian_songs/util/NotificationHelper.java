/*
 * Declares what the player needs from its notification code: song and song-info notifications by
 * position, a foreground notification, progress and completion updates, clearing and a count.
 */
package com.solmevex.tamil_christian_songs.util;

import android.app.Notification;

public interface NotificationHelper {

	public void createNotification(int position);

	public void createSongInfoNotification(int position);

	public Notification createNotificationForForeground();

	public void completed();

	public void progressUpdate(int percentageComplete);

	public void clearNotification();

	public int getCount();

}
