/*
 * Chooses the notification helper by API level: above 16 the framework-builder one, 16 and below
 * the support-library one.
 */
package com.solmevex.tamil_christian_songs.util;

import android.content.Context;
import android.os.Build;

public class NotificationHelperFactory {

    public static NotificationHelper getInstance(Context context, String url)
    {
        if(Build.VERSION.SDK_INT>16)
        {
            return new NotificationHelper1(context,url);
        }
        else {
            return new NotificationHelper2(context, url);
        }
    }

}
