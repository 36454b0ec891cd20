/*
 * Package-private listener with five no-argument callbacks named for network and battery states.
 */
package com.ralvetix.Helpers;

interface OnCaseChangeListener {
    void onInternet();
    void onWifi();
    void onRoaming();
    void onBatteryLow();
    void onBatteryCharging();

}
