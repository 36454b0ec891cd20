package com.ralvetix;

/**
 * Callback for a change in the download queue, so the queued count and JS can be refreshed.
 */
public interface OnRefreshListener {
    void onRefresh();
}
