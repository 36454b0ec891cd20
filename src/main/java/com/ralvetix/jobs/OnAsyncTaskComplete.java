/*
 * Callback reporting whether the folder scan found no buckets to read.
 */
package com.ralvetix.jobs;

interface OnAsyncTaskComplete {
    void onTaskComplete(boolean uriListEmpty);
}
