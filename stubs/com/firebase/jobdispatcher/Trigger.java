// Stands in for Firebase JobDispatcher's Trigger (Google Play's job scheduler is a host service):
// it only records when the job asks to run; the host decides when to run it.
package com.firebase.jobdispatcher;

import java.util.List;

public final class Trigger {
    private final int windowStart;
    private final int windowEnd;
    private final List<ObservedUri> uris;

    private Trigger(int windowStart, int windowEnd, List<ObservedUri> uris) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
        this.uris = uris;
    }

    /** Runs once between windowStart and windowEnd seconds from now. */
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd, null);
    }

    /** Runs when content under one of the uris changes. */
    public static Trigger contentUriTrigger(List<ObservedUri> uris) {
        return new Trigger(0, 0, uris);
    }
}
