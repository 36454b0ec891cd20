/*
 * Decides whether a transfer may run now, returning a short reason string or null to allow it. It
 * weighs battery level, charging state, the active network and stored user settings. Settings are
 * read synchronously through SettingFutureTask on a one-off worker thread. Battery is checked
 * first, then connectivity, then network type and roaming. The receiver callback is empty, so
 * every decision comes from the isRestricted calls.
 */
package com.ralvetix.Helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvetix.database.Settings;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class CaseHandler extends BroadcastReceiver {


    private static final String TAG = "CaseHandler";
    private final Context context;

    private CaseHandler(Context context) {

        this.context = context;

    }

    /**
     * A new handler is built on every call; none is cached.
     */
    public static CaseHandler getInstance(Context context) {

        return new CaseHandler(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }


    /**
     * The shorter overloads pass false for each omitted flag, so mobile data counts as disallowed,
     * the file as small and the caller as not charging.
     */
    public String isRestricted() {
        return isRestricted(false, false, false);
    }

    public String isRestricted(boolean allowMobileData) {
        return isRestricted(allowMobileData, false, false);
    }

    public String isRestricted(boolean allowMobileData, boolean isBigFile) {
        return isRestricted(allowMobileData, isBigFile, false);
    }

    /**
     * Returns the reason why a transfer may not run now ("battery", "notConnected",
     * "network" or "roaming"), or null if it may run.
     */
    public String isRestricted(boolean allowMobileData, boolean isBigFile, boolean isCharging) {

        NetworkInfo networkInfo = Utils.getActiveNetwork(context);

        Settings settings = getSettings();

        if (settings == null) {
            // Without readable settings nothing is restricted, so a failed database read lets the
            // transfer run.
            return null;
        }

        int batteryPercentage = Utils.getBatteryPercentage(context);
        boolean isBatteryCharging = Utils.isBatteryCharging(context);
        boolean isLargeOnWifi = settings.allowLargeFilesOnWifiOnly();

        // The battery counts as high at 15 percent or more. At 14 percent, unplugged and with
        // isCharging false, the result is "battery".
        boolean isBatteryHi = batteryPercentage >= 15;

        // A caller that reports charging skips the battery check. This runs before the
        // connectivity check, so a low, unplugged battery reports "battery" even when offline.
        if (!isCharging && !isBatteryCharging && !isBatteryHi) {
            return "battery";
        }

        if (networkInfo == null) {
            return "notConnected";
        }

        String networkMode = settings.getNetworkMode();
        // Any mode other than the exact string WiFi takes the else branch below.
        boolean isWifiEnable = networkMode.equals("WiFi");

        if (isWifiEnable) {
            // In WiFi mode a mobile link is checked in order: mobile data must be allowed, roaming
            // must be enabled or absent, and the file must not be big. Passing all three falls
            // through to null.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return null;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                boolean networkRoaming = networkInfo.isRoaming();
                boolean isRoamingEnabled = settings.getRoamingEnabled() == 1;
                if (!allowMobileData) {
                    return "network";
                }
                if (!isRoamingEnabled && networkRoaming) {
                    return "roaming";
                }
                if (isBigFile) {
                    return "network";
                }
            }
        } else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return null;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                boolean networkRoaming = networkInfo.isRoaming();
                boolean isRoamingEnabled = settings.getRoamingEnabled() == 1;

                // Outside WiFi mode a big file is held back on mobile only when the
                // large-files-on-WiFi setting is on. For example, a big file with that setting off
                // on a non-roaming mobile link returns null.
                if (isBigFile && isLargeOnWifi) {
                    return "network";
                } else if (!isRoamingEnabled) {
                    if (networkRoaming) {
                        return "roaming";
                    }

                }

                return null;
            }
        }


        // Network types other than WiFi and mobile are never restricted.
        return null;
    }


    /**
     * Runs the settings query on a fresh single-thread executor and blocks the caller until it
     * finishes. Any execution failure or interrupt yields null, and the executor is shut down in
     * every case.
     */
    private Settings getSettings() {
        FutureTask<Settings> futureTask = new FutureTask<>(new SettingFutureTask(context));
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(futureTask);

        try {
            return futureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } finally {
            executorService.shutdown();
        }
    }
}
