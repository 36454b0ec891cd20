// Stands in for the Fetch download library (not served): the networks downloads may use.
package com.tonyodev.fetch2;

public enum NetworkType {
    /** No network: queued and new downloads wait until another type is set. */
    GLOBAL_OFF(-1),
    ALL(0),
    WIFI_ONLY(1);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
