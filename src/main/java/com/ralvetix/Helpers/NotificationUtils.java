/*
 * Builds the transfer notification and posts it always under the id DOWNLOAD_NOTIFICATION, on a
 * low-importance channel created on Android O and later. Each create method replaces the held
 * builder and sets existing_notification. changeDownloadQueuedCount later reads that state to put
 * a count in the content text, the subtext or nowhere. Create methods only return a builder:
 * notifyNow and changeDownloadQueuedCount post it, and destroy cancels it. ProgressNotification is
 * updated in place, so repeated progress calls change only what differs.
 */
package com.ralvetix.Helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralvetix.Constants;
import com.ralvetix.R;

public class NotificationUtils {
    private static final String TAG = "NotificationUtils";

    /**
     * This request code is shared by every action's PendingIntent.
     */
    private static final int PLAYnPAUSE_REQUEST = 950;
    public static final int DOWNLOAD_NOTIFICATION = 924;
    private Context context;

    private NotificationManagerCompat notificationManagerCompat;
    private NotificationCompat.Builder notificationBuilder;
    private EXISTING_NOTIFICATION existing_notification;
    private NotificationManager manager;
    /**
     * Holds the last percent shown, reused when a negative percent arrives.
     */
    private int progress = 0;



    /**
     * REMAINING sends counts to the content text, QUEUED sends them to the subtext, and NOTHING
     * skips count updates.
     */
    public enum EXISTING_NOTIFICATION {
        REMAINING, QUEUED, NOTHING
    }

    /**
     * The channel is requested on every construction. The starting builder has an empty title and
     * an indeterminate bar, so getNotification can build before any create method runs.
     * existing_notification stays null until a setter or create method sets it.
     */
    public NotificationUtils(Context context) {
        this.context = context;
        this.notificationManagerCompat = NotificationManagerCompat.from(context);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    Constants.TRANSFER_CHANNEL_ID,
                    "Transfers",
                    NotificationManager.IMPORTANCE_LOW
            );

            channel.enableVibration(false);

            manager.createNotificationChannel(channel);

        }

        notificationBuilder = createBasicNotification("");
        notificationBuilder.setProgress(100,0,true);
    }

    /**
     * A builder passed in is marked queued, so later counts land in its subtext.
     */
    public void setDownloadNotificationBuilder(NotificationCompat.Builder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        this.existing_notification = EXISTING_NOTIFICATION.QUEUED;
    }

    private NotificationCompat.Builder createBasicNotification(String title) {
        return new NotificationCompat.Builder(context, Constants.TRANSFER_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_cloud_black_24dp)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentTitle(title)
                .setColor(Theme.getInstance().getColor())
                ;
    }

    /**
     * All actions share one request code, so their PendingIntents differ only by intent action.
     * Intents with the same action but different extras map to one PendingIntent, and
     * FLAG_UPDATE_CURRENT leaves it holding the latest extras.
     */
    private PendingIntent createPendingIntent(Intent intent) {
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, PLAYnPAUSE_REQUEST,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Despite the synchronized keyword, each call returns a fresh instance, so the held builder
     * and progress are not shared between callers.
     */
    public synchronized static NotificationUtils getInstance(Context context) {
        return new NotificationUtils(context);
    }

    /**
     * The caller's id travels as the id extra, beside this app's package name.
     */
    public NotificationCompat.Action getPauseAction(int id) {
        Intent intent = new Intent();
        intent.setAction("com.vivotek.pause");
        intent.putExtra("id",id);
        intent.putExtra("package", context.getPackageName());
        PendingIntent pendingIntent = createPendingIntent(intent);

        return new NotificationCompat.Action(android.R.drawable.ic_media_pause,
                context.getResources().getString(R.string.pause),pendingIntent);
    }


    public NotificationCompat.Action getResumeAction(int id) {
        Intent intent = new Intent();
        intent.setAction("com.vivotek.play");
        intent.putExtra("id",id);
        intent.putExtra("package", context.getPackageName());
        PendingIntent pendingIntent = createPendingIntent(intent);

        return new NotificationCompat.Action(android.R.drawable.ic_media_play,
                context.getResources().getString(R.string.resume),pendingIntent);
    }
    public NotificationCompat.Action getCancelAction() {
        Intent intent = new Intent();
        intent.setAction("com.vivotek.cancel");
        intent.putExtra("package", context.getPackageName());
        PendingIntent pendingIntent = createPendingIntent(intent);

        return new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel,
                context.getResources().getString(R.string.cancel),pendingIntent);
    }

    public NotificationCompat.Action getDownloadAction(String resource) {
        Intent intent = new Intent();
        intent.setAction("com.vivotek.download");
        intent.putExtra("resource",resource);
        intent.putExtra("package", context.getPackageName());
        PendingIntent pendingIntent = createPendingIntent(intent);

        return new NotificationCompat.Action(android.R.drawable.ic_media_play,
                context.getResources().getString(R.string.resume),pendingIntent);
    }


    /**
     * Only the posted notification is removed; the held builder and state are kept.
     */
    public void destroy() {
        manager.cancel(DOWNLOAD_NOTIFICATION);
    }


    /**
     * With REMAINING, a count such as 3 fills the item_remain plural in the content text. With
     * QUEUED it fills item_queue in the subtext. With NOTHING or no state yet, nothing is posted.
     */
    public void changeDownloadQueuedCount(int count) {

        if (EXISTING_NOTIFICATION.REMAINING == existing_notification) {
            String resource = context.getResources().getQuantityString(R.plurals.item_remain, count, count);
            notificationBuilder.setContentText(resource);
            notifyNow(notificationBuilder);
        } else if (EXISTING_NOTIFICATION.QUEUED == existing_notification) {
            String resource = context.getResources().getQuantityString(R.plurals.item_queue, count, count);
            notificationBuilder.setSubText(resource);
            notifyNow(notificationBuilder);
        }


    }

    /**
     * Builds from whichever builder the last create or set call left in place.
     */
    public Notification getNotification(){
        return notificationBuilder.build();
    }


    public void notifyNow(NotificationCompat.Builder builder) {

        this.notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION, builder.build());

    }

    /**
     * Both paused builders mark the state QUEUED so later counts go to the subtext. This one
     * offers only cancel, while the manual variant puts the supplied resume action before cancel.
     */
    public NotificationCompat.Builder createAutoPausedNotification(String title, String subTitle, Bitmap bitmap) {

        existing_notification = EXISTING_NOTIFICATION.QUEUED;
        notificationBuilder = createBasicNotification(title)
                .setSubText(subTitle)
                .setLargeIcon(bitmap)
                .addAction(getCancelAction());


        return notificationBuilder;
    }

    public NotificationCompat.Builder createManualPausedNotification(String title, String subText, Bitmap bitmap, NotificationCompat.Action actionResume) {

        existing_notification = EXISTING_NOTIFICATION.QUEUED;
        notificationBuilder = createBasicNotification(title)
                .setSubText(subText)
                .setLargeIcon(bitmap)
                .addAction(actionResume)
                .addAction(getCancelAction());


        return notificationBuilder;
    }

    /**
     * An existing ProgressNotification is reused, so only changed fields are touched; otherwise a
     * new one starts with the download_progress title. For example, calls with 40 and then -1 both
     * show 40 percent.
     */
    public NotificationCompat.Builder createInProgressNotification(Bitmap largeIconBitmap, String downloadSpeed, int percent, NotificationCompat.Action cancel) {

        existing_notification = EXISTING_NOTIFICATION.REMAINING;

        // a negative percent keeps the last known progress
        if(percent < 0) percent = progress;
        else progress = percent;


        if(!(notificationBuilder instanceof  ProgressNotification)) {
            notificationBuilder = new ProgressNotification(context.getResources().getString(R.string.download_progress),
                                          downloadSpeed,
                                          largeIconBitmap,
                                            cancel)
            ;


        }

        ((ProgressNotification)notificationBuilder).upgradeProgress(downloadSpeed,
                largeIconBitmap,cancel,percent);

        return notificationBuilder;
    }

    public NotificationCompat.Builder createPreparingNotification(String srvPath) {
        existing_notification = EXISTING_NOTIFICATION.NOTHING;
        notificationBuilder = createBasicNotification(srvPath).setProgress(100,0,true);

        return notificationBuilder;
    }

    /**
     * Remembers its last title, text, icon and action so setOthers can skip updates that would
     * change nothing.
     */
    class ProgressNotification extends NotificationCompat.Builder{

        private NotificationCompat.Builder nb;
        private String text;
        private String title;
        private NotificationCompat.Action action;
        public ProgressNotification(String title,String text,Bitmap bitmap,NotificationCompat.Action action) {
            super(NotificationUtils.this.context,Constants.TRANSFER_CHANNEL_ID);

            this.text = text;
            this.title = title;
            this.thumb = bitmap;
            this.action = action;

            setLargeIcon(bitmap);
            setSmallIcon(R.drawable.ic_cloud_black_24dp);
            setPriority(NotificationCompat.PRIORITY_LOW);
            setContentTitle(title);
            setColor(Theme.getInstance().getColor());
            addAction(action);
            addAction(NotificationUtils.this.getCancelAction());
            setContentText(text);


        }
        private Bitmap thumb;
        /**
         * The stored title is passed back unchanged, so only text, icon, action and the
         * determinate bar out of 100 can change here.
         */
        public void upgradeProgress(String text,Bitmap bitmap,NotificationCompat.Action action,int progress) {
            setOthers(this.title,text,bitmap,action);


            setProgress(100,progress,false);
        }


        public void setOthers(String title,String text,Bitmap bitmap, NotificationCompat.Action action) {
            if(bitmap!=null && (thumb==null || (!thumb.equals(bitmap)))) { //different image
                    this.thumb = bitmap;
                    setLargeIcon(bitmap);
            }
            if(title!=null && (this.title == null || (!this.title.equals(title)))) {
                this.title = title;
                setContentTitle(title);
            }
            // An action is swapped only when the current one has no title or its title differs. A
            // new action with the same label keeps the old PendingIntent.
            if(action!=null && (this.action == null ||
                    (this.action.getTitle()==null ||
                            (!this.action.getTitle().equals(action.getTitle()))))) {
                this.action = action;
                // The new action takes the old one's place, beside the cancel action.
                clearActions();
                addAction(action);
                addAction(NotificationUtils.this.getCancelAction());
            }
            if(text!=null && (this.text == null || (!this.text.equals(text)))) {
                this.text = text;
                setContentText(text);
            }
        }

        /**
         * Equality compares action, text and icon only; title and progress are ignored.
         */
        @Override
        public boolean equals(Object obj) {


            if(this == obj) return true;
            if(obj == null || getClass() != obj.getClass()) return false;

            ProgressNotification pg = (ProgressNotification) obj;

            if(!this.action.equals(pg.action) || !this.text.equals(pg.text)|| !this.thumb.equals(pg.thumb)) return false;

            return  true;
        }


    }
}
