// Stands in for Firebase JobDispatcher's RetryStrategy (Google Play's job scheduler is a host service).
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();

    private RetryStrategy() {
    }
}
