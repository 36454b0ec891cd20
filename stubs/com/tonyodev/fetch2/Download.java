// Stands in for the Fetch download library (not served): a download and its progress.
package com.tonyodev.fetch2;

import android.net.Uri;

import com.tonyodev.fetch2core.Extras;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * Listeners and Func results get copies taken when the event happened; Fetch alone changes the
 * fields, under its lock.
 */
public class Download {

    private final Request request;
    Status status = Status.NONE;
    Error error = Error.NONE;
    long downloaded;
    /** -1 while the size is not known. */
    long total = -1;

    Download(Request request) {
        this.request = request;
    }

    Download copy() {
        Download copy = new Download(request);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return request.getId();
    }

    @NotNull
    public String getUrl() {
        return request.getUrl();
    }

    @NotNull
    public String getFile() {
        return request.getFile();
    }

    @NotNull
    public Uri getFileUri() {
        return Uri.fromFile(new File(request.getFile()));
    }

    @NotNull
    public Extras getExtras() {
        return request.getExtras();
    }

    @NotNull
    public Request getRequest() {
        return request;
    }

    @NotNull
    public Status getStatus() {
        return status;
    }

    @NotNull
    public Error getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    /**
     * Percent downloaded, or -1 while the size is not known.
     */
    public int getProgress() {
        return total < 1 ? -1 : (int) (downloaded * 100 / total);
    }
}
