/*
 * Builds the notification used while a sync runs. The constructor registers a low-importance
 * "Sync" channel on Android O and later, then prepares a builder with an indeterminate progress
 * bar. Callers fetch that builder with getNotificationBuilder and post it themselves. The accent
 * color is read from the Theme singleton when the builder is built, so theme data should be loaded
 * first.
 */
package com.ralvetix.Helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralvetix.Constants;
import com.ralvetix.R;

public class SyncNotificationUtils {
    public static final int SYNC_NOTIFICATION = 930;
    private NotificationCompat.Builder notificationBuilder;
    private static final String TAG = "SyncNotificationUtils";
    private Context context;


    public SyncNotificationUtils(Context context){
        this.context = context;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and creating one that already exists with
        // the same ID is harmless, so every construction repeats this step.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            NotificationChannel notificationChannel = new NotificationChannel( Constants.SYNC_CHANNEL_ID, "Sync",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = createBasicNotification();
        // The indeterminate flag shows an animated bar, so the max of 100 and the value of 0 are
        // ignored.
        notificationBuilder.setProgress(100,0, true);
    }
    private NotificationCompat.Builder createBasicNotification(){
        return new NotificationCompat.Builder(context, Constants.SYNC_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_cloud_black_24dp)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentTitle("Syncing...").setColor(Theme.getInstance().getColor());

    } 
    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }
}
