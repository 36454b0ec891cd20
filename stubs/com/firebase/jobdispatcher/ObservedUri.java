// Stands in for Firebase JobDispatcher's ObservedUri (Google Play's job scheduler is a host service).
package com.firebase.jobdispatcher;

import android.net.Uri;

public final class ObservedUri {
    public static final int FLAG_NOTIFY_FOR_DESCENDANTS = 1;

    private final Uri uri;
    private final int flags;

    public ObservedUri(Uri uri, int flags) {
        this.uri = uri;
        this.flags = flags;
    }
}
