package com.ralvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.facebook.react.bridge.ReadableArray;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileDownloads;
import com.ralvetix.database.FirebaseUploader;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    // The Metadata columns that are NOT NULL without a default; JS fills every column.
    private static final String NUMBERS = "resource_duration, resource_lastModified, thumbnail_size, "
            + "thumbnail_width, thumbnail_height, uploaded, private, completed, resource_width, resource_height, "
            + "resource_size, _updatedOn___seconds, _updatedOn___nanoseconds, favourite, converted_width, "
            + "converted_height, converted_mp4_size, converted_mp3_size, converted_jpeg_size, uploadedOn___seconds, "
            + "uploadedOn___nanoseconds, _createdOn___seconds, _createdOn___nanoseconds, postedOn___seconds, "
            + "postedOn___nanoseconds, gallery, deleted, deletedOn___seconds, deletedOn___nanoseconds, "
            + "skipNetworkCheck, onlyOnWifi, spaceReserved, downloadJobId, stopDownload, spaceReservedOn";

    @Test
    public void queuedRowsLandInTheirTypeFoldersDecryptedAndJsHearsEachStep() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "All");
        byte[] plain = randomBytes(40_000);
        byte[] secret = randomBytes(70_000);
        queue(host, "plain-1", "doc", "plain.pdf", store("dl/plain.pdf", plain), 0);
        queue(host, "secret-1", "image", "secret.jpg", store("dl/secret.jpg", encrypt(secret, userKey(host))), 1);

        host.module.setNetwork(-1);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        host.waitFor("the first job", () -> !host.events("newDownload").isEmpty());
        ReadableArray held = (ReadableArray) host.call(host.module::getDownloads);
        assertEquals(1, held.size());
        assertEquals(Status.QUEUED.getValue(), held.getMap(0).getInt("status"));
        assertTrue(host.events("onStart").isEmpty());

        host.module.setNetwork(0);
        host.waitFor("both rows downloaded", () -> "downloaded".equals(status(host, "plain-1"))
                && "downloaded".equals(status(host, "secret-1")));
        File sdcard = Environment.getExternalStorageDirectory();
        assertArrayEquals(plain, Files.readAllBytes(new File(sdcard, "documents/plain.pdf").toPath()));
        assertArrayEquals(secret, Files.readAllBytes(new File(sdcard, "Pictures/secret.jpg").toPath()));
        assertEquals(2, host.events("newDownload").size());
        assertEquals(2, host.events("onStart").size());
        assertEquals(2, host.events("onComplete").size());
        assertFalse(host.events("onProgress").isEmpty());
    }

    @Test
    public void aMissingObjectFailsItsRowAndTheQueueMovesOn() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "All");
        queue(host, "missing-1", "doc", "missing.pdf", store("dl/missing.pdf", new byte[0]) + ".gone", 0);
        queue(host, "after-1", "audio", "after.mp3", store("dl/after.mp3", randomBytes(100)), 0);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        host.waitFor("both rows ended", () -> "failed".equals(status(host, "missing-1"))
                && "downloaded".equals(status(host, "after-1")));
        assertEquals(1, host.events("onError").size());
    }

    @Test
    public void wifiOnlySettingHoldsTheRowOnMobileDataUntilWifiConnects() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "WiFi");
        byte[] bytes = randomBytes(1000);
        queue(host, "wifi-1", "video", "clip.mp4", store("dl/clip.mp4", bytes), 0);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        host.waitFor("the restriction", () -> "paused".equals(status(host, "wifi-1")));
        assertEquals("network", AppDatabase.getAppDatabase(host.app).getFileDAO()
                .getFileDownloadUsingResource("wifi-1").getPauseReason());
        assertTrue(host.events("newDownload").isEmpty());

        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.waitFor("the download on Wi-Fi", () -> "downloaded".equals(status(host, "wifi-1")));
        assertArrayEquals(bytes, Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "Video/clip.mp4").toPath()));
    }

    /** The Settings row; any mode but "WiFi" lets downloads run on the test device's mobile data. */
    static void settings(TestHost host, String networkMode) {
        host.sql("INSERT INTO Settings (id, roamingEnabled, userSynced, dataFetchedForSync, contactSync, networkMode,"
                + " uploadEnabled, troubleshootEnabled, uploadStatusLastUpdatedOn, lastUploadedFileDate,"
                + " allowLargeFilesOnWifiOnly) VALUES (1, 0, 0, 0, 0, ?, 0, 0, 0, 0, 0)", networkMode);
    }

    /** Queues a download row as JS does. */
    static void queue(TestHost host, String id, String type, String name, String url, int encrypted) {
        host.sql("INSERT INTO Metadata (_id, type, resource_name, resource_url, encrypted, _createdBy__firebaseUid,"
                + " actionType, status, " + NUMBERS + ") VALUES (?, ?, ?, ?, ?, ?, 'download', 'queued', "
                + String.join(", ", Collections.nCopies(NUMBERS.split(",").length, "0")) + ")",
                id, type, name, url, encrypted, TestHost.USER);
    }

    static String status(TestHost host, String id) {
        FileDownloads row = AppDatabase.getAppDatabase(host.app).getFileDAO().getFileDownloadUsingResource(id);
        return row.getStatus();
    }

    /** Puts the bytes in the bucket and gives the server stand-in's URL for them. */
    static String store(String path, byte[] bytes) throws Exception {
        File file = new File(System.getProperty("firebase.storage.bucket", "target/bucket"), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return "http://127.0.0.1:" + TestHost.server.getPort() + "/storage/" + path;
    }

    static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static String userKey(TestHost host) {
        AtomicReference<String> key = new AtomicReference<>();
        FirebaseUploader.fetchEncryptionKeyAndIV(host.app, (e, ec, iv) -> key.set(ec));
        host.waitFor("the user's key", () -> key.get() != null);
        return key.get();
    }

    // As the uploader encrypts: AES/CTR with the 32-character key, IV its first 16 characters.
    private static byte[] encrypt(byte[] bytes, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                new IvParameterSpec(key.substring(0, 16).getBytes()));
        return cipher.doFinal(bytes);
    }
}
