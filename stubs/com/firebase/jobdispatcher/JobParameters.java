// Stands in for Firebase JobDispatcher's JobParameters (Google Play's job scheduler is a host
// service): one run of a scheduled job.
package com.firebase.jobdispatcher;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public final class JobParameters {
    private final Job job;
    private final List<Uri> triggerReason;

    JobParameters(Job job, List<Uri> triggerReason) {
        this.job = job;
        this.triggerReason = triggerReason;
    }

    Job getJob() {
        return job;
    }

    public String getTag() {
        return job.getTag();
    }

    public Bundle getExtras() {
        return job.getExtras();
    }

    /** The changed uris when a content change started the run, else null. */
    public List<Uri> getTriggerReason() {
        return triggerReason;
    }
}
