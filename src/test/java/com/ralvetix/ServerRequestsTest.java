/*
 * Robolectric tests of the app's server calls. They cover per-user key fetching, a failing or
 * keyless key answer reaching the callback, and reporting an upload failure. Each test starts its
 * own host, while the server is shared.
 */
package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;
import com.facebook.react.bridge.Arguments;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvetix.database.FirebaseUploader;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    @Test
    public void keyIsFetchedPerUserAndItsIvIsItsStart() throws Exception {
        TestHost host = TestHost.start();
        // fetchKey gives back error, key and IV, at indexes 0, 1 and 2.
        Object[] first = host.fetchKey();
        String key = (String) first[1];
        assertEquals(32, key.length());
        // A 32-character key, and its IV is the key's first 16 characters.
        assertEquals(key.substring(0, 16), first[2]);
        // A second fetch for the same user gives the same key.
        assertEquals(key, host.fetchKey()[1]);

        // Another signed-in user gets a different 32-character key.
        FirebaseAuth.getInstance().signInWithCustomToken("user-2");
        String other = (String) host.fetchKey()[1];
        assertEquals(32, other.length());
        assertNotEquals(key, other);
    }

    @Test
    public void serverErrorReachesTheKeyCallback() throws Exception {
        TestHost host = TestHost.start();
        String baseUrl = TestHost.server.getBaseUrl();
        host.module.initialize(baseUrl, Arguments.createMap(),
                TestHost.map("fetchKeyIvUrl", baseUrl.replace("/v1/files", "/user/none")));
        Object[] result = host.fetchKey();
        assertEquals(404, ((VolleyError) result[0]).networkResponse.statusCode);
        assertNull(result[1]);

        // an answer without a key fails the fetch too
        HttpServer keyless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        keyless.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        keyless.start();
        try {
            host.module.initialize(baseUrl, Arguments.createMap(),
                    TestHost.map("fetchKeyIvUrl", "http://127.0.0.1:" + keyless.getAddress().getPort() + "/key"));
            result = host.fetchKey();
            assertNotNull(result[0]);
            assertNull(result[1]);
        } finally {
            keyless.stop(0);
        }
    }

    @Test
    public void uploadFailureIsReportedToTheServer() throws Exception {
        TestHost host = TestHost.start();
        boolean[] done = {false};
        // The completion callback sets the flag, and waitFor runs the looper until it does.
        FirebaseUploader.getInstance(host.context).markUploadFailOnServer("up-1", "disk full", () -> done[0] = true);
        host.waitFor("the report", () -> done[0]);

        List<AppServer.UploadFailure> failures = TestHost.server.getUploadFailures();
        // The server is shared across tests, so the report checked is the last one recorded.
        AppServer.UploadFailure failure = failures.get(failures.size() - 1);
        assertEquals(TestHost.USER, failure.uid);
        assertEquals("up-1", failure.resourceId);
        assertEquals("disk full", failure.uploadError);
    }
}
