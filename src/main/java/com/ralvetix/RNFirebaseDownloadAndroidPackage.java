package com.ralvetix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Hands the React Native host its one native module; there are no view managers.
 */
public class RNFirebaseDownloadAndroidPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNFirebaseDownloadAndroidModule(reactContext));
    }

    @Override
    public List<Object> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
