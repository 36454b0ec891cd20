/*
 * Robolectric tests of the module's promise-based calls and settings work. They cover decrypting
 * downloads to a file or to Base64 (including resuming after a redirect), boolean preferences, and
 * stopServices. They also cover the power-saver notification and opening fingerprint enrollment.
 * host.call passes a Promise to the call and runs the looper until it settles, turning a null
 * result into "null".
 */
package com.ralvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = TestHost.start();
    }

    @Test
    public void decryptAndDownloadWritesThePlainFileOrGivesBase64() throws Exception {
        // A 32-character key for AES-256. Its first Constants.AES_CTR_IV_LENGTH characters are the
        // IV, as in TestHost.crypt.
        String key = "0123456789abcdefghijklmnopqrstuv";
        // At more than 16 bytes, the plaintext spans several AES blocks, so the counter must
        // advance.
        byte[] plain = "secret bytes of a resource, longer than one AES block".getBytes();
        // The ciphertext is stored in the bucket, and the returned URL is the server's address for
        // it.
        String url = host.store("enc/secret.bin", TestHost.crypt(Cipher.ENCRYPT_MODE, plain, key));
        // A one-letter name: the partial file beside it is named from the name without its extension.
        File target = new File(host.app.getFilesDir(), "p.bin");

        WritableMap toFile = TestHost.map("fromUrl", url, "toUrl", target.getPath(), "key", key,
                "iv", key.substring(0, Constants.AES_CTR_IV_LENGTH));
        host.call(p -> host.module.decryptAndDownload(toFile, p));
        assertArrayEquals(plain, Files.readAllBytes(target.toPath()));
        // a name without an extension
        File bare = new File(host.app.getFilesDir(), "notes");
        WritableMap toBare = TestHost.map("fromUrl", url, "toUrl", bare.getPath(), "key", key, "iv", key.substring(0, Constants.AES_CTR_IV_LENGTH));
        // The promise resolved with null, which call reports as "null".
        assertEquals("null", host.call(p -> host.module.decryptAndDownload(toBare, p)));
        assertArrayEquals(plain, Files.readAllBytes(bare.toPath()));

        // Without toUrl, the promise resolves with the plaintext as Base64.
        WritableMap toBase64 = TestHost.map("fromUrl", url, "key", key, "iv", key.substring(0, Constants.AES_CTR_IV_LENGTH));
        String base64 = (String) host.call(p -> host.module.decryptAndDownload(toBase64, p));
        assertArrayEquals(plain, Base64.decode(base64, Base64.DEFAULT));
    }

    @Test
    public void decryptAndDownloadAfterARedirectResumesThePartLeftByAnEarlierAttempt() throws Exception {
        String key = "0123456789abcdefghijklmnopqrstuv";
        // 300,040 bytes, seeded with the size so every run gets the same data.
        byte[] plain = TestHost.randomBytes(300_040);
        String url = host.store("enc/journal.bin", TestHost.crypt(Cipher.ENCRYPT_MODE, plain, key));
        // Answers every path with a 302 to the stored file, which the module must follow itself.
        HttpServer link = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        link.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Location", url);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        link.start();
        // The partial file is named "journal", the target name without its extension. Its 100,005
        // bytes are 6,250 full AES blocks plus 5 bytes, so decryption must resume 5 bytes into
        // block 6,250.
        File target = new File(host.app.getFilesDir(), "journal.txt");
        // the part of an earlier attempt, its length within an AES block
        Files.write(new File(target.getParent(), "journal").toPath(), Arrays.copyOf(plain, 100_005));
        // the platform does not follow a redirect to another protocol (http to https): as if it were one
        HttpURLConnection.setFollowRedirects(false);
        try {
            WritableMap params = TestHost.map("fromUrl", "http://127.0.0.1:" + link.getAddress().getPort() + "/j",
                    "toUrl", target.getPath(), "key", key, "iv", key.substring(0, Constants.AES_CTR_IV_LENGTH));
            assertEquals("null", host.call(p -> host.module.decryptAndDownload(params, p)));
        } finally {
            // This setting is global to the JVM, so it is restored in finally for the tests that
            // follow.
            HttpURLConnection.setFollowRedirects(true);
            link.stop(0);
        }
        assertArrayEquals(plain, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void booleanPreferencesAreStoredAndNeedAKey() {
        // Setting resolves with "Done". An unset key resolves with the default, and a null key
        // rejects with the message below.
        assertEquals("Done", host.call(p -> host.module.setBooleanInSharedPreference("wifiOnly", true, p)));
        assertEquals(true, host.call(p -> host.module.getBooleanFromSharedPreference("wifiOnly", false, p)));
        assertEquals(true, host.call(p -> host.module.getBooleanFromSharedPreference("unset", true, p)));
        Exception e = (Exception) host.call(p -> host.module.setBooleanInSharedPreference(null, true, p));
        assertEquals("null key while setting data in shared preference", e.getMessage());
    }

    @Test
    public void stopServicesStopsDownloadsAndBackupAndKeepsOnlyTheEndpointPreferences() throws Exception {
        String url = TestHost.server.getBaseUrl();
        host.module.initialize(url, TestHost.map("brand", "acme"),
                TestHost.map("fetchKeyIvUrl", url + "/key", "uploadErrorUrl", url + "/error"));
        // metadataPorted and the endpoints survive stopServices. wifiOnly and brand are removed,
        // as the exact map below requires.
        host.call(p -> host.module.setBooleanInSharedPreference("metadataPorted", true, p));
        host.call(p -> host.module.setBooleanInSharedPreference("wifiOnly", true, p));
        WritableArray folders = Arguments.createArray();
        folders.pushString("file:///sdcard/DCIM");
        host.module.scheduleImageDetectionService(folders);

        host.module.stopServices();
        // The first service stopped is DownloadService, and the detection job is cancelled.
        Intent stopped = shadowOf(host.app).getNextStoppedService();
        assertEquals(DownloadService.class.getName(), stopped.getComponent().getClassName());
        assertNull(GooglePlayDriver.getScheduledJob("Image-Detection"));
        SharedPreferences preferences = host.app.getSharedPreferences("keypreference", Context.MODE_PRIVATE);
        assertEquals(Map.of("url", url, "fetchKeyIvUrl", url + "/key", "uploadErrorUrl", url + "/error",
                "metadataPorted", true), preferences.getAll());
    }

    @Test
    public void powerSaverNotificationShowsWhileSavingForASignedInUserWithUploads() throws Exception {
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        // Uploads are enabled but power saving is off, so notification 59 is not posted.
        host.insert("Settings", "id", 1, "uploadEnabled", 1);
        host.module.showPowerSaverNotification();
        assertNull(shadowOf(notifications).getNotification(59));

        // Power saving alone is not enough: with no user signed in, nothing is posted. After
        // sign-in, the notification appears with the power-saving title.
        shadowOf(host.app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        FirebaseAuth.getInstance().signOut();
        host.module.showPowerSaverNotification();
        assertNull(shadowOf(notifications).getNotification(59));
        FirebaseAuth.getInstance().signInWithCustomToken(TestHost.USER);
        host.module.showPowerSaverNotification();
        Notification shown = shadowOf(notifications).getNotification(59);
        assertEquals(host.app.getString(R.string.power_saving_title), shown.extras.getString(Notification.EXTRA_TITLE));

        // the module that the host started with no activity shown registered the receiver
        notifications.cancelAll();
        // A power-save change broadcast, delivered when the looper idles, posts the notification
        // again.
        host.app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(59));
    }

    @Test
    public void openFingerprintSettingsStartsEnrollmentAsANewTask() {
        // The module starts enrollment from a non-activity context, which is why the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        host.module.openFingerprintSettings();
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
