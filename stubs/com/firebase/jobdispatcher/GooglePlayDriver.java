// Stands in for Firebase JobDispatcher's GooglePlayDriver, which hands jobs to Google Play's job
// scheduler, a host service. Here the scheduled jobs stay in a static registry by tag; the host
// finds one with getScheduledJob and runs it by starting its service with newRunIntent.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_TRIGGERED_URIS = "triggered_uris";
    private static final Map<String, Job> SCHEDULED = new HashMap<>();

    public GooglePlayDriver(Context context) {
    }

    /** The job scheduled under tag, or null. */
    public static synchronized Job getScheduledJob(String tag) {
        return SCHEDULED.get(tag);
    }

    /**
     * The intent that starts the service of the job scheduled under tag, or null when none is.
     * Changed uris make the run one triggered by a content change.
     */
    public static Intent newRunIntent(Context context, String tag, Uri... changedUris) {
        Job job = getScheduledJob(tag);
        if (job == null) {
            return null;
        }
        Intent intent = new Intent(ACTION_EXECUTE).setClass(context, job.getService());
        intent.putExtra(EXTRA_TAG, tag);
        if (changedUris.length > 0) {
            intent.putParcelableArrayListExtra(EXTRA_TRIGGERED_URIS, new ArrayList<>(Arrays.asList(changedUris)));
        }
        return intent;
    }

    /** A job with the tag of a scheduled one replaces it only when it asks to. */
    static synchronized void schedule(Job job) {
        if (job.shouldReplaceCurrent() || !SCHEDULED.containsKey(job.getTag())) {
            SCHEDULED.put(job.getTag(), job);
        }
    }

    static synchronized void cancel(String tag) {
        SCHEDULED.remove(tag);
    }

    static synchronized void cancelAll() {
        SCHEDULED.clear();
    }

    /** A finished one-off job leaves the schedule unless it asks to be rescheduled. */
    static synchronized void finished(Job job, boolean needsReschedule) {
        if (!needsReschedule && !job.isRecurring() && SCHEDULED.get(job.getTag()) == job) {
            SCHEDULED.remove(job.getTag());
        }
    }
}
