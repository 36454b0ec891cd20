// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
