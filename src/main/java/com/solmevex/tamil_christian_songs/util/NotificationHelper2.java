/*
 * Posts and updates notifications for one song through the support library's
 * NotificationCompat.Builder: a download notification with a custom progress layout, a persistent
 * song-info notification, and an unposted notification for foreground use. The song-info
 * notification has a thumbnail and actions that open the app, close it or play. A null title from
 * the lookup falls back to Constants.DownloadTitle. Download progress is redrawn on a new
 * RemoteViews each time. The create methods store the manager, builder and id that progressUpdate,
 * completed and clearNotification reuse, so one of them must be called first.
 */
package com.solmevex.tamil_christian_songs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.solmevex.tamil_christian_songs.CommonMethods;
import com.solmevex.tamil_christian_songs.Constants;
import com.solmevex.tamil_christian_songs.MainActivity;
import com.solmevex.tamil_christian_songs.R;

public class NotificationHelper2 implements NotificationHelper {

    private NotificationManager mNotificationManager;
    private Context mContext;
    /**
     * Kept from the last create call and reused by progressUpdate and completed to rebuild the
     * notification.
     */
    private NotificationCompat.Builder mBuilder;
    private String url, title;
    int icon;
    /**
     * Defaults to 1 until a create method stores the caller's id; later updates, completion and
     * clearing all target that stored id.
     */
    private int NOTIFICATION_ID=1;
    /**
     * Only the song-info path writes this view; download progress uses fresh layouts instead.
     */
    public RemoteViews notificationView;
    /**
     * Overwritten in progressUpdate with getCount(), which here returns 0.
     */
    public int cnt=0;

    public NotificationHelper2(Context context, String url) {
        mContext = context;
        title = CommonMethods.getTrackTitle(url, context);
        if (title==null){
            // Fallback title, so the download text and completion title get a value even when the
            // lookup finds none.
            title=Constants.DownloadTitle;
        }
        this.url = url;
    }

    @Override
    public void createNotification(int notificationId) {

        // Stored for progressUpdate, completed and clearNotification, none of which fetch the
        // manager themselves.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NOTIFICATION_ID=notificationId;
        mBuilder=new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setDefaults(0);
        // Set pending intent

        Intent intent = new Intent();
        intent.putExtra("song_url", url);
        intent.putExtra("from","downloadNotification");
        intent.putExtra("song_title", title);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // first; extras do not count toward the match.
        PendingIntent pending = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(pending);

        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
        remoteView.setTextViewText(R.id.title_in_notification1, title);

        remoteView.setTextViewText(R.id.percent_complete, "0%");
        remoteView.setTextViewText(R.id.songs_in_queue,"Songs in Queue: "+cnt);
        // The bar stays indeterminate until the first progressUpdate switches it to a determinate
        // value out of 100.
        remoteView.setProgressBar(R.id.songProgressBar1, 100, 0, true);

        Notification n = mBuilder.build();
        // The custom layout replaces the builder's standard content before posting under the
        // stored id.
        n.contentView=remoteView;
        // Display notification
        mNotificationManager.notify(NOTIFICATION_ID, n);

    }

    @Override
    public void createSongInfoNotification(int notificationId)
    {
        // Posts nothing when the title is null or blank; given the constructor's fallback, this
        // only stops when the fallback value is itself null or blank.
        if (title==null){

            return;
        }
        if (title!=null&&title.trim().equalsIgnoreCase(""))
        {
            return;
        }

        String strSingerName= Constants.strCurrentSong_Artist_Name;

        //set the layout for persistent song info noti
        notificationView = new RemoteViews(mContext.getPackageName(), R.layout.songinfo_persistent_noti);

        //set the title in noti
        notificationView.setTextViewText(R.id.title,title);

        //set the artist in noti
        if (strSingerName!=null) {
            notificationView.setTextViewText(R.id.song_name, strSingerName);
        }else {
            notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");
        }


        // Keeps the last path segment including its slash, e.g. ".../thumbs/a12.jpg" gives
        // "/a12.jpg" and the path cache + "/albumThumbnails/a12.jpg".
        String fname= Constants.strCurrentSong_Thumbnail_URL.substring(Constants.strCurrentSong_Thumbnail_URL.lastIndexOf("/"), Constants.strCurrentSong_Thumbnail_URL.length());


        if (fname!=null)
        {
            String strFilePath=Constants.ApplicationCachePath+"/albumThumbnails"+fname;
            Bitmap bm1;
            try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels.
            options.inSampleSize = 2;
            bm1 = BitmapFactory.decodeFile(strFilePath,options);

                notificationView.setImageViewBitmap(R.id.item_thunbnail1,bm1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mBuilder=new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setDefaults(0);

        //set click event
        Intent intent = new Intent(mContext,MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("startSplash","1");
        intent.putExtra("song_url", url);

        //close noti
        Intent intent1 = new Intent(mContext, AudioPlayerBroadcastReceiver.class)
                .setAction("com.solmevex.tamil_christian_songs.CLOSENOTI");
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NOTIFICATION_ID=notificationId;
        // Built before the click handlers are set; they still apply because the same RemoteViews
        // object is only sent to the system at notify.
        Notification n= mBuilder.build();
        n.contentView=notificationView;

        // Tapping the info area starts MainActivity as a launcher-style start in a new task, with
        // startSplash and the song URL as extras.
        PendingIntent pending = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationView.setOnClickPendingIntent(R.id.ll_songinfo, pending);

        //close noti button
        PendingIntent closeButtonPI=PendingIntent.getBroadcast(mContext, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        // Close broadcasts CLOSENOTI to AudioPlayerBroadcastReceiver.
        notificationView.setOnClickPendingIntent(R.id.close, closeButtonPI);

        //prev button
        PendingIntent prevButtonPI=PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_prev, prevButtonPI);

        //play button
        Intent intent2 = new Intent(mContext, AudioPlayerBroadcastReceiver.class)
                .setAction("com.solmevex.tamil_christian_songs.ACTION_PLAY_SONGINFONOTI")
                .putExtra("from", "songInfoNotification").putExtra("song_url", url);
        // Play broadcasts ACTION_PLAY_SONGINFONOTI with the URL; FLAG_UPDATE_CURRENT refreshes
        // extras on an existing matching PendingIntent.
        PendingIntent playButtonPI=PendingIntent.getBroadcast(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_play, playButtonPI);

        //next button
        PendingIntent nextButtonPI=PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_next, nextButtonPI);
        // Display notification
        mNotificationManager.notify(NOTIFICATION_ID, n);


        // Static flag set only after the song-info notification has been posted.
        Constants.bIsSongNoti=true;
    }



    @Override
    public int getCount() {
        // Returns 0, so the queue line always reads "Songs in Queue: 0".
        return 0;
    }

    @Override
    public void progressUpdate(int percentageComplete) {
        // Update the notification content.

        cnt =getCount();

        // A fresh layout per update holds only this update's values; e.g. 70 sets the text to
        // "70%" and the bar to 70 of 100.
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);

        remoteView.setTextViewText(R.id.title_in_notification1, title);

        remoteView.setTextViewText(R.id.percent_complete, percentageComplete+"%");
        remoteView.setTextViewText(R.id.songs_in_queue,"Songs in Queue: "+cnt);
        remoteView.setProgressBar(R.id.songProgressBar1, 100, percentageComplete, false);

        // Rebuilt from the stored builder and posted under the stored id, replacing the previous
        // progress notification.
        Notification n = mBuilder.build();
        n.contentView=remoteView;
        // Display notification
        mNotificationManager.notify(NOTIFICATION_ID, n);
    }

    @Override
    public void completed() {
        // When the download is finished, updates the notification
        mNotificationManager.cancel(NOTIFICATION_ID);

        try {
            Intent intent = new Intent();

            if (url==null){


                // With no URL the prepared intent is dropped and the id is cancelled again.
                clearNotification();
                return;
            }
            intent.putExtra("song_url", url);
            intent.putExtra("from","downloadNotification");
            intent.putExtra("song_title", title);
            intent.setAction("com.solmevex.tamil_christian_songs.ACTION_PLAY");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);


            // With title X this reads "Download of Song X" and the text below reads "complete";
            // tapping broadcasts ACTION_PLAY and auto-cancels.
            mBuilder.setContentTitle("Download of Song " +title);

            mBuilder.setContentText("complete")
                    // Removes the progress bar
                    .setProgress(0, 0, false).setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);

            // Re-posted under the same id after the cancel at the top of the method.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clearNotification() {
        // Uses the stored manager, which only createNotification or createSongInfoNotification
        // sets, so one of them must run first.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public Notification createNotificationForForeground() {
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
        // Hides the dummynotification view in the download layout; the rest keeps its layout
        // defaults.
        remoteView.setViewVisibility(R.id.dummynotification, View.GONE);
        // Replaces the stored builder with a bare one, so later progressUpdate or completed calls
        // build from it.
        mBuilder = new NotificationCompat.Builder(mContext);
        Notification n = mBuilder.build();
        n.contentView=remoteView;
        return n;
    }
}
