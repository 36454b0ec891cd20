/*
 * Binder handed to clients that bind to DownloadService, returning the service instance it was
 * built with.
 */
package com.ralvetix;

import android.os.Binder;

class DownloadServiceBinder extends Binder {
    private DownloadService downloadService;

    DownloadServiceBinder(DownloadService downloadService) {
        this.downloadService = downloadService;
    }

    public DownloadService getService() {
        return downloadService;
    }
}
