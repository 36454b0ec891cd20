/*
 * Declares the listener methods for an upload's lifecycle: queuing, being added, start, pause and
 * resume with a status flag, progress as a percent, failure with its exception, and success, most
 * of them passing the FileUploads record concerned.
 */
package com.ralvetix;

import com.ralvetix.database.FileUploads;

public interface Callbacks {
    void onQueued(FileUploads... data);
    void onAdded();
    void onStart(FileUploads data);
    void onPaused(boolean status, String reason, FileUploads data);
    void onResumed(boolean status, FileUploads data);
    void onFailure(Exception e, FileUploads data);
    void onProgress(int percent, FileUploads data);
    void onSuccess(FileUploads data);
}
