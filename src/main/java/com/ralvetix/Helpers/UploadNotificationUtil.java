/*
 * Manages the upload notifications posted on the transfer channel. The main ongoing notification,
 * with ID UPLOAD_NOTIFICATION, is replaced by the auto-paused, manually paused or in-progress
 * builders, each of which records which state it shows in existing_notification. changeQueueNumber
 * later updates that same builder's text according to that state. Storage-full and power-saver
 * warnings use their own IDs so they can coexist with the upload notification. Pause, resume and
 * cancel actions fire package-scoped broadcasts. getThumbnail picks a large icon by file type and
 * caches the audio and document icons per instance.
 */
package com.ralvetix.Helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralvetix.Constants;
import com.ralvetix.R;
import com.ralvetix.database.FileUploads;

import java.io.File;

public class UploadNotificationUtil {

     /**
      * Fixed notification IDs: posting again with the same ID replaces the shown notification
      * rather than adding a new one.
      */
     public static final int UPLOAD_NOTIFICATION = 750;
    private static final int STORAGE_NOTIFICATION = 200;
    private static final int POWER_SAVER_NOTIFICATION = 59;
    public  static final String THUMB_PREFIX =  "thumbnail";
    private NotificationCompat.Builder notificationBuilder;
    private static final String TAG = "UploadNotificationUtil";
    /**
     * Tracks which line holds the queue count: REMAINING puts it in the content text and QUEUED
     * puts it in the subtext.
     */
    public enum EXISTING_NOTIFICATION{
        REMAINING, QUEUED, NOTHING
    }
    private Bitmap docBitmap, audioBitmap;

    /**
     * Pause and resume share one request code, and with FLAG_UPDATE_CURRENT every call yields the
     * same PendingIntent with its extras refreshed.
     */
    private static final int PLAYnPAUSE_REQUEST_UPLOAD = 498;
    private static final int CANCEL_NOTIFICATION_REQUEST  = 435;
    private Context context;
    private EXISTING_NOTIFICATION existing_notification;
    /**
     * Last known upload percentage, reused when createInProgressNotification receives a negative
     * value.
     */
    private NotificationManagerCompat notificationManagerCompat; private int progress = 0;
    private UploadNotificationUtil(Context context){
        this.context = context;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManagerCompat = NotificationManagerCompat.from(context);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  ){
            NotificationChannel notificationChannel = new NotificationChannel( Constants.TRANSFER_CHANNEL_ID, "Transfers",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Placeholder builder, so notifyNow and getNotification have something to build before any
        // state-specific builder replaces it.
        notificationBuilder = new NotificationCompat.Builder(context, Constants.TRANSFER_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.ic_cloud_black_24dp)
                .setPriority(Notification.PRIORITY_LOW)
                .setContentTitle("");
    }


    public void cancelStorageNotification(){
        notificationManagerCompat.cancel(STORAGE_NOTIFICATION);
    }

    private  NotificationCompat.Builder createBasicNotification(String title){
       return new NotificationCompat.Builder(context, Constants.TRANSFER_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_cloud_black_24dp)
                .setPriority(Notification.PRIORITY_LOW)
                .setContentTitle(title).setColor(Theme.getInstance().getColor());
    }

     private PendingIntent createPauseResumePendingIntent(){ Intent intent = new Intent();
        intent.setAction("com.vivotek.action.pause_resume_upload");
        intent.setPackage(context.getPackageName());
        intent.putExtra("package", context.getPackageName());
        // FLAG_IMMUTABLE lets the system deliver the broadcast without changing the intent, and
        // setPackage limits delivery to this app's own receivers.
        return PendingIntent.getBroadcast(context, PLAYnPAUSE_REQUEST_UPLOAD, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    private PendingIntent createCancelPendingIntent(String uploadDocId){
        Intent intentNoti = new Intent();
        intentNoti.setAction("com.vivotek.action.cancel_upload");
        intentNoti.setPackage(context.getPackageName());
        intentNoti.putExtra("package", context.getPackageName());
        intentNoti.putExtra("resource", uploadDocId);
        // Only one cancel PendingIntent exists per request code, so building one for a new docId
        // replaces the "resource" extra seen by earlier notifications.
        return PendingIntent.getBroadcast(context, CANCEL_NOTIFICATION_REQUEST , intentNoti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
     }

    /**
     * Returns a new instance on every call, so the bitmap caches, progress and state are not
     * shared between callers.
     */
    public static UploadNotificationUtil getInstance(Context context){
        return new UploadNotificationUtil(context);
    }

    public Bitmap getThumbnail(FileUploads fileUploads){
        String uri = fileUploads.getUri();
        String type = fileUploads.getFileType();

        // A file with no type gets no thumbnail.
        if ( type == null ) return null;

        // Substring matching means any MIME type containing "audio", such as "audio/mpeg", takes
        // this branch.
        if ( fileUploads.getFileType().contains("audio")){
            if ( audioBitmap == null ){
                String path = null;
                if ( Utils.isNotNull(Theme.getInstance().getMusicIcon())){
                     path = Theme.getInstance().getMusicIcon();
                    audioBitmap = Utils.getBitmapFromUri(context, path);
                }
                // Falls back to the bundled music drawable when no themed icon path is set or it
                // fails to decode.
                if ( audioBitmap == null ) audioBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_music);
            }
            return audioBitmap;

        }else if ( fileUploads.getFileType().equals("doc") || fileUploads.getFileType().contains("application") || fileUploads.getFileType().contains("txt") ){
            if ( docBitmap == null ) {
                String path = null;
                if ( Utils.isNotNull(Theme.getInstance().getDocIcon())){
                    path = Theme.getInstance().getDocIcon();
                    docBitmap = Utils.getBitmapFromUri(context, path);
                }
                if ( docBitmap == null ) docBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_doc);
            }
            return docBitmap;
        }else if ( fileUploads.getFileType().contains("gallery")){
            try {
                long version = (long) fileUploads.getLastModified();
                // The cached thumbnail name joins the prefix, the last-modified value and the file
                // name, for example "thumbnail_42_photo.jpg", so a changed file misses the old
                // cache entry.
                File file = new File(context.getCacheDir() + "/" + THUMB_PREFIX + "_" +version + "_" +fileUploads.getFileName() );
                if ( file.exists()){
                    uri = Uri.fromFile(file).toString();
                }
                 Bitmap bitmap = getBitmapFromFile(uri);
                if ( bitmap != null ) return bitmap;

                 // Not decodable as an image: try a video frame instead
                 String path = uri.replace("file://", "");

                 // Returns null when the file is not a decodable video either.
                 return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            }catch ( Exception ex ){
                ex.printStackTrace();
            }

        }
        return null;
    }

    private Bitmap getBitmapFromFile(String uri) {
        if ( uri.contains("file://")){
            uri = uri.replace("file://", "");
        }
        File file = new File(uri);
        if ( !file.exists() ) return null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image dimensions into options without allocating pixels,
        // which calculateInSampleSize needs.
        BitmapFactory.decodeFile(uri, options);
        int THUMBNAIL_WIDTH = 38;
        int THUMBNAIL_HEIGHT = 38;
        options.inSampleSize = Utils.calculateInSampleSize(options, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
        options.inJustDecodeBounds = false;
        // The second pass decodes with the computed sample size, so large photos are downscaled
        // toward the 38 by 38 target.
        return BitmapFactory.decodeFile(uri, options);
    }

    public void destroy() {
        notificationManagerCompat.cancel(UPLOAD_NOTIFICATION);
    }

    public void changeQueueNumber(int queueNumber) {
        // When the state is NOTHING or has never been set, neither text changes and the current
        // builder is simply posted again.
        if ( EXISTING_NOTIFICATION.REMAINING == existing_notification ){
            // The plural form is chosen by queueNumber, and the same number fills the format, for
            // example 3 gives a "3 remaining"-style string.
            notificationBuilder.setContentText(context.getResources().getQuantityString(R.plurals.item_remain, queueNumber, queueNumber));

        }else if ( EXISTING_NOTIFICATION.QUEUED  == existing_notification ){
            notificationBuilder.setSubText(context.getResources().getQuantityString(R.plurals.item_queue, queueNumber, queueNumber));
        }
        notifyNow(notificationBuilder);
    }

    public void createStorageNotfication( String addition ){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,  Constants.TRANSFER_CHANNEL_ID);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.ic_cloud_black_24dp);
        builder.setContentTitle(context.getResources().getString(R.string.storage_err));
        builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        builder.setContentText(context.getResources().getString(R.string.empty_trash_msg));
        builder.setSubText(addition);
        // Uses an explicit ARGB color instead of the theme color.
        builder.setColor(Color.argb(1, 122, 39, 168));
        notificationManagerCompat.notify(STORAGE_NOTIFICATION, builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void createPowerSaverNotification(){
        if ( context == null ) return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,  Constants.TRANSFER_CHANNEL_ID);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.ic_cloud_black_24dp);
        builder.setContentTitle(context.getResources().getString(R.string.power_saving_title));
        builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        builder.setContentText(context.getResources().getString(R.string.power_saving_message));
        builder.setColor(Color.argb(1, 122, 39, 168));
        notificationManagerCompat.notify(POWER_SAVER_NOTIFICATION, builder.build());
    }
     public NotificationCompat.Action getPauseAction(){
         PendingIntent pendingIntent = createPauseResumePendingIntent();
         return new NotificationCompat.Action(android.R.drawable.ic_media_pause,
                context.getResources().getString(R.string.pause),
                pendingIntent);
    }

    public NotificationCompat.Action getResumeAction(){
        PendingIntent pendingIntent = createPauseResumePendingIntent();
        return new NotificationCompat.Action(android.R.drawable.ic_media_play,
                context.getResources().getString(R.string.resume), pendingIntent);
    }

    /**
     * Returns null for a null docId, and the notification builders then skip adding a cancel
     * action.
     */
    public NotificationCompat.Action getCancelAction(String docId ){
         if ( docId == null ) return null;
         PendingIntent pendingIntent = createCancelPendingIntent(docId);
        return new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel ,
                context.getResources().getString(R.string.cancel), pendingIntent);
    }

    public Notification getNotification(){
        return notificationBuilder.build();
    }

    public void notifyNow( NotificationCompat.Builder notificationBuilder ){
            notificationManagerCompat.notify(UPLOAD_NOTIFICATION, notificationBuilder.build());
    }

    public void notifyNow(){
        // Unlike the overload above, this one guards against a null builder.
        if ( notificationBuilder != null )  notificationManagerCompat.notify(UPLOAD_NOTIFICATION, notificationBuilder.build());
    }

    public NotificationCompat.Builder createAutoPausedNotification(String uploadTitle, String queueMessage, Bitmap thumb, NotificationCompat.Action cancelAction) {
        // Marks the queue count as belonging in the subtext for later changeQueueNumber calls.
        existing_notification = EXISTING_NOTIFICATION.QUEUED;
        notificationBuilder = createBasicNotification(uploadTitle).setSubText(queueMessage).setLargeIcon(thumb);
        if ( cancelAction != null )  notificationBuilder.addAction(cancelAction);
        notifyNow();
        return notificationBuilder;
    }

    public NotificationCompat.Builder createManualPausedNotification(String uploadTitle, String queueMessage, Bitmap thumb, NotificationCompat.Action resumeAction, NotificationCompat.Action cancelAction ){
        existing_notification = EXISTING_NOTIFICATION.QUEUED;
        // Unlike the auto-paused variant, this adds resumeAction without a null check.
        notificationBuilder = createBasicNotification(uploadTitle).setSubText(queueMessage).setLargeIcon(thumb).addAction(resumeAction);
        if ( cancelAction != null ) notificationBuilder.addAction(cancelAction);
        notifyNow();
        return notificationBuilder;
     }

     public NotificationCompat.Builder createInProgressNotification(Bitmap docThumb, String queueTitle, int progress, NotificationCompat.Action pauseAction, NotificationCompat.Action cancelAction){
         existing_notification = EXISTING_NOTIFICATION.REMAINING;
         // A negative value means "keep the last progress". For example, a call with 40 followed
         // by one with -1 shows 40 both times.
         if ( progress < 0  ) progress = this.progress;
         else this.progress = progress;
         // The ProgressNotification is reused across calls while it stays current, so only changed
         // fields are applied. Any paused notification created in between forces a new one.
         if ( !(notificationBuilder instanceof ProgressNotification)){
             notificationBuilder = new ProgressNotification(context.getResources().getString(R.string.upload_progress), queueTitle, docThumb, pauseAction, cancelAction);

         }
         ((ProgressNotification) notificationBuilder).upgradeProgress(queueTitle, docThumb, pauseAction, cancelAction, progress);
         notifyNow();
         return notificationBuilder;

     }

     /**
      * A builder subclass that remembers the values it last applied, so repeated progress updates
      * touch only fields that changed.
      */
     class ProgressNotification extends NotificationCompat.Builder{
         private Bitmap thumb; private String text, title;  private NotificationCompat.Action pauseResumeAction, cancelAction;
         public ProgressNotification(String title, String text, Bitmap thumb, NotificationCompat.Action pauseResumeAction, NotificationCompat.Action cancelAction){
             super(context, Constants.TRANSFER_CHANNEL_ID);
             this.text = text;
             this.title = title;
             this.thumb = thumb;
             this.pauseResumeAction = pauseResumeAction;
             this.cancelAction = cancelAction;
             if ( thumb != null )
                 setLargeIcon(thumb);
             setSmallIcon(R.drawable.ic_cloud_black_24dp);
             setPriority(Notification.PRIORITY_LOW);
             setContentTitle(title);
             setColor(Theme.getInstance().getColor());
             addAction(pauseResumeAction);
             if ( cancelAction != null )
                 addAction(cancelAction);
             setContentText(text);
             // Ongoing notifications cannot be swiped away while an upload runs.
             setOngoing(true);
         }

         public void upgradeProgress( String text, Bitmap thumb, NotificationCompat.Action  pauseResumeAction,  NotificationCompat.Action cancelAction, int progress ){
             // The stored title is passed back in, so the title never changes through this path.
             // Only the text, thumbnail and actions can change.
             setOthers(title, text, thumb, pauseResumeAction, cancelAction);
             // A determinate bar out of 100, so progress is read as a percentage.
             setProgress(100,progress, false);
         }
         public void setOthers(String title, String text, Bitmap thumb,  NotificationCompat.Action  pauseResumeAction,  NotificationCompat.Action cancelAction ){
             if (thumb != null && ( this.thumb == null || !this.thumb.equals(thumb))){
                 setLargeIcon(thumb);
                 this.thumb = thumb;
             }

             if (title != null && (this.title == null || !this.title.equals(title))){
                 setContentTitle(title);
                 this.title = title;
             }

             // An action is added only when it is non-null and its title differs from the stored
             // action's title, for example when switching from a pause to a resume label.
             if ( pauseResumeAction != null &&(this.pauseResumeAction == null || this.pauseResumeAction.getTitle() == null ||
                     !this.pauseResumeAction.getTitle().equals(pauseResumeAction.getTitle())  )){
                 addAction(pauseResumeAction);
                 this.pauseResumeAction = pauseResumeAction;
             }

             if ( cancelAction != null  && ( this.cancelAction == null || this.cancelAction.getTitle() == null || !this.cancelAction.getTitle().equals(cancelAction.getTitle()))){
                 addAction(cancelAction);
                 this.cancelAction = cancelAction;
             }
             // The content text is reset only when the new text is non-null and differs, so
             // passing null keeps the current text.
             if ( (text != null && (this.text == null || !this.text.equals(text))) ){
                 setContentText(text);
                 this.text = text;
             }
         }

         @Override
         public boolean equals(Object obj) {
             if ( this == obj ) return true;
             if ( obj == null  || getClass() != obj.getClass() ) return false;
             ProgressNotification compare = (ProgressNotification) obj;
             // Equality compares the pause/resume action, the text and the thumbnail, and ignores
             // the title and the cancel action.
             return pauseResumeAction.equals(compare.pauseResumeAction ) && text.equals(compare.text) && thumb.equals(compare.thumb);
         }
     }


}
