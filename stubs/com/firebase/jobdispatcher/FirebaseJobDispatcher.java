// Stands in for Firebase JobDispatcher's FirebaseJobDispatcher (Google Play's job scheduler is a
// host service): it builds jobs and hands them to the GooglePlayDriver stand-in's registry.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        GooglePlayDriver.schedule(job);
        return SCHEDULE_RESULT_SUCCESS;
    }

    public void cancel(String tag) {
        GooglePlayDriver.cancel(tag);
    }

    public void cancelAll() {
        GooglePlayDriver.cancelAll();
    }
}
