package com.ralvetix.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Schedules the download retry job when a broadcast arrives
public class StartUpBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "StartUpBroadcastReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast schedules the retry job. schedule skips this when the service is running
        // or storage permission is missing.
        DownloadRetryService.schedule(context);
    }
}
