// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<Object> createViewManagers(ReactApplicationContext reactContext);
}
