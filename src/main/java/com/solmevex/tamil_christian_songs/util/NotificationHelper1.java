/*
 * Posts and updates Android notifications for one song: a download notification, a persistent
 * song-info notification and an unposted notification for foreground use. The song-info
 * notification shows the artist and a cached thumbnail, and has buttons that open the app or
 * broadcast close and play actions. The constructor looks up the title from the URL once. Each
 * create method stores the builder, manager and id in fields that progressUpdate and completed
 * reuse, so a create call must come first. The RemoteViews in notificationView is shared by the
 * song-info, foreground and progress paths.
 */
package com.solmevex.tamil_christian_songs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import com.solmevex.tamil_christian_songs.CommonMethods;
import com.solmevex.tamil_christian_songs.Constants;
import com.solmevex.tamil_christian_songs.MainActivity;
import com.solmevex.tamil_christian_songs.R;

public class NotificationHelper1 implements NotificationHelper {


    private NotificationManager mNotificationManager;
    private Context mContext;
    private Notification.Builder mBuilder;
    private String url, title;
    /**
     * Defaults to 1 until a create method stores the caller's id; progressUpdate, completed and
     * clearNotification act on whichever id was stored last.
     */
    private int NOTIFICATION_ID=1;
    /**
     * Custom layout set by createSongInfoNotification or createNotificationForForeground and then
     * edited in place by progressUpdate, so its contents depend on which of those ran last.
     */
    public RemoteViews notificationView;
    /**
     * Queue count shown as "Songs in Queue: n"; getCount returns it and progressUpdate reads it
     * back through getCount.
     */
    public int cnt=0;
    CharSequence tickerText;
    int icon;

    public NotificationHelper1(Context context, String url) {
        mContext = context;
        // The title is looked up once here; a null or blank result makes
        // createSongInfoNotification return without posting anything.
        title = CommonMethods.getTrackTitle(url, context);
        this.url = url;
    }

    @Override
    public void createNotification(int notificationId) {

        // The manager is fetched here and kept for progressUpdate and completed, which do not
        // fetch it themselves.
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NOTIFICATION_ID=notificationId;
        // setDefaults(0) turns off default sound, vibration and lights, so later re-posts under
        // this builder stay silent.
        mBuilder=new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setDefaults(0);
        // Set pending intent

        Intent intent = new Intent();
        intent.putExtra("song_url", url);
        intent.putExtra("from","downloadNotification");
        intent.putExtra("song_title", title);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before creating this one; extras are not part of the match, so the old extras stop being
        // delivered.
        PendingIntent pending = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Log.e("NOTIFICATION HELPER", "COMPLETED");
        mBuilder.setContentIntent(pending);

        Notification n = mBuilder.build();

        // Overrides the builder's layout with whatever notificationView currently holds, which is
        // null until a song-info or foreground notification has been built.
        n.contentView=notificationView;
        // Display notification
        mNotificationManager.notify(NOTIFICATION_ID, n);

    }

    @Override
    public int getCount(){
        return cnt;
    }

    @Override
    public void createSongInfoNotification(int notificationId)
    {
        // A missing or blank title posts nothing and leaves bIsSongNoti unchanged.
        if (title==null){

            return;
        }
        if (title!=null&&title.trim().equalsIgnoreCase(""))
        {
            return;
        }

        String strSingerName=Constants.strCurrentSong_Artist_Name;

        //set layout
        notificationView = new RemoteViews(mContext.getPackageName(), R.layout.songinfo_persistent_noti);

        //set the song title in noti
        notificationView.setTextViewText(R.id.title,title);

        //set the artist name in noti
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
                // Decodes at half width and half height, a quarter of the pixels, which keeps the
                // bitmap small.
                options.inSampleSize = 2;
                bm1 = BitmapFactory.decodeFile(strFilePath,options);
                notificationView.setImageViewBitmap(R.id.item_thunbnail1,bm1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mBuilder=new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setDefaults(0);

        //set click event
        Intent intent = new Intent(mContext,MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("startSplash", "1");
        intent.putExtra("song_url", url);

        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NOTIFICATION_ID=notificationId;
        // The notification is built and given notificationView before the click handlers are
        // attached; they still take effect because the same RemoteViews object is only sent to the
        // system at notify below.
        Notification n= mBuilder.build();
        n.contentView=notificationView;

        //open the app when the song info is tapped
        PendingIntent pending = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Tapping the info area starts MainActivity as a launcher-style start in a new task, with
        // startSplash and the song URL as extras.
        notificationView.setOnClickPendingIntent(R.id.ll_songinfo, pending);

        //close noti
        Intent intent1 = new Intent(mContext, AudioPlayerBroadcastReceiver.class)
                .setAction("com.solmevex.tamil_christian_songs.CLOSENOTI");
        // Close broadcasts the CLOSENOTI action to AudioPlayerBroadcastReceiver.
        PendingIntent closeButtonPI=PendingIntent.getBroadcast(mContext, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.close, closeButtonPI);

        //when user clicks on prev btn on noti bar
        PendingIntent prevButtonPI=PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_prev, prevButtonPI);

        //when user clicks on play btn on noti bar
        Intent intent2 = new Intent(mContext, AudioPlayerBroadcastReceiver.class)
                .setAction("com.solmevex.tamil_christian_songs.ACTION_PLAY_SONGINFONOTI")
                .putExtra("from", "songInfoNotification").putExtra("song_url", url);
        // Play broadcasts ACTION_PLAY_SONGINFONOTI with the song URL; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing matching PendingIntent instead of replacing it.
        PendingIntent playButtonPI=PendingIntent.getBroadcast(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_play, playButtonPI);

        //when user clicks on next btn on noti bar
        PendingIntent nextButtonPI=PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_next, nextButtonPI);
        // Display notification
        mNotificationManager.notify(NOTIFICATION_ID, n);


        // Static flag set only after the song-info notification has been posted.
        Constants.bIsSongNoti=true;
    }


    @Override
    public void progressUpdate(int percentageComplete) {
        // Update the notification content.

        cnt =getCount();

        // Relies on createNotification having set mBuilder and mNotificationManager and on
        // notificationView being set; it writes into that shared view, so anything set there
        // earlier stays.
        notificationView.setTextViewText(R.id.title_in_notification1, title);
        notificationView.setTextViewText(R.id.percent_complete, percentageComplete+"%");
        notificationView.setTextViewText(R.id.songs_in_queue,"Songs in Queue: "+cnt);
        // Determinate bar on a 0 to 100 scale; e.g. 45 fills 45 of 100 and the text reads "45%".
        notificationView.setProgressBar(R.id.songProgressBar1, 100, percentageComplete, false);

        Notification n = mBuilder.build();
        // The same view serves the collapsed and expanded forms, so both show the progress.
        n.bigContentView = notificationView;
        n.contentView=notificationView;

        mNotificationManager.notify(NOTIFICATION_ID, n);
    }

    @Override
    public void completed() {
        // When the download is finished, cancel the progress notification
        mNotificationManager.cancel(NOTIFICATION_ID);
        try {
           Intent intent = new Intent();

            // With no URL the prepared intent is dropped and the id is cancelled again through
            // clearNotification.
            if (url==null){
                        clearNotification();
                        return;
            }

            intent.putExtra("song_url", url);
            intent.putExtra("from","downloadNotification");
            intent.putExtra("song_title", title);
            intent.setAction("com.solmevex.tamil_christian_songs.ACTION_PLAY");
            // Tapping the finished notification broadcasts ACTION_PLAY with URL, title and source;
            // setAutoCancel below dismisses it on tap.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // The "download complete" notification replaces the progress one under the same id.
            mBuilder.setContentTitle(title);

                mBuilder.setContentText("download complete")
                        // Removes the progress bar
                        .setProgress(0, 0, false).setAutoCancel(true);
                Log.e("NOTIFICATION HELPER", "COMPLETED");
                mBuilder.setContentIntent(pendingIntent);
                // Re-posted under the same id after the cancel above, reusing the builder from the
                // last create call, so its small icon and silent defaults carry over.
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fetches its own manager, so it works even before any create call; until then it cancels
        // id 1.
        notificationManager.cancel(NOTIFICATION_ID);

    }

    @Override
    public Notification createNotificationForForeground() {
        // Built but not posted; the caller shows the returned notification. It also replaces
        // notificationView and mBuilder, so later progressUpdate calls write into this layout.
        notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_service_noti);
        mBuilder=new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setDefaults(0);
        Notification n = mBuilder.build();
        n.contentView=notificationView;
        return n;
    }

}
