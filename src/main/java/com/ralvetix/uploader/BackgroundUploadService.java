/*
 * Runs a foreground Android service that works through a queue of file uploads stored in a local
 * database, using a shared FirebaseUploader to run the active upload. onCreate posts the
 * foreground notification, gets the uploader and attaches the callbacks object, registers five
 * broadcast receivers, and then starts the next queued file. The receivers handle manual pause or
 * resume, cancel, low battery, charger connection, and connectivity or setting changes. Each one
 * writes the active upload's status and pause reason to the database before telling the uploader
 * to pause or resume. The uploader reports back through callbacks, which refresh the notification
 * and, on success or failure, move on to the next file; when the queue is empty the service stops
 * itself.
 */
package com.ralvetix.uploader;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.UploadTask;
import com.ralvetix.Callbacks;
import com.ralvetix.Constants;
import com.ralvetix.FetchImpl;
import com.ralvetix.Helpers.CaseHandler;
import com.ralvetix.Helpers.Logger;
import com.ralvetix.Helpers.UploadNotificationUtil;
import com.ralvetix.Helpers.Utils;
import com.ralvetix.R;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.FirebaseUploader;
import com.ralvetix.database.Settings;
import com.ralvetix.exceptions.CancelledException;
import com.ralvetix.exceptions.ServerOutOfStorageException;

/**
 * Implements the auth listener so that signing out cancels whatever the uploader is doing.
 */
public class BackgroundUploadService extends Service implements FirebaseAuth.AuthStateListener {

    private static final String TAG = "BackgroundUploadService";
    /**
     * Shared uploader that holds the active upload, its task and the pause, cancel and finalizing
     * flags. Every receiver reads it without a null check, so the receivers are registered only
     * after onCreate has assigned it.
     */
    private FirebaseUploader firebaseUploader;

    private Logger logger;
    /**
     * A single action toggles between pause and resume. The receiver ignores it unless the
     * "package" extra equals this app's package name.
     */
    public static final String ACTION_PAUSE_RESUME = "com.vivotek.action.pause_resume_upload";

    /**
     * Also needs a "resource" extra naming the upload to cancel, along with the same "package"
     * check as pause and resume.
     */
    public static final String ACTION_CANCEL = "com.vivotek.action.cancel_upload";
    /**
     * Set by uploadToFirebase when a restriction blocks a start. The next charger or connectivity
     * broadcast clears it and requeues the active upload. While it is set, onSuccess posts no
     * in-progress notification.
     */
    private boolean isRestrictedDuringUploadCheck = false;
    /**
     * Thumbnail of the upload last passed to resumeUpload or uploadToFirebase. Every notification
     * built afterwards reuses it.
     */
    private Bitmap currentBitmap;
    private AppDatabase appDatabase;
    private UploadNotificationUtil uploadNotificationUtils;

    /**
     * Turns a pause reason into the notification title that pauseUpload hands to the uploader.
     * That title comes back through onPaused and is turned back into a reason by
     * getReasonByNotificationTitle, so the two mappings must stay in step. Null, "manual" and
     * unknown reasons get upload_pause. For "network", an upload marked only-on-WiFi gets
     * upload_15MB instead of upload_wifi.
     */
    private String getNotificationTitleByReason(String pauseReason, boolean onlyOnWifi) {
        if (pauseReason == null) {
            return getString(R.string.upload_pause);
        } else if (pauseReason.equals("battery")) {
            return getString(R.string.upload_battery);
        } else if (pauseReason.equals("notConnected")) {
            return getString(R.string.upload_internet);
        } else if (pauseReason.equals("network")) {
            if (onlyOnWifi) {
                return getString(R.string.upload_15MB);
            }
            return getString(R.string.upload_wifi);
        } else if (pauseReason.equals("roaming")) {
            return getString(R.string.upload_roaming);
        }
        return getString(R.string.upload_pause);
    }

    /**
     * Reverses getNotificationTitleByReason by comparing against the current localized strings.
     * Both WiFi titles map back to "network", and null or unmatched titles become "manual".
     * Example: pauseUpload("roaming") gives the title upload_roaming, and onPaused then stores
     * "roaming" again.
     */
    private String getReasonByNotificationTitle(String title) {
        if (title == null) {
            return "manual";
        } else if (title.equals(getString(R.string.upload_battery))) {
            return "battery";
        } else if (title.equals(getString(R.string.upload_internet))) {
            return "notConnected";
        } else if (title.equals(getString(R.string.upload_wifi)) || title.equals(getString(R.string.upload_15MB))) {
            return "network";
        } else if (title.equals(getString(R.string.upload_roaming))) {
            return "roaming";
        }
        return "manual";
    }

    /**
     * Creates the logger on first use if it has not been set yet.
     */
    private void log(String message) {
        if (logger == null)
            logger = Logger.getLogger(this, TAG);
        logger.log(message);
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        if (firebaseAuth.getCurrentUser() == null) {
            if (firebaseUploader != null) {
                firebaseUploader.cancelUpload();
            }
        }
    }

    private BroadcastReceiver pauseResumeReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null &&
                    intent.getAction().equals(ACTION_PAUSE_RESUME) &&
                    intent.getStringExtra("package") != null &&
                    intent.getStringExtra("package").equals(context.getPackageName())) {

                // The pause or resume target is always the uploader's active upload, which may be
                // null. The null-safe calls below allow for that.
                FileUploads upload = firebaseUploader.getActiveUpload();
                boolean isPaused = firebaseUploader.isPaused();
                // Not paused, so pause. Both uploader flags are set before the "manual" reason is
                // persisted, and a manual-paused notification with a resume action replaces the
                // progress notification.
                if (!isPaused) {
                    firebaseUploader.setIsToBePaused(true);
                    firebaseUploader.setPaused(true);
                    pauseUpload("manual", upload);

                    uploadNotificationUtils.createManualPausedNotification(
                            getNotificationTitleByReason("manual", upload != null && upload.isOnlyOnWifi())
                            , getQueued(), currentBitmap, uploadNotificationUtils.getResumeAction(),
                            uploadNotificationUtils.getCancelAction(upload != null ? upload.getResource() : null));
                } else {
                    // If a pause was pending for the next upload, this records that the next
                    // upload should resume. Both pause flags are cleared after that.
                    if (firebaseUploader.isToBePausedNext()) {
                        firebaseUploader.setToBeResumeNext(true);
                    }
                    firebaseUploader.setIsToBePaused(false);
                    firebaseUploader.setPaused(false);
                    // resumeUpload runs the restriction check again, so a manual resume can still
                    // end up paused for battery, network or roaming.
                    resumeUpload(upload);
                }

                // Runs on both the pause path and the resume path.
                firebaseUploader.callOnAdded();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY stops the system from recreating the service after it is killed. All
        // work starts in onCreate, so later start calls add nothing.
        return START_NOT_STICKY;
    }

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ACTION_CANCEL) &&
                    intent.getStringExtra("package") != null &&
                    intent.getStringExtra("package").equals(context.getPackageName()) &&
                    intent.getStringExtra("resource") != null) {

                String resource = intent.getStringExtra("resource");
                // Records the resource to cancel even when it is not the active upload.
                // uploadToFirebase checks this mark through isCurrentUploadCanceledByUser when
                // that file comes up, and marks it cancelled instead of starting it.
                firebaseUploader.setToCancelUploadResource(resource);

                FileUploads upload = firebaseUploader.getActiveUpload();
                UploadTask task = firebaseUploader.getUploadTask();

                // Immediate action is taken only when the cancelled resource is the upload now
                // active.
                if (upload != null && upload.getResource().equals(resource)) {

                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Counts as connected whenever any active network exists, even one that is not
                    // connected yet.
                    boolean isConnected = networkInfo != null;

                    // Offline with no finalization under way: the upload is marked cancelled
                    // directly. Online with a running task, the task is cancelled unless the
                    // upload is finalizing. Otherwise, an upload paused without a task is marked
                    // cancelled directly. A cancel during finalization is ignored.
                    if (!isConnected && (!firebaseUploader.isFinalizing())) {
                        firebaseUploader.markUploadCanceled();

                    } else if (task != null) {
                        if (!firebaseUploader.isFinalizing()) {
                            task.cancel();
                        }


                    } else if (upload.getStatus().equals("paused")) {
                        firebaseUploader.markUploadCanceled();
                    }
                }
            }
        }
    };

    private BroadcastReceiver batteryChargingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A previous start was blocked by a restriction. The upload is requeued and run again
            // with onCharge true, which goes on to the restriction check.
            if (isRestrictedDuringUploadCheck) {
                FileUploads upload =  firebaseUploader.getActiveUpload();
                isRestrictedDuringUploadCheck = false;

                upload.setStatus("queued");
                upload.setPauseReason("");

                upload.update(BackgroundUploadService.this,
                        () -> uploadToFirebase(upload, true));

            } else {
                // Runs off the main thread. Only uploads paused for "battery" are resumed, and
                // onCharge is passed as true. Manual and network pauses are left as they are.
                new Thread(() -> {

                    FileUploads upload = firebaseUploader.getActiveUpload();
                    if (upload == null) {
                        return;
                    }

                    if (upload.getStatus().equals("paused")) {
                        if (upload.getPauseReason().equals("battery")) {
                            resumeUpload(upload, true);
                        }
                    }
                }).start();
            }
        }
    };

    private BroadcastReceiver batteryStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Low battery pauses the active upload unless it is already paused, for any reason.
            FileUploads upload = firebaseUploader.getActiveUpload();
            if (upload == null) {
                return;
            }

            if (upload.getStatus().equals("paused")) {
                return;
            }

            UploadTask task = firebaseUploader.getUploadTask();

            // With no running task, the pause flags are set here directly, before pauseUpload
            // records "battery".
            if (task == null) {
                firebaseUploader.setIsToBePaused(true);
                firebaseUploader.setPaused(true);
            }

            pauseUpload("battery", upload);
        }
    };

    private BroadcastReceiver connectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents that carry another app's package name are dropped. The system connectivity
            // broadcast has no "package" extra, so it passes.
            if (intent.getStringExtra("package") != null &&
                    !intent.getStringExtra("package").equals(context.getPackageName())) {
                return;
            }

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null;

            // Takes priority over the connection state. The blocked upload is requeued, and
            // uploadToFirebase runs the restriction check again, which may pause it once more and
            // set the flag back.
            if (isRestrictedDuringUploadCheck) {
                FileUploads upload = firebaseUploader.getActiveUpload();
                isRestrictedDuringUploadCheck = false;
                markQueuedAndStartUpload(upload);
                return;
            }

            if (isConnected) {

                new Thread(() -> {

                    // Settings and the active upload are read on a worker thread. If either is
                    // missing, nothing happens.
                    Settings settings = appDatabase.getSettingDAO().getAllSetting();
                    FileUploads upload = firebaseUploader.getActiveUpload();
                    if (upload == null ||  settings == null) return;

                    // An upload forced by the user skips this receiver's network rules, though
                    // uploadToFirebase still runs its own restriction check.
                    if (upload.isByException() && networkInfo.isConnected()) { // user has forced upload so don't check network settings
                        markQueuedAndStartUpload(upload);

                    } else {
                        // WiFi-only mode is chosen by the exact setting value "WiFi". Any other
                        // value uses the rules in the else branch.
                        boolean isWifiOnly = settings.getNetworkMode().equals("WiFi");
                        if (isWifiOnly) {

                            // On WiFi, only pauses caused by network, roaming or no connection are
                            // resumed. Manual, battery and out-of-storage pauses stay in place.
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { // connected over wifi

                                if (upload.getStatus().equals("paused")) {

                                    if (upload.getPauseReason().equals("network") || upload.getPauseReason().equals("roaming") ||
                                            upload.getPauseReason().equals("notConnected")) {

                                        resumeUpload(upload);
                                    }
                                }

                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // connected not over wifi (mobile data)
                                // On mobile data in WiFi-only mode, an upload that is forced or
                                // not uploading has its network-related pause resumed. An unforced
                                // upload in progress is paused. Example: an unforced file
                                // uploading when WiFi drops to mobile gets pauseUpload("network"),
                                // titled upload_15MB if it is only-on-WiFi and upload_wifi
                                // otherwise.
                                if (upload.isForceUpload() || !upload.getStatus().equals("uploading")) {
                                    if (upload.getStatus() != null && upload.getPauseReason() != null &&
                                            upload.getStatus().equals("paused") &&
                                            (upload.getPauseReason().equals("network") ||
                                                    upload.getPauseReason().equals("roaming") ||
                                                    upload.getPauseReason().equals("notConnected"))) {

                                        resumeUpload(upload);
                                    }
                                } else {
                                    pauseUpload("network", upload);
                                }
                            }


                        } else {
                            // Network mode is not "WiFi", so any connection type may be used,
                            // subject to the roaming and large-file checks below.
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { // connected over wifi

                                if (upload.getStatus().equals("paused")) {

                                    if (upload.getPauseReason().equals("network") ||
                                            upload.getPauseReason().equals("notConnected") ||
                                            upload.getPauseReason().equals("roaming")) {
                                        resumeUpload(upload);
                                    }
                                }

                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // connected over mobile data

                                // Network-related pauses resume over mobile data. The early return
                                // skips the roaming and large-file checks for an upload that was
                                // just resumed; resumeUpload's own restriction check still
                                // applies.
                                if (upload.getStatus().equals("paused")) {

                                    if (upload.getPauseReason().equals("network") ||
                                            upload.getPauseReason().equals("roaming") ||
                                            upload.getPauseReason().equals("notConnected")) {
                                        resumeUpload(upload); // resuming over mobile network
                                        return;
                                    }
                                }

                                // Only an upload in progress is checked here. A roaming setting of
                                // 1 means roaming is allowed. Roaming takes precedence over the
                                // large-file rule.
                                if (upload.getStatus().equals("uploading")) {
                                    boolean isRoaming = networkInfo.isRoaming();
                                    boolean isRoamingEnabled = settings.getRoamingEnabled() == 1;

                                    if (!isRoamingEnabled && isRoaming) {
                                        pauseUpload("roaming", upload);

                                    } else if (settings.allowLargeFilesOnWifiOnly()) {
                                        pauseUpload("network", upload);
                                    }
                                }

                            }

                        }
                    }


                }).start();

            } else {
                // No network at all: uploads that are uploading or queued are paused as
                // "notConnected", and already-paused uploads keep their reason.
                new Thread(() -> {

                    FileUploads upload = firebaseUploader.getActiveUpload();
                    if (upload == null) return;

                    if (upload.getStatus().equals("uploading") || upload.getStatus().equals("queued")) {
                        pauseUpload("notConnected", upload);
                    }

                }).start();
            }

        }
    };

    /**
     * Queue size cached by count(). getProgressCount reads it so that frequent progress callbacks
     * skip the database. It starts at 1 until the first count.
     */
    private int itemQueueCount = 1;

    /**
     * Reads the row count from the upload table, opening the database if onCreate has not done so
     * yet. It also refreshes the cache.
     */
    private int count() {
        if (appDatabase == null) {
            appDatabase = AppDatabase.getAppDatabase(this);
        }
        itemQueueCount = appDatabase.getFileUploadDAO().getCount();
        return itemQueueCount;
    }

    /**
     * The upload is started only after the queued status has been written, because
     * uploadToFirebase runs in the update's completion callback.
     */
    private void markQueuedAndStartUpload(FileUploads upload) {
        upload.setStatus("queued");
        upload.setPauseReason("");
        upload.update(BackgroundUploadService.this,
                () -> uploadToFirebase(upload));
    }

    private void resumeUpload(FileUploads upload) {
        resumeUpload(upload, false);
    }

    /**
     * Asks CaseHandler whether a restriction still applies, given the forced and only-on-WiFi
     * flags and onCharge. A non-null reason turns the resume into a pause with that reason.
     * Otherwise "uploading" is persisted, and the uploader is resumed only after that write
     * completes.
     */
    private void resumeUpload(FileUploads upload, boolean onCharge) {

        if (upload == null) {
            return;
        }

        final boolean onlyOnWifi = upload.isOnlyOnWifi();
        final boolean forceUpload = upload.isForceUpload();


        String reason = CaseHandler.getInstance(this).isRestricted(forceUpload, onlyOnWifi, onCharge);
        currentBitmap = uploadNotificationUtils.getThumbnail(upload);

        if (reason != null) {
            pauseUpload(reason, upload);
        } else {
            // During finalization, onSuccess is writing "success", so resuming here would
            // overwrite it.
            if (firebaseUploader.isFinalizing()) {
                return;
            }

            upload.setStatus("uploading");
            upload.setPauseReason("");

            upload.update(BackgroundUploadService.this,
                    () -> {
                        firebaseUploader.resume();
                        firebaseUploader.callOnAdded();
                    });

            uploadNotificationUtils.createInProgressNotification(currentBitmap, getRemaining(), -1,
                    uploadNotificationUtils.getPauseAction(), uploadNotificationUtils.getCancelAction(upload.getResource()));
        }
    }

    /**
     * Ignored during finalization for the same reason as resumeUpload. The status is persisted
     * first, and the uploader is then paused with the title built from the reason, which later
     * returns in onPaused.
     */
    private void pauseUpload(String reason, FileUploads upload) {
        if (upload == null || firebaseUploader.isFinalizing()) {
            return;
        }

        upload.setStatus("paused");
        upload.setPauseReason(reason);
        upload.update(BackgroundUploadService.this,
                () -> firebaseUploader.pause(
                        getNotificationTitleByReason(reason, upload.isOnlyOnWifi()))
        );
    }

    /**
     * Entry point for other components. Nothing happens if the service is already running or
     * storage permission is missing. From Android O, startForegroundService requires
     * startForeground to be called soon, which onCreate does.
     */
    public static void start(Context context) {
        if (!Utils.isServiceRunning(context, BackgroundUploadService.class)) {
            if (Utils.isStoragePermissionGranted(context)) {
                Intent uploadIntent = new Intent(context, BackgroundUploadService.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    context.startForegroundService(uploadIntent);
                } else {
                    context.startService(uploadIntent);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger = Logger.getLogger(this, TAG);
        FirebaseAuth.getInstance().addAuthStateListener(this);
        uploadNotificationUtils = UploadNotificationUtil.getInstance(this);
        appDatabase = AppDatabase.getAppDatabase(this);
        startForegroundService();
        try {
            firebaseUploader = FirebaseUploader.getInstance(BackgroundUploadService.this);
            firebaseUploader.addServiceCallback(callbacks);

        } catch (Exception e) {
            log("error while initializing firebaseUploader: " + e);
            stopForegroundService();
            e.printStackTrace();
            return;
        }
        registerListener();
        // Picks the next file from the database, or stops the service if there is none.
        attempNextUpload();
    }

    @Override
    public void onDestroy() {
        // Uploader cleanup and receiver removal share one try block. If unsetPropertiesOnDestroy
        // throws, for example because onCreate failed and firebaseUploader is null, the receivers
        // are not unregistered here.
        try {
            firebaseUploader.unsetPropertiesOnDestroy();
            unRegisterListener();
        } catch (Exception e) {
            log("error while unsetPropertiesOnDestroy or unRegisterListener: " + e);
            e.printStackTrace();
        }
        uploadNotificationUtils.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that points at this instance.
        return new UploadBinder();

    }

    public class UploadBinder extends Binder {
        public BackgroundUploadService getService(){
            return BackgroundUploadService.this;
        }
        /**
         * getService returns the enclosing instance, which is never null, so this always returns
         * true.
         */
        public boolean isServiceRunning(){
            return getService() != null;
        }
    }

    /**
     * Clears any out-of-storage notification left from an earlier run, then posts the foreground
     * notification with id UPLOAD_NOTIFICATION. On Q and later it is typed as data sync.
     */
    private void startForegroundService(){
        uploadNotificationUtils.cancelStorageNotification();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(UploadNotificationUtil.UPLOAD_NOTIFICATION, uploadNotificationUtils.getNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(UploadNotificationUtil.UPLOAD_NOTIFICATION, uploadNotificationUtils.getNotification());
        }
        // Starts as a progress notification with no cancel action, because no upload has been
        // chosen yet.
        uploadNotificationUtils.createInProgressNotification(currentBitmap, getRemaining(), 0,
                uploadNotificationUtils.getPauseAction(), null);
    }

    /**
     * getRemaining and getQueued both query the count, refreshing the cache, and differ only in
     * their plural resource.
     */
    private String getRemaining() {
        int count = count();
        return getResources().getQuantityString(R.plurals.item_remain, count, count);
    }

    private String getQueued() {
        int count = count();
        return getResources().getQuantityString(R.plurals.item_queue, count, count);
    }

    private String getProgressCount() {
        // Uses the cached count, so it may lag the database until the next count() call.
        return getResources().getQuantityString(R.plurals.item_remain, itemQueueCount, itemQueueCount);
    }

    private void uploadToFirebase(FileUploads upload) {
        uploadToFirebase(upload, false);
    }

    /**
     * The cancel mark is checked first, so a file cancelled while queued never starts. The
     * restriction check then decides between a blocked start and a real upload. onCharge only
     * passes through to CaseHandler; the charging receiver sets it to true.
     */
    private void uploadToFirebase(FileUploads upload, boolean onCharge) {

        if (firebaseUploader.isCurrentUploadCanceledByUser(upload)) {
            firebaseUploader.markUploadCanceled();
            return;
        }
        boolean onlyOnWifi = upload.isOnlyOnWifi();
        boolean forceUpload = upload.isForceUpload();

        String reason = CaseHandler.getInstance(this).isRestricted(forceUpload, onlyOnWifi, onCharge);
        currentBitmap = uploadNotificationUtils.getThumbnail(upload);

        if (reason != null) {
            upload.setStatus("paused");
            upload.setPauseReason(reason);
            upload.update(BackgroundUploadService.this,
                    () -> firebaseUploader.callOnAdded());

            // Makes the next charger or connectivity broadcast requeue and retry this upload.
            isRestrictedDuringUploadCheck = true;

            // Auto-paused notifications have only a cancel action and no resume action.
            uploadNotificationUtils.createAutoPausedNotification(getNotificationTitleByReason(reason,
                            upload.isOnlyOnWifi())
                    , getQueued(), currentBitmap, uploadNotificationUtils.getCancelAction(upload.getResource()));

        } else {

            // When a pause is pending for this upload, the progress notification is skipped so the
            // paused notification is not replaced.
            if (!firebaseUploader.isToBePausedNext()) {
                uploadNotificationUtils.createInProgressNotification(currentBitmap, getRemaining(), 0,
                        uploadNotificationUtils.getPauseAction(), uploadNotificationUtils.getCancelAction(upload.getResource()));
            }

            firebaseUploader.upload(upload);
        }
    }

    /**
     * Events the uploader reports. Registered with the uploader in onCreate.
     */
    Callbacks callbacks = new Callbacks() {
        @Override
        public void onProgress(int count, FileUploads upload) {

            if (upload == null) return;
            // Progress notifications are held back while a pause is pending. The item count comes
            // from the cache, not the database.
            if (!firebaseUploader.isToBePausedNext()) {

                uploadNotificationUtils.createInProgressNotification(currentBitmap, getProgressCount(), count,
                        uploadNotificationUtils.getPauseAction(), uploadNotificationUtils.getCancelAction(upload.getResource()));
            }
        }

        @Override
        public void onPaused(boolean isManual, String title, FileUploads upload) {

            if (upload != null) {
                upload.setStatus("paused");
                upload.setPauseReason(getReasonByNotificationTitle(title));
                upload.update(BackgroundUploadService.this,
                        () -> firebaseUploader.callOnAdded());
            }
            if (title.equalsIgnoreCase(getString(R.string.upload_pause))) {

                uploadNotificationUtils.createManualPausedNotification(title, getQueued(), currentBitmap,
                        uploadNotificationUtils.getResumeAction(), uploadNotificationUtils.getCancelAction(upload != null ? upload.getResource() : null));

            } else {
                String resource = upload != null ? upload.getResource() : null;
                uploadNotificationUtils.createAutoPausedNotification(title, getQueued(), currentBitmap,
                        uploadNotificationUtils.getCancelAction(resource));
            }
        }

        @Override
        public void onResumed(boolean isManual, FileUploads upload) {

            if (upload != null && !firebaseUploader.isFinalizing()) {
                upload.setStatus("uploading");
                upload.setPauseReason("");
                upload.update(BackgroundUploadService.this);

                uploadNotificationUtils.createInProgressNotification(currentBitmap, getRemaining(), -1,
                        uploadNotificationUtils.getPauseAction(), uploadNotificationUtils.getCancelAction(upload.getResource()));
            }
        }

        @Override
        public void onFailure(Exception e, FileUploads upload) {

            boolean networkException = false;

            if (e instanceof FirebaseNetworkException) {

                networkException = true;
            } else if (e instanceof NoConnectionError) {
                networkException = true;
            }

            if (networkException) {


            } else if (upload == null) {
                attempNextUpload();

            } else if (e instanceof ServerOutOfStorageException) {

                upload.setPauseReason("outOfStorage");
                upload.setStatus("paused");
                upload.update(BackgroundUploadService.this);
                firebaseUploader.callOnAdded();
                uploadNotificationUtils.createStorageNotfication(getQueued());
                stopForegroundService();

            } else {
                String error = "Unknown Error";
                // The message is the first that exists among getMessage, getLocalizedMessage, and
                // toString when there is a cause. Otherwise it stays "Unknown Error".
                if (e != null) {
                    if (e.getMessage() != null) {
                        error = e.getMessage();

                    } else if (e.getLocalizedMessage() != null) {
                        error = e.getLocalizedMessage();

                    } else if (e.getCause() != null) {
                        error = e.toString();
                    }
                }

                // The reason and status are captured before "failed" overwrites the status. A
                // cancelled upload that was manually paused can then pass that pause on to the
                // next file.
                String reason = upload.getPauseReason();
                String status = upload.getStatus();

                upload.setStatus("failed");
                upload.update(BackgroundUploadService.this);
                firebaseUploader.markUploadFailOnServer(upload.getResource(), error, () -> {
                    try {
                        upload.delete(BackgroundUploadService.this);
                    } catch (Exception deleteError) {
                        log("markUploadFailOnServer error while deleting: " + deleteError);
                        deleteError.printStackTrace();
                    }
                });
                if (e instanceof CancelledException) {
                    attempNextUploadWithReason(reason, status);
                    return;
                }
                attempNextUpload();
            }
        }

        @Override
        public void onSuccess(FileUploads upload) {

            if (Utils.isNotNull(upload)) {
                firebaseUploader.setFinalizing(true);

                if (firebaseUploader.isCurrentUploadCanceledByUser(upload)) {
                    firebaseUploader.setToCancelUploadResource(null);
                }
                upload.setStatus("success");
                upload.update(BackgroundUploadService.this);
                firebaseUploader.setFinalizing(false);
            }

            // The next file is activated before the notification is built, so the cancel action
            // below targets the new active upload, not the finished one.
            attempNextUpload();

            if (upload != null && !firebaseUploader.isToBePausedNext()
                    && !isRestrictedDuringUploadCheck) {

                FileUploads activeUpload = firebaseUploader.getActiveUpload();
                String resource = activeUpload != null ? activeUpload.getResource() : null;

                uploadNotificationUtils.createInProgressNotification(currentBitmap, getRemaining(), 0,
                        uploadNotificationUtils.getPauseAction(), uploadNotificationUtils.getCancelAction(resource));
            }
        }


        @Override
        public void onStart(FileUploads upload) {
            // The notification is shown before the status write, and the pause reason is cleared
            // so no earlier pause survives the start.
            if (upload == null) return;
            uploadNotificationUtils.createInProgressNotification(currentBitmap, getRemaining(), 0,
                    uploadNotificationUtils.getPauseAction(), uploadNotificationUtils.getCancelAction(upload.getResource()));

            upload.setStatus("uploading");
            upload.setPauseReason("");
            upload.update(BackgroundUploadService.this);
        }

        @Override
        public void onAdded() {
            // Refreshes the queue number in the notification, which also updates the cached count.
            if (uploadNotificationUtils != null) {
                uploadNotificationUtils.changeQueueNumber(count());
            }
        }

        @Override
        public void onQueued(FileUploads... files) {

        }
    };


    private void stopForegroundService(){
        // Removes the auth listener and stops the service. stopForeground(false) keeps the last
        // notification posted, such as the storage warning.
        FirebaseAuth.getInstance().removeAuthStateListener(this);
        stopForeground(false);
        stopSelf();
    }

    private void attempNextUpload(){
        attempNextUploadWithReason(null, null);
    }

    private void attempNextUploadWithReason(String reason, String status){
        // With nothing left, the uploader is notified and the service stops.
        FileUploads nextUpload = appDatabase.getFileUploadDAO().getNextFile();

        if(nextUpload == null){
            firebaseUploader.callOnAdded();
            stopForegroundService();

        }else {
            // A manual pause carries over only when the previous upload was paused with reason
            // "manual". The next file is then saved as paused and the uploader is told to pause
            // it, so it stays paused after uploadToFirebase. Example: cancelling a manually paused
            // file leaves the next file paused too.
            if(!TextUtils.isEmpty(status) && "paused".equals(status) && "manual".equals(reason)){
                nextUpload.setStatus(status);
                if(!TextUtils.isEmpty(reason)) {
                    nextUpload.setPauseReason(reason);
                    firebaseUploader.setIsToBePaused(true);
                }
                nextUpload.update(BackgroundUploadService.this);
            }

            // The old task is cleared before the new upload becomes active, so the cancel and
            // battery receivers never pair the new upload with the previous task.
            firebaseUploader.setUploadTask(null);
            firebaseUploader.setActiveUpload(nextUpload);
            uploadToFirebase(nextUpload);
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED blocks other apps' broadcasts, while system broadcasts such as low
     * battery, power connected and connectivity changes are still delivered. The package-extra
     * checks in the receivers add a further filter.
     */
    private void registerListener(){
        // Pause Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BackgroundUploadService.ACTION_PAUSE_RESUME);
        ContextCompat.registerReceiver(this, pauseResumeReciever, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Cancel Receiver
        IntentFilter cancel = new IntentFilter();
        cancel.addAction(BackgroundUploadService.ACTION_CANCEL);
        ContextCompat.registerReceiver(this, cancelReceiver, cancel,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Battery State Receiver
        IntentFilter batteryIntentFilter = new IntentFilter();
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        ContextCompat.registerReceiver(this, batteryStateReceiver, batteryIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Internet Connectivity Receiver
        IntentFilter connectivityIntentFilter = new IntentFilter();
        connectivityIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver also gets this app's setting-change broadcast, so the network
        // rules run again when settings change.
        connectivityIntentFilter.addAction(Constants.ACTION_APP_SETTING_CHANGED);
        ContextCompat.registerReceiver(this, connectivityChangeReceiver, connectivityIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // On Charge receiver
        IntentFilter chargeIntentFilter = new IntentFilter();
        chargeIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ContextCompat.registerReceiver(this, batteryChargingReceiver, chargeIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterListener() {
        // Detaches the refresh-count callback from FetchImpl before removing the receivers.
        FetchImpl fetch = FetchImpl.getInstance(this);
        fetch.setRefreshCountCallback(null);

        // Each receiver is removed in its own try block, so one that was never registered does not
        // block removal of the others.
        try {
            unregisterReceiver(pauseResumeReciever);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(cancelReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(batteryStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(connectivityChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(batteryChargingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
