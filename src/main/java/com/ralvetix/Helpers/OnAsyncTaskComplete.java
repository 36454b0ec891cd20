/*
 * No-argument completion callback for asynchronous work.
 */
package com.ralvetix.Helpers;

public interface OnAsyncTaskComplete {
    void onTaskComplete();
}
