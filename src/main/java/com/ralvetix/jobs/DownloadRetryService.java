/*
 * Schedules and runs a one-off job that restarts stalled transfers once any network is available.
 * `onStartJob` checks for storage permission, loads both DAOs into fields, and then starts two
 * threads. The download thread cleans invalid download rows, refreshes the fetch layer and starts
 * `DownloadService` unless the next download was paused manually. The upload thread requeues the
 * next upload and starts `BackgroundUploadService` unless that upload was paused manually or for
 * lack of storage. The DAO fields are shared by both threads, so they must be set before either
 * thread starts.
 */
package com.ralvetix.jobs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.ralvetix.DownloadService;
import com.ralvetix.FetchImpl;
import com.ralvetix.Helpers.Utils;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileDownloadDAO;
import com.ralvetix.database.FileDownloads;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.FileUploadsDAO;
import com.ralvetix.uploader.BackgroundUploadService;

// Job that restarts pending file downloads and uploads
public class DownloadRetryService extends JobService {

    private static final String TAG = "DownloadRetryService";
    private FileDownloadDAO fileDownloadDAO;
    private FileUploadsDAO fileUploadDAO;

    public static void schedule(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // The job needs any network, survives only until reboot, runs once within 0–5 seconds and
        // retries with exponential backoff. setReplaceCurrent(false) keeps an already scheduled
        // job with the same tag in place.
        Job job = dispatcher.newJobBuilder()
                .setService(DownloadRetryService.class)
                .addConstraint(Constraint.ON_ANY_NETWORK)
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setReplaceCurrent(false)
                .setRecurring(false)
                .setTag("download-service")
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setTrigger(Trigger.executionWindow(0, 5))
                .build();
        // The job is built first, but it is scheduled only when the service is not already running
        // and storage permission is held.
        if (Utils.isServiceRunning(context, DownloadRetryService.class) || !Utils.isStoragePermissionGranted(context)) {
            return;
        }
        dispatcher.schedule(job);
    }

    @Override
    public boolean onStartJob(@NonNull JobParameters job) {
        // Returning false without starting threads ends the run, with nothing pending.
        if (!Utils.isStoragePermissionGranted(this)) {
            return false;
        }
        // Both threads read the DAO fields, so this must run before they start.
        initialiseDatabase();
        new Thread(this::retryDownload).start();
        new Thread(this::retryUpload).start();
        // False tells the dispatcher the job is finished even though both threads are still
        // working in the process.
        return false;
    }

    private void retryUpload() {
        // While the upload service runs, no upload is requeued.
        if (Utils.isServiceRunning(this, BackgroundUploadService.class)) {
            return;
        }
        FileUploads nextFile;
        try {
            nextFile = fileUploadDAO.getNextFile();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (nextFile != null) {
            // Any other case is requeued. For example, status "paused" with reason "network", or a
            // null status, leads to restartUpload.
            if ((nextFile.getStatus() != null
                    && // Paused by the user or for lack of cloud storage: don't restart
                    nextFile.getStatus().equals("paused")
                    && (nextFile.getPauseReason().equals("manual") || nextFile.getPauseReason().equals("outOfStorage")))) {
                return;
            }
            restartUpload(nextFile);
        }
    }

    private void retryDownload() {
        // Cleanup and refresh come before the running check, so they happen even while
        // `DownloadService` is active.
        fileDownloadDAO.performCleanUpOfInvalidData();
        FetchImpl.getInstance(this).callRefresh();
        if (Utils.isServiceRunning(this, DownloadService.class)) {
            return;
        }
        FileDownloads nextDownload = fileDownloadDAO.getNextDownload();
        if (nextDownload != null) {
            // Only a "manual" pause blocks the restart here; a download paused for any other
            // reason still restarts the service.
            if (
                    nextDownload.getStatus().equals("paused")
                            && // Paused by the user: don't restart
                            (nextDownload.getPauseReason().equals("manual"))
            ) {
                return;
            }
            DownloadService.start(this);
        }
    }

    private void restartUpload(FileUploads fileUpload) {
        // The record is marked queued with an empty pause reason and saved before the service
        // starts, so the service sees it as pending.
        fileUpload.setStatus("queued");
        fileUpload.setPauseReason("");
        fileUpload.update(this);
        BackgroundUploadService.start(this);
    }

    /**
     * Both DAOs come from the shared AppDatabase instance.
     */
    private void initialiseDatabase() {
        AppDatabase db = AppDatabase.getAppDatabase(this);
        fileDownloadDAO = db.getFileDAO();
        fileUploadDAO = db.getFileUploadDAO();
    }

    /**
     * Returning false means a run stopped early is not rescheduled.
     */
    @Override
    public boolean onStopJob(@NonNull JobParameters job) {
        return false;
    }
}
