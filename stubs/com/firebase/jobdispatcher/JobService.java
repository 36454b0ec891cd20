// Stands in for Firebase JobDispatcher's JobService (Google Play's job scheduler is a host
// service): started with GooglePlayDriver.newRunIntent, it runs the job named in the intent.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class JobService extends Service {
    /** Runs started and not yet finished. */
    private final Set<JobParameters> running = new HashSet<>();

    /** Returns true while work goes on in the background; jobFinished then ends the run. */
    public abstract boolean onStartJob(@NonNull JobParameters job);

    public abstract boolean onStopJob(@NonNull JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Job job = intent == null ? null : GooglePlayDriver.getScheduledJob(
                intent.getStringExtra(GooglePlayDriver.EXTRA_TAG));
        if (job == null) {
            return START_NOT_STICKY;
        }
        List<Uri> changedUris = intent.getParcelableArrayListExtra(GooglePlayDriver.EXTRA_TRIGGERED_URIS);
        JobParameters params = new JobParameters(job, changedUris);
        synchronized (running) {
            running.add(params);
        }
        if (!onStartJob(params)) {
            jobFinished(params, false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Ends the run; only its first end counts. */
    public final void jobFinished(@NonNull JobParameters job, boolean needsReschedule) {
        synchronized (running) {
            if (!running.remove(job)) {
                return;
            }
        }
        GooglePlayDriver.finished(job.getJob(), needsReschedule);
    }
}
