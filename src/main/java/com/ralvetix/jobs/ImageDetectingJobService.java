/*
 * Finds new images and videos in the user's synced folders and queues them for upload. `schedule`
 * registers the "Image-Detection" job, either as a one-off run or as a recurring run triggered by
 * changes to the MediaStore image and video URIs, and it stores the signed-in uid in the extras.
 * `onStartJob` checks the setup, then `populateFoldersToRead` builds `bucketData` off the main
 * thread. `readDataAndUpload` then loops one chunk per call: `filterFileUploads` drops known
 * files, `updateDatabaseAndStartService` inserts the rest, saves the bucket's last-synced value
 * and starts the uploader, and the loop calls back in until every bucket is drained. The fields
 * and the static `offset` are shared between background work and the main-thread callbacks.
 */
package com.ralvetix.jobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.ObservedUri;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralvetix.Helpers.Logger;
import com.ralvetix.Helpers.SharedPreference;
import com.ralvetix.Helpers.Utils;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.FirebaseUploader;
import com.ralvetix.database.Metadata;
import com.ralvetix.uploader.BackgroundUploadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageDetectingJobService extends JobService {
    private static final String TAG = "ImageDetectingJob";
    /**
     * The number of rows asked for per query. A chunk smaller than this is treated as the last
     * chunk of its bucket.
     */
    private static final int CHUNK_SIZE = 50;
    /**
     * Static, so it is shared by every instance. It is reset to 0 at each job start and whenever a
     * bucket's query comes back empty.
     */
    private static int offset = 0;
    /**
     * Bucket id mapped to the last-synced value read at scan time. It is insertion-ordered, and
     * its values are not updated during a run.
     */
    private LinkedHashMap<String, Long> bucketData;
    /**
     * Buckets still to scan. Index 0 is the bucket being read, and it is removed once its query
     * returns nothing.
     */
    private ArrayList<String> bucketIds;
    private Logger logger;
    /**
     * Set when a run that was not triggered by content finishes, so that onDestroy reschedules as
     * well.
     */
    private boolean isTaskComplete = false;
    /**
     * Set in onDestroy. The pending chunk chain checks it and stops without finishing the job.
     */
    private boolean isDestroyed = false;
    private JobParameters jobParameters;

    /**
     * Both the one-off and the recurring job use this tag, so this call cancels either one.
     */
    public static void cancelSchedules(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(
                context.getApplicationContext()
        ));
        dispatcher.cancel("Image-Detection");
    }

    public static void schedule(Context context, boolean oneOff) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(
                new GooglePlayDriver(context.getApplicationContext()));

        // Any earlier job with the tag is cancelled first, so repeated calls leave only the newly
        // scheduled job.
        dispatcher.cancel("Image-Detection");

        ObservedUri images = new ObservedUri(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ObservedUri.FLAG_NOTIFY_FOR_DESCENDANTS
        );

        ObservedUri videos = new ObservedUri(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                ObservedUri.FLAG_NOTIFY_FOR_DESCENDANTS
        );
        Bundle bundle = new Bundle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user nothing is scheduled. onStartJob compares the stored uid with the
        // current user, so a job left over from another account does nothing.
        if (user != null) {
            bundle.putString("user", user.getUid());
        } else {
            return;
        }

        // FOREVER keeps the schedule across reboots; only a one-off request is made non-recurring.
        Job.Builder builder = dispatcher.newJobBuilder()
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setService(ImageDetectingJobService.class)
                .setRecurring(!oneOff)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTag("Image-Detection")
                .setExtras(bundle);

        // A one-off run fires within 0–20 seconds. Otherwise the job waits for a change under
        // either content URI, including descendants.
        if (oneOff) {
            builder.setTrigger(Trigger.executionWindow(0, 20));
            dispatcher.schedule(builder.build());
        } else {
            builder.setTrigger(Trigger.contentUriTrigger(Arrays.asList(images, videos)));
            dispatcher.schedule(builder.build());
        }
    }

    /**
     * Finishes the dispatcher job, then swaps in the recurring content-triggered schedule. For
     * example, a one-off run (no trigger reason) finishing with false sets isTaskComplete and
     * reschedules. A content-triggered run, or a run asking for a retry, does neither.
     */
    private void jobFinish(JobParameters jobParameters, boolean shouldReschedule) {
        if (jobParameters == null) {
            return;
        }

        jobFinished(jobParameters, shouldReschedule);

        Bundle bundle = jobParameters.getExtras();

        if (!shouldReschedule
                && jobParameters.getTriggerReason() == null // not started by a content change
                && bundle != null) {
            isTaskComplete = true;
            reschedule();
        }
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        // With no stored parameters there is nothing to reschedule.
        if (jobParameters == null) {
            super.onDestroy();
            return;
        }

        Bundle bundle = jobParameters.getExtras();
        // A run already rescheduled in jobFinish is scheduled once more here and the flag is
        // cleared. Because schedule cancels by tag first, only one job remains.
        if (isTaskComplete
                && jobParameters.getTriggerReason() == null
                && bundle != null
        ) {
            reschedule();
            isTaskComplete = false;
        }
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private void populateFoldersToRead(Bundle bundle, OnAsyncTaskComplete onAsyncTaskComplete) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                SharedPreference preference = new SharedPreference(ImageDetectingJobService.this);

                bucketData = new LinkedHashMap<>();
                for (String uri : Utils.getSyncedFolderUris(ImageDetectingJobService.this)) {
                    if (uri.equals("")) {
                        continue;
                    }

                    uri = uri.replace("file://", "");
                    String bucketId = Utils.getBucketId(ImageDetectingJobService.this, uri);

                    if (bucketId == null) {
                        continue;
                    }

                    long lastSynced = preference.getLong(bucketId, 0L);

                    bucketData.put(bucketId, lastSynced);
                }

                // A snapshot in the map's insertion order; readDataAndUpload drains it from the
                // front.
                bucketIds = new ArrayList<>(bucketData.keySet());

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                onAsyncTaskComplete.onTaskComplete(bucketIds == null || bucketIds.isEmpty());
            }
        }.execute();
    }

    private void log(String message) {
        // The logger is created on first use when onStartJob has not already set it.
        if (logger == null) {
            logger = Logger.getLogger(this, TAG);
        }

        logger.log(message);
    }

    private void reschedule() {
        // When signed out, isUserNull finishes the job and cancels all schedules instead.
        if (isUserNull(jobParameters)) {
            return;
        }

        schedule(this, false);
    }

    @Override
    public boolean onStartJob(@NonNull JobParameters job) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        SharedPreference preference = new SharedPreference(this);
        // Until the flag is saved, the job finishes without scanning while either the upload or
        // the download table holds rows. Once both are empty the flag is saved, and this check is
        // skipped on later runs.
        boolean metadataPorted = preference.getBoolean("metadataPorted", false);
        if (!metadataPorted) {
            AppDatabase appDatabase = AppDatabase.getAppDatabase(this);
            int uploadRecordsCount = appDatabase.getFileUploadDAO().getFileUploadsTableCount();
            int downloadRecordsCount = appDatabase.getFileDAO().getFileDownloadsTableCount();
            if (uploadRecordsCount + downloadRecordsCount > 0) {
                jobFinish(job, false);
                return false;
            }
            preference.putBoolean("metadataPorted", true);
        }

        logger = Logger.getLogger(this, TAG);
        // jobFinish with true asks the dispatcher to retry later and skips the reschedule step.
        if (!Utils.isStoragePermissionGranted(this)) {
            jobFinish(job, true);
            return false;
        }

        if (user == null) {
            return false;
        }

        // The chunk offset and destroyed flag are reset for a fresh run, since the offset is
        // static.
        offset = 0;
        isDestroyed = false;

        Bundle bundle = job.getExtras();
        if (bundle == null) {
            return false;
        } else {
            // Stored before the scan so jobFinish, onDestroy and reschedule can read the extras
            // and trigger reason.
            jobParameters = job;
            bundle = job.getExtras();
            String userId = user.getUid();

            String uid = bundle.getString("user");

            // A job scheduled for a different uid is ignored.
            if (!userId.equals(uid)) {
                return false;
            }
            // The work finishes asynchronously. An empty folder list finishes at once without
            // retry; otherwise the chunk loop starts.
            populateFoldersToRead(
                    bundle,
                    isEmpty -> {
                        if (isEmpty) {
                            jobFinish(job, false);
                        } else {
                            readDataAndUpload(job);
                        }
                    }
            );
        }
        // Work goes on in the background; jobFinish is called when it is done
        return true;
    }

    /**
     * Returns true when no user is signed in. In that case it also finishes the job and cancels
     * every schedule, so callers only need to return.
     */
    private boolean isUserNull(JobParameters job) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user == null) {
            jobFinished(job, false);
            cancelSchedules(this);
        }

        return user == null;
    }

    @SuppressLint("StaticFieldLeak")
    private void readDataAndUpload(JobParameters job) {
        if (isUserNull(job)) {
            return;
        }

        if (bucketIds == null || bucketIds.isEmpty()) {
            jobFinish(job, false);
            return;
        }

        if (isDestroyed) {
            return;
        }

        new AsyncTask<Void, Void, Map<String, List<FileUploads>>>() {
            @Override
            protected Map<String, List<FileUploads>> doInBackground(Void... voids) {
                String bucketId = bucketIds.get(0);

                // The threshold comes from bucketData, so it stays fixed for the whole run while
                // the offset pages through the results.
                List<FileUploads> unfilteredFileUploads = Utils.getImages(
                        ImageDetectingJobService.this,
                        bucketId,
                        bucketData.get(bucketId),
                        CHUNK_SIZE,
                        offset
                );

                Map<String, List<FileUploads>> map = new HashMap<>();
                map.put("ALL", unfilteredFileUploads);

                // The offset advances before the emptiness check. For example, reads returning 50,
                // 50, 20 and then nothing move the offset from 0 to 50, 100 and 150. The empty
                // fourth read resets it to 0 and drops the bucket, so the next call moves to the
                // next bucket.
                offset += CHUNK_SIZE;

                if (unfilteredFileUploads == null || unfilteredFileUploads.isEmpty()) {
                    offset = 0;
                    bucketIds.remove(0);
                    bucketData.remove(bucketId);
                    return map;
                }

                // "FILTERED" is set only for a non-empty chunk and holds just the files not
                // already recorded.
                List<FileUploads> filtered = filterFileUploads(unfilteredFileUploads);
                map.put("FILTERED", filtered);

                return map;
            }

            @Override
            protected void onPostExecute(Map<String, List<FileUploads>> map) {
                List<FileUploads> fileUploads = map.get("ALL");
                boolean isEmpty = fileUploads == null || fileUploads.isEmpty();
                // An empty "ALL" means the head bucket was just dropped, so the loop moves on.
                if (isEmpty) {
                    readDataAndUpload(job);
                    return;
                }

                FileUploads last = fileUploads.get(fileUploads.size() - 1);
                List<FileUploads> filteredUploads = map.get("FILTERED");
                // If every file in the chunk is already known, the last item's date added is saved
                // as the last-synced value and the next chunk is read.
                if (filteredUploads == null || filteredUploads.isEmpty()) {
                    updateLastSyncedValue(last.getBucketId(), last.getDateAdded());
                    readDataAndUpload(job);
                } else {
                    // True when the chunk came back short, which marks the bucket's final chunk
                    // and allows the increment in updateDatabaseAndStartService.
                    boolean advance = fileUploads.size() < CHUNK_SIZE;
                    processChunkAndUpdateDatabase(job, filteredUploads, advance, last);
                }
                super.onPostExecute(map);
            }
        }.execute();
    }

    /**
     * Synchronized so concurrent inserts run one at a time. Non-null uploads become Metadata rows
     * inserted in one call. The original array is then passed to callQueued, and a failure there
     * is logged rather than thrown.
     */
    private synchronized void insertFileUploads(Context context, @NonNull FileUploads... fileUploads) {
        ArrayList<Metadata> metadata = new ArrayList<>();
        for (FileUploads file : fileUploads) {
            if (file == null) {
                continue;
            }

            metadata.add(file.getMetadataInstance(context));
        }

        AppDatabase appDatabase = AppDatabase.getAppDatabase(context);
        appDatabase.getMetadataDAO().insertMetadata(metadata.toArray(new Metadata[0]));
        try {
            FirebaseUploader.getInstance(context).callQueued(fileUploads);
        } catch (Exception e) {
            log("database insert: " + e);
            e.printStackTrace();
        }
    }

    private void updateLastSyncedValue(String bucketId, long lastSyncValue) {
        SharedPreference sharedPreference = new SharedPreference(this);
        // Stored under the bucket id key, which populateFoldersToRead reads as the threshold on
        // the next run.
        sharedPreference.putLong(bucketId, lastSyncValue);
    }

    private void updateDatabaseAndStartService(
            List<FileUploads> filteredFiles,
            boolean makeLastSynced,
            FileUploads last,
            JobParameters job
    ) {
        FileUploads[] fileUploads = filteredFiles.toArray(new FileUploads[0]);
        if (isUserNull(job)) {
            return;
        }

        if (isDestroyed) {
            return;
        }
        insertFileUploads(ImageDetectingJobService.this, fileUploads);

        // The date is compared with the current time in seconds.
        long lastSyncValue = last.getDateAdded();

        // For example, on a final chunk with last date added 1000 and now 1020, the value saved is
        // 1001. If that file was added 5 seconds ago, 1000 is saved unchanged.
        boolean shouldIncrement = makeLastSynced
                && ((System.currentTimeMillis() / 1000) - lastSyncValue) > 10; // 10 seconds
        if (shouldIncrement) {
            lastSyncValue++;
        }
        updateLastSyncedValue(last.getBucketId(), lastSyncValue);

        // Paused uploads decide whether the uploader can be started straight away.
        List<FileUploads> pausedFiles = AppDatabase.getAppDatabase(this)
                .getFileUploadDAO()
                .getAllFileUploadsWithStatusNonObservable("paused");

        // With nothing paused, the upload service is started, listeners are told that files were
        // added, and the loop continues.
        if (pausedFiles.isEmpty()) {
            BackgroundUploadService.start(ImageDetectingJobService.this);

            try {
                FirebaseUploader.getInstance(this).callOnAdded();
            } catch (Exception e) {
                log("call on added " + e);
                e.printStackTrace();
            }
            readDataAndUpload(job);
            return;
        }

        // Only the first paused record is checked. It is requeued, and the service is started
        // after its update, unless the service is already running or the pause was manual or for
        // lack of storage.
        String pauseReason = pausedFiles.get(0).getPauseReason();
        if (!Utils.isServiceRunning(this, BackgroundUploadService.class)
                && !pauseReason.equals("manual")
                && !pauseReason.equals("outOfStorage")
        ) {
            FileUploads fileUpload = pausedFiles.get(0);
            fileUpload.setStatus("queued");
            fileUpload.setPauseReason("");
            fileUpload.update(this, () -> BackgroundUploadService.start(ImageDetectingJobService.this));
        }

        // Listeners are told about the new files whether or not anything was requeued.
        try {
            FirebaseUploader.getInstance(ImageDetectingJobService.this).callOnAdded();
        } catch (Exception e) {
            log("callOnAdded : " + e);
            e.printStackTrace();
        }

        readDataAndUpload(job);
    }

    private void processChunkAndUpdateDatabase(
            @NonNull JobParameters job,
            @NonNull List<FileUploads> fileUploads,
            boolean makeLastSynced,
            @NonNull FileUploads last
    ) {
        // Performs the same sign-out handling as isUserNull and stops the chunk loop.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            jobFinished(job, false);
            cancelSchedules(this);
            return;
        }

        if (isDestroyed) {
            return;
        }

        updateDatabaseAndStartService(fileUploads, makeLastSynced, last, job);
    }

    private List<FileUploads> filterFileUploads(List<FileUploads> fileUploadsList) {
        List<FileUploads> filteredFileUploads = new ArrayList<>();
        List<String> filesPresentInDatabase = getExistingUris(fileUploadsList);

        for (FileUploads file : fileUploadsList) {
            boolean databaseHasFile = false;
            for (String fileUri : filesPresentInDatabase) {
                fileUri = fileUri.startsWith("file://") ? fileUri.replace("file://", "") : fileUri;
                if (file.getUri().equals("file://" + fileUri)) {
                    databaseHasFile = true;
                    break;
                }
            }
            if (!databaseHasFile) {
                filteredFileUploads.add(file);
            }
        }
        return filteredFileUploads;
    }

    private List<String> getExistingUris(List<FileUploads> fileUploads) {
        List<String> formatedUris = new ArrayList<>();
        for (FileUploads file : fileUploads) {
            if (file == null) {
                continue;
            }
            String uri = file.getUri();
            if (uri == null) {
                continue;
            }
            uri = uri.replace("file://", "");
            formatedUris.add("file://" + uri);
        }

        AppDatabase appDatabase = AppDatabase.getAppDatabase(this);
        return appDatabase.getFileUploadDAO().getExistingUris(formatedUris);
    }

    @Override
    public boolean onStopJob(@NonNull JobParameters job) {
        return false;
    }
}
