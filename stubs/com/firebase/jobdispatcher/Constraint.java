// Stands in for Firebase JobDispatcher's Constraint (Google Play's job scheduler is a host service).
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
