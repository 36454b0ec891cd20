package com.ralvetix.example;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.ralvetix.RNFirebaseDownloadAndroidModule;
import com.ralvetix.RNFirebaseDownloadAndroidPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The host's part, as a React Native app does it: create the context over the application, get
 * the module from the package, initialize it, resume the host with an activity as the app's
 * activity does, then call initialize(baseUrl, ...) as JS does. The URLs point at the app's server
 * stand-in on 127.0.0.1 (port from the appserver.port setting).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer().start();
        try {
            ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            NativeModule nativeModule = new RNFirebaseDownloadAndroidPackage().createNativeModules(context).get(0);
            RNFirebaseDownloadAndroidModule module = (RNFirebaseDownloadAndroidModule) nativeModule;
            module.initialize();
            System.out.println("module: " + module.getName());
            context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());

            WritableMap themesData = Arguments.createMap();
            themesData.putString("brand", "example");
            themesData.putString("themeColor", "#1976D2");
            WritableMap apiEndpoints = Arguments.createMap();
            module.initialize(server.getBaseUrl(), themesData, apiEndpoints);

            SharedPreferences preferences = context.getSharedPreferences("keypreference", Context.MODE_PRIVATE);
            System.out.println("initialize(" + server.getBaseUrl() + ", ...): stored " + preferences.getAll());
        } finally {
            server.stop();
        }
    }
}
