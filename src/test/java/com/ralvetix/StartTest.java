/*
 * Tests the module's start-up: the name it gives the JS side, and initialize writing the base URL,
 * brand and endpoint URLs into the "keypreference" preferences. A blank base URL is refused.
 */
package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void packageYieldsTheModuleAndInitializeStoresTheEndpoints() throws Exception {
        TestHost host = TestHost.start();
        // The name by which JS finds the module.
        assertEquals("FirebaseDownloadAndroid", host.module.getName());

        String baseUrl = TestHost.server.getBaseUrl();
        // The brand comes from the second map and the endpoint URLs from the third. They are
        // stored beside the base URL.
        host.module.initialize(baseUrl, TestHost.map("brand", "acme"),
                TestHost.map("fetchKeyIvUrl", baseUrl + "/key", "uploadErrorUrl", baseUrl + "/error"));

        SharedPreferences preferences = host.app.getSharedPreferences("keypreference", Context.MODE_PRIVATE);
        assertEquals(baseUrl, preferences.getString("url", null));
        assertEquals(baseUrl + "/key", preferences.getString("fetchKeyIvUrl", null));
        assertEquals(baseUrl + "/error", preferences.getString("uploadErrorUrl", null));
        assertEquals("acme", preferences.getString("brand", null));
    }

    @Test
    public void blankBaseUrlIsRefused() throws Exception {
        TestHost host = TestHost.start();
        Exception e = assertThrows(Exception.class,
                () -> host.module.initialize("  ", Arguments.createMap(), Arguments.createMap()));
        assertEquals("url is not valid", e.getMessage());
    }
}
