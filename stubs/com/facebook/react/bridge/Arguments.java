// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new BridgeMap();
    }

    public static WritableArray createArray() {
        return new BridgeArray();
    }
}
