/*
 * Responds to every broadcast it receives by passing the context to
 * Utils.verifyAndCreatePowerSaverNotification, without reading the intent's action or extras.
 */
package com.ralvetix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvetix.Helpers.Utils;

public class PowerSaverEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.verifyAndCreatePowerSaverNotification(context);
    }
}
