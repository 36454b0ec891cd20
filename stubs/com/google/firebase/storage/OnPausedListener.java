// Stand-in for Firebase Storage's paused listener, called on the main thread.
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
