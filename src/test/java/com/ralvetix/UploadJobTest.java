/*
 * Runs the upload path end to end on Robolectric: a test inserts a queued Metadata row the way JS
 * does, calls uploadFile and starts the BackgroundUploadService the module asked for. It then
 * waits on the row's "status/pauseReason" and checks the bucket, the server's records and the
 * events the module emits. The cases cover encryption with the user's key, a storage quota, a
 * WiFi-only setting, a missing file and the Logger's entry in user_logs. The static helpers are
 * shared with UploadControlTest, and the quota and bucket path travel as system properties, which
 * outlive a single test.
 */
package com.ralvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralvetix.Helpers.Logger;
import com.ralvetix.uploader.BackgroundUploadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File bucket;
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        bucket = folder.newFolder("bucket");
        // System properties persist across tests in the JVM, so a quota left by an earlier test is
        // cleared; without it the server allows 1073741824 bytes.
        System.clearProperty("appserver.quota");
        host = start(bucket);
    }

    /** The host with the storage stand-in's bucket in the given folder, and settings that allow uploads. */
    static TestHost start(File bucket) throws Exception {
        // Set before the host starts, so the storage and the server's /storage/ handler both use
        // this folder.
        System.setProperty("firebase.storage.bucket", bucket.getPath());
        TestHost host = TestHost.start();
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // networkMode "Any" lets uploads go on any network; the WiFi test changes this row.
        host.insert("Settings", "id", 1, "networkMode", "Any");
        return host;
    }

    /** Queues an upload row for the file as JS does and has the host start the service it asks for. */
    static void queueAndUpload(TestHost host, String resource, File file, int encrypted) {
        // encrypted is 0 or 1; for a file that does not exist, file.length() gives 0 as
        // resource_size.
        host.insert("Metadata", "_id", resource, "actionType", "upload", "status", "queued", "type", "image",
                "localUri", file.getPath(), "resource_name", file.getName(), "resource_size", file.length(),
                "encrypted", encrypted);
        host.module.uploadFile(file.getPath());
        // Robolectric records a started service without running it, so the host runs the one
        // uploadFile requested.
        host.startRequestedService(BackgroundUploadService.class);
    }

    static File randomFile(File file, int size) throws Exception {
        Files.write(file.toPath(), TestHost.randomBytes(size));
        return file;
    }

    static String status(TestHost host, String resource) {
        ReadableMap row = host.metadata(resource);
        // Concatenation turns a null pause reason into "null"; a deleted row gives null itself.
        return row == null ? null : row.getString("status") + "/" + row.getString("pauseReason");
    }

    @Test
    public void queuedFileIsUploadedEncryptedWithTheUsersKey() throws Exception {
        File file = randomFile(folder.newFile("photo.jpg"), 20_000);
        queueAndUpload(host, "res-1", file, 1);
        host.waitFor("the upload to succeed", () -> status(host, "res-1").startsWith("success"));

        File object = new File(bucket, "users/" + TestHost.USER + "/res-1");
        // Custom metadata sits beside the object in a .metadata.json file, where encrypted is a
        // string.
        String metadata = new String(Files.readAllBytes(new File(object.getPath() + ".metadata.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(metadata, metadata.contains("\"encrypted\":\"true\""));
        // Decrypting the stored object with the key the server gave this user must give back the
        // original 20,000 bytes, so it was stored encrypted with that key.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                TestHost.crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(object.toPath()), host.userKey()));

        assertFalse(host.events("onUploadStarted").isEmpty());
        assertFalse(host.events("onUploadProgress").isEmpty());
        assertEquals(1, host.events("onUploadCompleted").size());
    }

    @Test
    public void pastTheQuotaTheUploadPausesOutOfStorage() throws Exception {
        // A 1000-byte quota against a 5,000-byte file: the reservation check sees 0 + 5000 > 1000
        // and refuses, which must show as paused/outOfStorage.
        System.setProperty("appserver.quota", "1000");
        queueAndUpload(host, "res-big", randomFile(folder.newFile("big.mp4"), 5_000), 0);
        host.waitFor("the out-of-storage pause", () -> "paused/outOfStorage".equals(status(host, "res-big")));
        assertFalse(new File(bucket, "users/" + TestHost.USER + "/res-big").exists());
    }

    @Test
    public void wifiOnlySettingsHoldTheUploadOnMobileDataUntilWifiComes() throws Exception {
        // WiFi-only mode while the host is on mobile data holds the upload with pause reason
        // network.
        host.sql("UPDATE Settings SET networkMode = ? WHERE id = 1", "WiFi");
        queueAndUpload(host, "res-w", randomFile(folder.newFile("clip.mp4"), 5_000), 0);
        host.waitFor("the network pause", () -> "paused/network".equals(status(host, "res-w")));

        // A connected WiFi network alone releases the upload, with no call from JS.
        host.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.waitFor("the upload on WiFi", () -> status(host, "res-w").startsWith("success"));
    }

    @Test
    public void missingFileIsReportedToTheServerAndItsRowDeleted() throws Exception {
        queueAndUpload(host, "res-gone", new File(folder.getRoot(), "gone.jpg"), 0);
        host.waitFor("the row to go", () -> host.metadata("res-gone") == null);
        boolean reported = false;
        for (AppServer.UploadFailure failure : TestHost.server.getUploadFailures()) {
            // |= keeps reported true once any failure matches both the resource and this user.
            reported |= failure.resourceId.equals("res-gone") && failure.uid.equals(TestHost.USER);
        }
        assertTrue(reported);
        assertEquals(1, host.events("onUploadFailed").size());
    }

    @Test
    public void loggerWritesAnEntryToUserLogs() throws Exception {
        // the device's id, which Robolectric leaves unset
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Logger.getLogger(host.app, "UploadJobTest").log("a log line");
        Map<String, Object> entry = null;
        // The last document whose log matches is kept; entry stays null when none does.
        for (Map<String, Object> document : FirebaseFirestore.getInstance().collection("user_logs").getDocumentsData()) {
            entry = "a log line".equals(document.get("log")) ? document : entry;
        }
        assertEquals("device-1", entry.get("device"));
        assertEquals("UploadJobTest", entry.get("module"));
        // The user field is a nested map holding the Firebase uid.
        assertEquals(TestHost.USER, ((Map<?, ?>) entry.get("user")).get("firebaseUid"));
    }
}
