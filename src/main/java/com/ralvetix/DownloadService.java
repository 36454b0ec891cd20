/*
 * Runs a queue of file downloads stored in the app database, one record at a time, through the
 * shared Fetch instance that FetchImpl exposes, as a foreground Android service. onCreate
 * registers the broadcast receivers, attaches the service as the Fetch listener, goes to the
 * foreground and calls startNextDownload. startNextDownload either resumes the record's existing
 * Fetch job or fetches its encryption key and IV through FirebaseUploader and enqueues a new
 * request. Fetch callbacks and the user, battery, power and connectivity receivers move the
 * current record between the statuses queued, downloading, paused, downloaded and failed, and most
 * of them chain back into startNextDownload. State shared across threads is onGoingDownload,
 * isPausedDueToRestriction, currentBitmap and FetchImpl's pause-on-start flag.
 */
package com.ralvetix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.ralvetix.Helpers.CaseHandler;
import com.ralvetix.Helpers.NotificationUtils;
import com.ralvetix.Helpers.OnAsyncTaskComplete;
import com.ralvetix.Helpers.Utils;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileDownloads;
import com.ralvetix.database.FirebaseUploader;
import com.ralvetix.database.Settings;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.net.ssl.SSLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serves as both the Fetch listener for every job and the refresh callback FetchImpl calls, which
 * is onRefresh at the end of the class.
 */
public class DownloadService extends Service implements FetchListener, OnRefreshListener {

    /**
     * These four actions are only handled when the intent's "package" extra equals this app's
     * package name, and the receiver for them is registered as not exported.
     */
    public static final String DOWNLOAD = "com.vivotek.download";
    public static final String CANCEL = "com.vivotek.cancel";
    public static final String PAUSE = "com.vivotek.pause";
    public static final String PLAY = "com.vivotek.play";

    private static final String TAG = "DownloadService";

    private FetchImpl fetchImpl;
    private AppDatabase appDatabase;
    private NotificationUtils notificationUtils;
    /**
     * The record the queue is working on. It is assigned only in startNextDownload, and it is set
     * to null on completion, error, cancel and key-fetch failure.
     */
    private FileDownloads onGoingDownload;
    /**
     * Holds the thumbnail of the record most recently started through startFirebaseDownloading,
     * and it is reused by every notification that follows, including ones for later records.
     */
    private Bitmap currentBitmap = null;
    /**
     * retryAttempt allows one SSL retry per download and is reset in onStarted. itemQueueCount
     * caches the last database count so onProgress can build its text without a query.
     */
    private int retryAttempt = 1, itemQueueCount = 1;
    /**
     * Set when startFirebaseDownloading holds a record because of a restriction before any Fetch
     * job exists, so the charging and connectivity receivers restart that record through
     * startFirebaseDownloading rather than resumeDownload.
     */
    private boolean isPausedDueToRestriction = false;

    /**
     * Handles the user's play, pause, download and cancel actions for the queue.
     */
    private BroadcastReceiver playPauseDownload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("package") != null && intent.getStringExtra("package").equals(context.getPackageName())) {

                if (intent.getAction() != null && intent.getAction().equals(PLAY)) {

                    // The flag is cleared first so that onAdded and onProgress do not pause the
                    // resumed job again straight away.
                    fetchImpl.setToBePausedOnStart(false);

                    // A jobId of 0 means the record has no Fetch job, so nothing is resumed in
                    // that case.
                    int jobId = intent.getIntExtra("id", 0);
                    if (jobId != 0) {
                        // The database lookup and resumeDownload run on a new thread, off the
                        // receiver's main thread.
                        new Thread(() -> {
                            FileDownloads fileDownload = appDatabase.getFileDAO().getFileDownloadWithJobId(jobId);
                            if (fileDownload != null) {
                                resumeDownload(fileDownload);
                            }
                        }).start();
                    }
                } else if (intent.getAction() != null && intent.getAction().equals(PAUSE)) {

                    // The flag is set before any Fetch call. If the job has not started yet,
                    // onAdded, onProgress or startFirebaseDownloading sees the flag and applies
                    // the pause there. The paused notification is posted even when jobId is 0.
                    fetchImpl.setToBePausedOnStart(true);

                    int jobId = intent.getIntExtra("id", 0);
                    NotificationCompat.Builder notification = notificationUtils.createManualPausedNotification(getString(R.string.download_pause), getQueuedCount(), currentBitmap, notificationUtils.getResumeAction(jobId));
                    notificationUtils.notifyNow(notification);


                    if (jobId != 0) {
                        fetchImpl.getFetch().pause(jobId);

                        new Thread(() -> {
                            FileDownloads fileDownload = appDatabase.getFileDAO().getFileDownloadWithJobId(jobId);
                            if (fileDownload != null) {
                                // A record that has already finished keeps its "downloaded" status
                                // and is not turned back into a paused one.
                                if(fileDownload.getStatus() == null || !fileDownload.getStatus().equals("downloaded")) {
                                    fileDownload.setStatus("paused");
                                    fileDownload.setPauseReason("manual");
                                    fileDownload.update(DownloadService.this);
                                }
                            }
                        }).start();
                    }
                } else if (intent.getAction() != null && intent.getAction().equals(DOWNLOAD)) {
                    // Restarts a paused record that is identified by its resource. It is set back
                    // to queued and goes through startFirebaseDownloading, which enqueues a fresh
                    // Fetch request rather than resuming an old job.
                    String resource = intent.getStringExtra("resource");
                    if (resource != null) {
                        //change status and update ui.
                        new Thread(() -> {
                            FileDownloads fileDownload = appDatabase.getFileDAO().getFileDownloadUsingResource(resource);
                            if (fileDownload != null) {
                                if(fileDownload.getStatus() != null && fileDownload.getStatus().equals("paused")) {
                                    fileDownload.setPauseReason("");
                                    fileDownload.setStatus("queued");
                                    fileDownload.update(DownloadService.this, fetchImpl::callRefresh);
                                    notificationUtils.notifyNow(notificationUtils.createInProgressNotification(currentBitmap, getRemainingCount(), 0, notificationUtils.getPauseAction(fileDownload.getJobId())));

                                    startFirebaseDownloading(fileDownload);
                                }
                            }
                        }).start();
                    }
                } else if (intent.getAction() != null && intent.getAction().equals(CANCEL)) {

                    // Picks the record to cancel by the "jobId" extra first, then by the
                    // "resource" extra, and otherwise takes the next queued record. The chosen
                    // record is marked failed and its jobId is cleared, while its old status and
                    // reason are kept for the carry-over step below.
                    int jobId = 0;
                    String status = null, reason = null;
                    String resource = intent.getStringExtra("resource");
                    int requestedJobId = intent.getIntExtra("jobId", 0);
                    if (requestedJobId != 0) {
                        FileDownloads fileDownload = appDatabase.getFileDAO().getFileDownloadWithJobId(requestedJobId);
                        if (fileDownload != null) {
                            status = fileDownload.getStatus();
                            reason = fileDownload.getPauseReason();
                            fileDownload.setJobId(0);
                            fileDownload.setStatus("failed");
                            fileDownload.setPauseReason("");
                            fileDownload.update(getApplicationContext());
                            // jobId stays 0 unless a matching record was found, and in that case
                            // no Fetch cancel happens.
                            jobId = requestedJobId;
                        }
                    } else if (!TextUtils.isEmpty(resource)) {
                        FileDownloads fileDownload = appDatabase.getFileDAO().getFileDownloadUsingResource(resource);
                        if (fileDownload != null) {
                            status = fileDownload.getStatus();
                            reason = fileDownload.getPauseReason();
                            fileDownload.setStatus("failed");
                            fileDownload.setPauseReason("");

                            if(fileDownload.getJobId() != 0) {
                                jobId = fileDownload.getJobId();
                            }
                            fileDownload.setJobId(0);
                            fileDownload.update(getApplicationContext());
                        }
                    } else {
                        FileDownloads fileDownload = appDatabase.getFileDAO().getNextDownload();
                        if (fileDownload != null) {
                            status = fileDownload.getStatus();
                            reason = fileDownload.getPauseReason();
                            fileDownload.setStatus("failed");
                            fileDownload.setPauseReason("");

                            if(fileDownload.getJobId() != 0) {
                                jobId = fileDownload.getJobId();
                            }
                            fileDownload.setJobId(0);
                            fileDownload.update(getApplicationContext());
                        }
                    }

                    // carry a manual pause over to the next queued download
                    if(!TextUtils.isEmpty(status) && "paused".equals(status) && "manual".equals(reason)) {
                        // Example: if the cancelled record was paused with reason "manual", the
                        // next record is marked paused/manual. The flag is also set, so when that
                        // record is enqueued or started it is paused at once instead of
                        // downloading.
                        FileDownloads fileDownload = appDatabase.getFileDAO().getNextDownload();
                        if (fileDownload != null) {
                            fileDownload.setStatus(status);
                            fileDownload.setPauseReason(reason);
                            fileDownload.update(DownloadService.this);

                            fetchImpl.setToBePausedOnStart(true);
                        }
                    }

                    // When a Fetch job existed, cancelling it leads to onCancelled, which deletes
                    // the partial file and starts the next record. Without a job, the next record
                    // is started here directly.
                    if(jobId != 0) {
                        fetchImpl.getFetch().cancel(jobId);
                    } else {
                        startNextDownload();
                    }
                }
            }
        }
    };

    /**
     * On a low-battery broadcast, this pauses the current record only when it has a Fetch job and
     * is downloading or queued. The reason is set to "battery", which is what
     * batteryChargingReceiver looks for.
     */
    private BroadcastReceiver batteryStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (onGoingDownload == null) {
                return;
            }
            if(onGoingDownload.getJobId() == 0) {
                return;
            }

            FileDownloads fileDownload = onGoingDownload;
            if (fileDownload.getStatus() != null && (fileDownload.getStatus().equals("downloading") || fileDownload.getStatus().equals("queued"))) {
                fileDownload.setPauseReason("battery");
                fileDownload.setStatus("paused");
                fileDownload.update(DownloadService.this);

                NotificationCompat.Builder notification = notificationUtils.createAutoPausedNotification(getString(R.string.download_battery), getQueuedCount(), currentBitmap);
                notificationUtils.notifyNow(notification);

                fetchImpl.getFetch().pause(onGoingDownload.getJobId());
            }
        }
    };

    /**
     * Handles power being connected.
     */
    private BroadcastReceiver batteryChargingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (onGoingDownload == null) {
                return;
            }

            if(isPausedDueToRestriction) {
                isPausedDueToRestriction = false;
                // isCharging is passed as true, so CaseHandler's restriction check treats the
                // device as charging for this restart.
                startFirebaseDownloading(onGoingDownload, true);
                return;
            }

            FileDownloads fileDownload = onGoingDownload;

            new Thread(() -> {
                if (fileDownload.getJobId() != 0) {
                    // Only pauses with the reason "battery" are resumed here. Manual, network and
                    // roaming pauses are left as they are.
                    if (fileDownload.getStatus().equals("paused") && fileDownload.getPauseReason().equals("battery")) {
                        resumeDownload(fileDownload, true);
                    }
                }
            }).start();
        }
    };

    /**
     * Reacts to system connectivity changes and to the app's own setting-changed action. The
     * package check lets intents with no "package" extra through, which covers the system
     * broadcast.
     */
    private BroadcastReceiver connectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("package") == null || intent.getStringExtra("package").equals(context.getPackageName())) {
                ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                // A record held by a restriction has no job yet, so it is started from the
                // beginning as soon as any network is connected.
                if(isPausedDueToRestriction && networkInfo != null && networkInfo.isConnected()) {
                    isPausedDueToRestriction = false;
                    startFirebaseDownloading(onGoingDownload);
                    return;
                }

                FileDownloads fileDownload = onGoingDownload;

                if(fileDownload == null) {
                    return;
                }

                // Without a Fetch job there is nothing to pause or resume, so the handler stops
                // here.
                int id = onGoingDownload.getJobId();

                if(id == 0) {
                    return;
                }

                if (networkInfo != null) {

                    new Thread(() -> {

                        boolean isForceDownloadEnabled = fileDownload.isForcedDownload();

                        Settings setting = appDatabase.getSettingDAO().getAllSetting();

                        // Without a settings row the network rules cannot be applied, so nothing
                        // changes.
                        if (setting == null) return;

                        // In "WiFi" mode, a Wi-Fi connection resumes network, roaming and
                        // notConnected pauses. A mobile connection pauses an active download with
                        // the reason "network", unless the record is a forced download.
                        if (setting.getNetworkMode().equals("WiFi")) {

                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                                if (fileDownload.getStatus().equals("paused")&&(fileDownload.getPauseReason().equals("network") || fileDownload.getPauseReason().equals("roaming")
                                || fileDownload.getPauseReason().equals("notConnected"))){
                                    resumeDownload(fileDownload);
                                }

                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (!isForceDownloadEnabled && fileDownload.getStatus().equals("downloading")) {
                                    fetchImpl.getFetch().pause(id);

                                    fileDownload.setStatus("paused");
                                    NotificationCompat.Builder notification = notificationUtils.createAutoPausedNotification(getString(R.string.download_wifi), getQueuedCount(), currentBitmap);
                                    notificationUtils.notifyNow(notification);


                                    fileDownload.setPauseReason("network");
                                    fileDownload.update(DownloadService.this);

                                } else if (fileDownload.getStatus().equals("paused")&&(fileDownload.getPauseReason().equals("notConnected") || fileDownload.getPauseReason().equals("roaming"))){
                                    resumeDownload(fileDownload);
                                }
                            }
                        } else {
                            // Covers any mode other than "WiFi". Wi-Fi resumes the same three
                            // reasons, and mobile data resumes any pause that is not manual and
                            // pauses active downloads while roaming if roaming is disabled.
                            if (networkInfo.getType() ==ConnectivityManager.TYPE_WIFI) {

                                if (fileDownload.getStatus().equals("paused")&&(fileDownload.getPauseReason().equals("network") || fileDownload.getPauseReason().equals("roaming") || fileDownload.getPauseReason().equals("notConnected"))){
                                    resumeDownload(fileDownload);
                                }

                            } else if (networkInfo.getType() ==ConnectivityManager.TYPE_MOBILE) {

                                // This also covers reasons such as "battery". resumeDownload
                                // checks CaseHandler again and pauses once more if the record is
                                // still restricted.
                                if (fileDownload.getStatus().equals("paused") && !fileDownload.getPauseReason().equals("manual")) {
                                    resumeDownload(fileDownload);
                                }
                                else if (fileDownload.getStatus().equals("downloading")) {
                                    boolean isDeviceRoaming = networkInfo.isRoaming();

                                    // The roaming setting is stored as an int, and only the value
                                    // 1 means enabled.
                                    boolean downloadEnableRoaming = setting.getRoamingEnabled() == 1;

                                    if (!downloadEnableRoaming && isDeviceRoaming) {
                                        fetchImpl.getFetch().pause(id);

                                        fileDownload.setPauseReason("roaming");
                                        fileDownload.setStatus("paused");
                                        NotificationCompat.Builder notification = notificationUtils.createAutoPausedNotification(getString(R.string.download_roaming), getQueuedCount(), currentBitmap);
                                        notificationUtils.notifyNow(notification);
                                        fileDownload.update(DownloadService.this);
                                    }
                                }
                            }
                        }

                    }).start();
                } else {
                    // With no active network, a downloading record is paused in Fetch. A queued
                    // record has its status changed only, because its job has not started.
                    new Thread(() -> {

                        // The old status is read before it is overwritten, since after the update
                        // it is always "paused". Only a record that was queued triggers the
                        // refresh.
                        String oldStatus = fileDownload.getStatus();

                        if (fileDownload.getStatus() != null && (fileDownload.getStatus().equals("downloading") || fileDownload.getStatus().equals("queued"))) {

                            if (fileDownload.getStatus().equals("downloading")) {
                                fetchImpl.getFetch().pause(id);
                            }

                            fileDownload.setPauseReason("notConnected");
                            fileDownload.setStatus("paused");
                            fileDownload.update(DownloadService.this);

                            NotificationCompat.Builder notification = notificationUtils.createAutoPausedNotification(getString(R.string.download_internet), getQueuedCount(), currentBitmap);
                            notificationUtils.notifyNow(notification);

                            if(oldStatus.equals("queued")) {
                                fetchImpl.callRefresh();
                            }
                        }
                    }).start();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        // Order matters here. The database comes before the receivers that query it,
        // notificationUtils comes before startForegroundService builds its notification, and
        // startNextDownload comes last because it needs all of these.
        super.onCreate();

        appDatabase = AppDatabase.getAppDatabase(this);

        registerListener();

        fetchImpl = FetchImpl.getInstance(this);
        fetchImpl.setRefreshCountCallback(this);

        fetchImpl.getFetch().addListener(DownloadService.this, false);

        notificationUtils = NotificationUtils.getInstance(this);
        startForegroundService();

        startNextDownload();
    }

    private void startFirebaseDownloading(FileDownloads fileDownload) {
        startFirebaseDownloading(fileDownload, false);
    }

    private void startFirebaseDownloading(FileDownloads fileDownload, boolean isCharging) {
        startFirebaseDownloading(fileDownload, isCharging, ()->{});
    }

    /**
     * Main start path for a record with no reusable job. An invalid record is deleted and skipped.
     * Otherwise the thumbnail loads in the background, restrictions and the manual-pause flag are
     * checked, and then the key and IV are fetched and the request is enqueued.
     * onAsyncTaskComplete runs only after a successful enqueue.
     */
    private void startFirebaseDownloading(FileDownloads fileDownload, boolean isCharging, OnAsyncTaskComplete onAsyncTaskComplete) {
        if(fileDownload == null || fileDownload.isNotValid()) {
            if(fileDownload != null) {
                fileDownload.delete(DownloadService.this);
            }
            fetchImpl.callRefresh();

            startNextDownload();
            return;
        }

        Utils.getThumbnailInBackground(DownloadService.this, fileDownload, currentBitmap -> {
            // The lambda parameter shadows the field, so it is copied into the field for later
            // notifications.
            this.currentBitmap = currentBitmap;
            boolean isOnllyOnWifi = fileDownload.isOnlyOnWifi();
            boolean isForcefullyDownload = fileDownload.isForcedDownload();

            // isRestricted returns null when the download may proceed, or otherwise a reason
            // string. In that case the record is paused with that reason and no Fetch job is
            // created.
            String reason = CaseHandler.getInstance(this).isRestricted(isForcefullyDownload, isOnllyOnWifi, isCharging);
            if(reason != null) {
                isPausedDueToRestriction = true;
                NotificationCompat.Builder notification = notificationUtils.createAutoPausedNotification(getNotificationTitleByReason(this, reason), getQueuedCount(), this.currentBitmap);
                notificationUtils.notifyNow(notification);

                fileDownload.setPauseReason(reason);
                fileDownload.setStatus("paused");
                fileDownload.update(this, fetchImpl::callRefresh);
                return;
            }

            // A manual pause was asked for before any job existed, so the flag is used up here.
            // The notification offers the DOWNLOAD action by resource, which goes back through
            // this method, rather than a resume by job id.
            if(fetchImpl.isToBePausedOnStart()) {
                fetchImpl.setToBePausedOnStart(false);

                fileDownload.setStatus("paused");
                fileDownload.setPauseReason("manual");
                fileDownload.update(this, fetchImpl::callRefresh);

                NotificationCompat.Builder notification = notificationUtils.createManualPausedNotification(getString(R.string.download_pause), getQueuedCount(), this.currentBitmap, notificationUtils.getDownloadAction(fileDownload.getResource()));
                notificationUtils.notifyNow(notification);
                return;
            }

            // The target path depends on the record's file type, as set out in
            // getInstanceByDocType.
            File targetFile = getInstanceByDocType(fileDownload.getFileType(), fileDownload.getFileName());

            // fetching encryption keys and iv
            FirebaseUploader.fetchEncryptionKeyAndIV(this, fileDownload.get_createdBy_firebaseUid(), fileDownload.getCollection___id(), (e, keyString, ivString) -> {
                if (e != null) {
                    failOnGoingDownload();
                } else {
                    // A request that Fetch rejects fails the same way.
                    Request request = fetchImpl.enqueDownlaoad(fileDownload.getPath(), targetFile.getAbsolutePath(), fileDownload.isEncrypted(), keyString, ivString, error -> failOnGoingDownload());

                    fileDownload.setUri("file://" + targetFile.getAbsolutePath());
                    // Storing the job id lets the receivers, resumeDownload and later queue passes
                    // reach this Fetch job.
                    fileDownload.setJobId(request.getId());
                    fileDownload.update(DownloadService.this);

                    // If a pause was requested meanwhile, onAdded pauses the job and posts the
                    // paused notification, so both the refresh and the in-progress notice are
                    // skipped.
                    if (!fetchImpl.isToBePausedOnStart()) {
                        fetchImpl.callRefresh();

                        NotificationCompat.Builder notification = notificationUtils.createInProgressNotification(this.currentBitmap, getRemainingCount(), 0, notificationUtils.getPauseAction(request.getId()));
                        notificationUtils.notifyNow(notification);
                    }

                    onAsyncTaskComplete.onTaskComplete();
                }
            });
        });
    }

    /**
     * Shared failure path for a failed key fetch and for a request Fetch rejects. It marks the
     * current record failed and moves on to the next one.
     */
    private void failOnGoingDownload() {
        if(onGoingDownload != null) {
            onGoingDownload.setStatus("failed");
            onGoingDownload.update(DownloadService.this);
            onGoingDownload = null;
        }

        startNextDownload();
    }

    /**
     * getNextDownload decides which record goes next. A record whose job can be resumed goes
     * through resumeDownload, any other record is started fresh, and an empty queue stops the
     * foreground service. The refresh runs in every branch.
     */
    private void startNextDownload() {
        // A restriction pause belongs to the record it held: the next record starts without it.
        isPausedDueToRestriction = false;
        onGoingDownload = appDatabase.getFileDAO().getNextDownload();
        if (onGoingDownload != null) {
            if (onGoingDownload.isResumable(DownloadService.this)) {
                resumeDownload(onGoingDownload);
                fetchImpl.callRefresh();
            } else {
                // The refresh is passed as the completion callback, so it runs only once the new
                // request has been enqueued.
                startFirebaseDownloading(onGoingDownload, false, fetchImpl::callRefresh);
            }
        } else {
            stopForegroundService();
            fetchImpl.callRefresh();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new DownloadServiceBinder that wraps this service.
        return new DownloadServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not recreated by the system after it is killed. The queue restarts only
        // through start().
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        // The current unfinished job is cancelled only when no Firebase user is signed in.
        // Otherwise its Fetch job is left as it is.
        if(onGoingDownload != null) {
            if (!onGoingDownload.getStatus().equals("downloaded") && onGoingDownload.getJobId() != 0) {
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    fetchImpl.getFetch().cancel(onGoingDownload.getJobId());
                }
            }
        }

        onGoingDownload = null;

        if (fetchImpl != null) {
            // FetchImpl comes from getInstance, so the flag is reset to keep a later service
            // instance from inheriting a pending pause. Removing the listener stops callbacks into
            // this destroyed service.
            fetchImpl.setToBePausedOnStart(false);
            fetchImpl.getFetch().removeListener(this);
        }

        if (notificationUtils != null) {
            notificationUtils.destroy();
        }

        unRegisterListener();

        super.onDestroy();
    }

    public void startForegroundService() {
        NotificationCompat.Builder notification = notificationUtils.createPreparingNotification(getString(R.string.download_preparing));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Q => API29
            // API 29 and later require a foreground service type, and data sync is given here.
            startForeground(NotificationUtils.DOWNLOAD_NOTIFICATION, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NotificationUtils.DOWNLOAD_NOTIFICATION, notification.build());
        }
    }

    public void stopForegroundService() {
        // Passing false keeps the last notification on screen after the service leaves the
        // foreground.
        stopForeground(false);
        stopSelf();
    }

    /**
     * Maps the file type to a folder under external storage. For example, type "image" with name
     * "a.jpg" gives <storage>/Pictures/a.jpg, and an unknown type falls back to the Download
     * folder.
     */
    private File getInstanceByDocType(@NonNull String type, @NonNull String fileName) {
        File externalSDCard = Environment.getExternalStorageDirectory();
        String sdcard = externalSDCard.getPath();
        String folderPath;

        switch (type) {
            case "audio":
                folderPath = sdcard + "/" + Environment.DIRECTORY_MUSIC + "/";
                break;
            case "doc":
                folderPath = sdcard + "/documents/";
                break;
            case "image":
                folderPath = sdcard + "/" + Environment.DIRECTORY_PICTURES + "/";
                break;
            case "video":
                folderPath = sdcard + "/Video/";
                break;
            default:
                folderPath = sdcard + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
        }

        createDirIfNotExist(folderPath);

        return new File(folderPath + fileName);
    }

    /**
     * mkdir creates only the last path segment. The result is true only when the folder was
     * created by this call, and false when it already existed.
     */
    private boolean createDirIfNotExist(String path) {
        boolean ret = false;

        File file = new File(path);
        if (!file.exists()) {
            ret = file.mkdir();
        }

        return ret;
    }

    /**
     * Records a manual pause for the Fetch job. The database work runs on a single-thread executor
     * while the caller blocks on get until it finishes. Exceptions are printed and swallowed, and
     * the executor is always shut down.
     */
    private void setManualPauseAndCreateNotification(@NotNull Download download) {
        FutureTask<Void> futureTask = new FutureTask<Void>(()->{

            FileDownloads fileDownload = appDatabase.getFileDAO().getFileDownloadWithJobId(download.getId());

            if (fileDownload != null) {
                fileDownload.setStatus("paused");
                fileDownload.setPauseReason("manual");

                NotificationCompat.Builder notification = notificationUtils.createManualPausedNotification(getString(R.string.download_pause), getQueuedCount(), this.currentBitmap,
                        notificationUtils.getResumeAction(download.getId()));

                notificationUtils.notifyNow(notification);

                fileDownload.update(this);
            }
            return null;
        });

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(futureTask);

        try {
            futureTask.get();

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onQueued(@NotNull Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onWaitingNetwork(@NotNull Download download) {
    }

    @Override
    public void onAdded(@NotNull Download download) {
        // When a pause was requested before the job was added, Fetch pauses it at once and the
        // record is marked paused/manual. onPaused then clears the flag.
        if (fetchImpl.isToBePausedOnStart()) {
            fetchImpl.getFetch().pause(download.getId());
            setManualPauseAndCreateNotification(download);
        }
    }

    @Override
    public void onCompleted(@NotNull Download download) {

        // With no current record there is nothing to update, so the queue simply advances.
        if(onGoingDownload == null) {
            startNextDownload();
            return;
        }

        // The finished request is removed from Fetch's list before the record is marked
        // downloaded.
        fetchImpl.getFetch().remove(download.getId());

        onGoingDownload.setStatus("downloaded");
        onGoingDownload.update(DownloadService.this);
        onGoingDownload = null;

        // The media scanner broadcast makes the saved file visible to other apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, download.getFileUri());
        sendBroadcast(mediaScanIntent);

        startNextDownload();

        // If the next record was held by a restriction, its paused notification stays in place.
        // Otherwise an in-progress or manual-paused notice with job id 0 replaces it.
        if(isPausedDueToRestriction) return;

        if (!fetchImpl.isToBePausedOnStart()) {
            NotificationCompat.Builder notification = notificationUtils.createInProgressNotification(this.currentBitmap, getRemainingCount(), 0, notificationUtils.getPauseAction(0));
            notificationUtils.notifyNow(notification);
        } else {
            NotificationCompat.Builder notification = notificationUtils.createManualPausedNotification(getString(R.string.download_pause), getQueuedCount(), this.currentBitmap, notificationUtils.getResumeAction(0));
            notificationUtils.notifyNow(notification);
        }
    }

    @Override
    public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {

        // retryAttempt is decremented after the check. The first SSL error sees 1 and retries,
        // leaving 0, and a second one sees 0 and fails the record. onStarted sets it back to 1.
        if (throwable instanceof SSLException && retryAttempt-->0) {
            fetchImpl.getFetch().retry(download.getId());
            return;
        }

        if(onGoingDownload == null) {
            startNextDownload();
            return;
        }

        onGoingDownload.setStatus("failed");
        onGoingDownload.update(DownloadService.this);
        onGoingDownload = null;
        startNextDownload();
    }

    @Override
    public void onDownloadBlockUpdated(@NotNull Download download, @NotNull DownloadBlock downloadBlock, int totalBlocks) {

    }

    /**
     * Runs when a job begins transferring. It marks the current record downloading and clears its
     * pause reason, and with no current record it advances the queue instead.
     */
    @Override
    public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        retryAttempt  = 1;

        if(onGoingDownload != null) {
            if (!fetchImpl.isToBePausedOnStart()) {
                NotificationCompat.Builder notification = notificationUtils.createInProgressNotification(this.currentBitmap, getRemainingCount(), 0, notificationUtils.getPauseAction(download.getId()));
                notificationUtils.notifyNow(notification);
            }

            onGoingDownload.setStatus("downloading");
            onGoingDownload.setPauseReason("");
            onGoingDownload.update(DownloadService.this);
        } else {
            startNextDownload();
        }
    }

    /**
     * Reads the queue size from the database, creating the database reference if needed, and
     * caches it in itemQueueCount for getProgressQueueCount.
     */
    private int count() {
        if (appDatabase == null) {
            appDatabase = AppDatabase.getAppDatabase(this);
        }

        itemQueueCount = appDatabase.getFileDAO().getCount();
        return itemQueueCount;
    }

    private String getRemainingCount() {
        int count = count();
        // The count both picks the plural form and fills the placeholder. For example, 3 gives the
        // "other" form with 3 inserted.
        return getResources().getQuantityString(R.plurals.item_remain, count, count);
    }

    private String getQueuedCount() {
        int count = count();
        return getResources().getQuantityString(R.plurals.item_queue, count, count);
    }

    /**
     * Uses the cached count with no database query, because onProgress calls this for every
     * progress update.
     */
    private String getProgressQueueCount() {
        return getResources().getQuantityString(R.plurals.item_remain, itemQueueCount, itemQueueCount);
    }

    @Override
    public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

        // A pause requested while the job is running is applied on the next progress callback.
        if (fetchImpl.isToBePausedOnStart()) {
            fetchImpl.getFetch().pause(download.getId());
            setManualPauseAndCreateNotification(download);
            return;
        }

        // Shows Fetch's progress value for the job along with the cached queue count.
        notificationUtils.notifyNow(notificationUtils.createInProgressNotification(this.currentBitmap, getProgressQueueCount(), download.getProgress(), notificationUtils.getPauseAction(download.getId())));
    }

    @Override
    public void onPaused(@NotNull Download download) {
        // Once Fetch reports a pause or resume, a pending pause request is treated as used up.
        fetchImpl.setToBePausedOnStart(false);
    }

    @Override
    public void onResumed(@NotNull Download download) {
        fetchImpl.setToBePausedOnStart(false);
    }

    @Override
    public void onCancelled(@NotNull Download download) {
        // The partial file is deleted. When the URI has no path, the method returns before
        // clearing onGoingDownload or starting the next record.
        String filePath = download.getFileUri().getPath();
        if(filePath == null) return;

        File file = new File(filePath);
        if(file.exists()) {
            file.delete();
        }

        onGoingDownload = null;
        startNextDownload();
    }

    @Override
    public void onRemoved(@NotNull Download download) {

    }

    @Override
    public void onDeleted(@NotNull Download download) {

    }

    private void registerListener() {
        // The app's own actions are registered as not exported through ContextCompat. The two
        // battery and power system broadcasts use a plain registerReceiver.
        IntentFilter playPauseIntentFilter = new IntentFilter();
        playPauseIntentFilter.addAction(PLAY);
        playPauseIntentFilter.addAction(PAUSE);
        playPauseIntentFilter.addAction(DOWNLOAD);
        playPauseIntentFilter.addAction(CANCEL);
        ContextCompat.registerReceiver(this, playPauseDownload, playPauseIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter batteryStateIntentFilter = new IntentFilter();
        batteryStateIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        registerReceiver(batteryStateReceiver, batteryStateIntentFilter);

        IntentFilter batteryChargingIntentFilter = new IntentFilter();
        batteryChargingIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(batteryChargingReceiver, batteryChargingIntentFilter);

        IntentFilter connectionChangeIntentFilter = new IntentFilter();
        connectionChangeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeIntentFilter.addAction(Constants.ACTION_APP_SETTING_CHANGED);
        ContextCompat.registerReceiver(this, connectivityChangeReceiver, connectionChangeIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterListener() {
        // Each unregister has its own try block, so a failure on one receiver does not skip the
        // rest.
        try {
            unregisterReceiver(playPauseDownload);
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
    
    /**
     * Maps a pause reason to its notification title, and any unknown reason gets the manual-pause
     * title. A null context returns an empty string, and reason must not be null.
     */
    public static String getNotificationTitleByReason(Context context, String reason) {
    
        if(context == null) return "";
    
        Resources resources = context.getResources();

        if (reason.equals("battery")) {
            return resources.getString(R.string.download_battery);

        } else if (reason.equals("notConnected")) {
            return resources.getString(R.string.download_internet);

        } else if (reason.equals("network")) {
            return resources.getString(R.string.download_wifi);

        } else if (reason.equals("roaming")) {
            return resources.getString(R.string.download_roaming);

        } else {
            return resources.getString(R.string.download_pause);
        }
    }

    private void resumeDownload(FileDownloads fileDownload) {
        resumeDownload(fileDownload, false);
    }

    /**
     * Checks restrictions first and pauses the job with the returned reason if there is one.
     * Otherwise it posts an in-progress notice and asks Fetch for the job before resuming it.
     */
    private void resumeDownload(FileDownloads fileDownload, boolean isCharging) {

        boolean isOnllyOnWifi = fileDownload.isOnlyOnWifi();
        boolean isForcefullyDownload = fileDownload.isForcedDownload();

        String reason = CaseHandler.getInstance(this).isRestricted(isForcefullyDownload, isOnllyOnWifi, isCharging);

        if(reason != null) {
            fetchImpl.getFetch().pause(fileDownload.getJobId());

            NotificationCompat.Builder notification = notificationUtils.createAutoPausedNotification(getNotificationTitleByReason(this, reason), getQueuedCount(), currentBitmap);
            notificationUtils.notifyNow(notification);

            fileDownload.setPauseReason(reason);
            fileDownload.setStatus("paused");
            fileDownload.update(this, fetchImpl::callRefresh);
            return;
        }

        NotificationCompat.Builder notification = notificationUtils.createInProgressNotification(this.currentBitmap, getRemainingCount(), -1, notificationUtils.getPauseAction(fileDownload.getJobId()));
        notificationUtils.notifyNow(notification);

        // resume unless the download is missing or already completed
        fetchImpl.getFetch().getDownload(fileDownload.getJobId(), fetchedDownload -> {
            if(fetchedDownload != null && fetchedDownload.getStatus() != Status.COMPLETED) {
                fileDownload.setStatus("downloading");
                fileDownload.setPauseReason("");
                fileDownload.update(this);
                fetchImpl.getFetch().resume(fileDownload.getJobId());
            } else {
                fileDownload.setStatus("downloaded");
                fileDownload.setPauseReason("");
                fileDownload.update(this);
                startNextDownload();
            }
        });
    }

    /**
     * Starts the service only when it is not already running. On API 26 and later it uses
     * startForegroundService, which onCreate answers by calling startForeground.
     */
    public static void start(Context context) {

        boolean isServiceRunning = Utils.isServiceRunning(context, DownloadService.class);

        if(!isServiceRunning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, DownloadService.class));
            } else {
                context.startService(new Intent(context, DownloadService.class));
            }
        }
    }

    @Override
    public void onRefresh() {
        if(notificationUtils != null) {
            // Sends the current queue size from the database to the notification helper whenever
            // FetchImpl asks for a refresh.
            notificationUtils.changeDownloadQueuedCount(count());
        }
    }
}
