/*
 * Robolectric tests of the queued-download path: rows are inserted into Metadata as JS would,
 * downloadFile and startRequestedService run DownloadService, and the checks read row status from
 * Room, the saved files under external storage, and the JS events. The static helpers at the end
 * are shared with DownloadControlTest.
 */
package com.ralvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.facebook.react.bridge.ReadableArray;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileDownloads;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void queuedRowsLandInTheirTypeFoldersDecryptedAndJsHearsEachStep() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "All");
        byte[] plain = TestHost.randomBytes(40_000);
        byte[] secret = TestHost.randomBytes(70_000);
        queue(host, "plain-1", "doc", "plain.pdf", host.store("dl/plain.pdf", plain), 0);
        // The image row is stored encrypted with the user's key and flagged 1, so the saved file
        // must match the plain bytes.
        queue(host, "secret-1", "image", "secret.jpg", host.store("dl/secret.jpg", TestHost.crypt(Cipher.ENCRYPT_MODE, secret, host.userKey())), 1);

        // With network set to -1 the first job is created, which newDownload shows, but it stays
        // QUEUED in getDownloads and sends no onStart; setting 0 lets both rows run.
        host.module.setNetwork(-1);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        host.waitFor("the first job", () -> !host.events("newDownload").isEmpty());
        ReadableArray held = (ReadableArray) host.call(host.module::getDownloads);
        assertEquals(1, held.size());
        assertEquals(Status.QUEUED.getValue(), held.getMap(0).getInt("status"));
        // The job was made but never started, so no onStart was sent yet.
        assertTrue(host.events("onStart").isEmpty());

        host.module.setNetwork(0);
        // Each row is checked separately; both must reach "downloaded" before the files are read.
        host.waitFor("both rows downloaded", () -> "downloaded".equals(status(host, "plain-1"))
                && "downloaded".equals(status(host, "secret-1")));
        File sdcard = Environment.getExternalStorageDirectory();
        assertArrayEquals(plain, Files.readAllBytes(new File(sdcard, "documents/plain.pdf").toPath()));
        // The type picks the folder: "doc" lands in documents and "image" in Pictures, the latter
        // decrypted.
        assertArrayEquals(secret, Files.readAllBytes(new File(sdcard, "Pictures/secret.jpg").toPath()));
        // Each of the two rows produced one newDownload, one onStart and one onComplete.
        assertEquals(2, host.events("newDownload").size());
        assertEquals(2, host.events("onStart").size());
        assertEquals(2, host.events("onComplete").size());
        assertFalse(host.events("onProgress").isEmpty());
    }

    @Test
    public void aMissingObjectOrAFileThatCantBeMadeFailsItsRowAndTheQueueMovesOn() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "All");
        // A plain file stands where the video folder would be made, so Fetch can't create the target.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Video").createNewFile());
        // An empty object is stored, then ".gone" is appended to its URL, so the request points at
        // nothing.
        queue(host, "missing-1", "doc", "missing.pdf", host.store("dl/missing.pdf", new byte[0]) + ".gone", 0);
        queue(host, "blocked-1", "video", "blocked.mp4", host.store("dl/blocked.mp4", TestHost.randomBytes(100)), 0);
        // This row follows both failing ones and must still download, which shows the queue moved
        // past them.
        queue(host, "after-1", "audio", "after.mp3", host.store("dl/after.mp3", TestHost.randomBytes(100)), 0);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        host.waitFor("every row ended", () -> "failed".equals(status(host, "missing-1"))
                && "failed".equals(status(host, "blocked-1")) && "downloaded".equals(status(host, "after-1")));
        // Two rows fail, yet exactly one onError event is sent.
        assertEquals(1, host.events("onError").size());
    }

    @Test
    public void wifiOnlySettingHoldsTheRowOnMobileDataUntilTheSettingsChange() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "WiFi");
        byte[] bytes = TestHost.randomBytes(1000);
        queue(host, "wifi-1", "video", "clip.mp4", host.store("dl/clip.mp4", bytes), 0);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        host.waitFor("the restriction", () -> "paused".equals(status(host, "wifi-1")));
        // The pause reason "network" marks a hold by the network rule; no job has been made for
        // the row.
        assertEquals("network", row(host, "wifi-1").getPauseReason());
        assertTrue(host.events("newDownload").isEmpty());

        // JS allows every network and tells the running service, which checks the rules again.
        host.sql("UPDATE Settings SET networkMode = ? WHERE id = 1", "All");
        host.module.appSettingsChanged();
        host.waitFor("the download on mobile data", () -> "downloaded".equals(status(host, "wifi-1")));
        // The "video" type lands in the Video folder.
        assertArrayEquals(bytes, Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "Video/clip.mp4").toPath()));
    }

    /** The Settings row; any mode but "WiFi" lets downloads run on the test device's mobile data. */
    static void settings(TestHost host, String networkMode) {
        // One row with id 1; later updates of the mode target that id.
        host.insert("Settings", "id", 1, "networkMode", networkMode);
    }

    /** Queues a download row as JS does. */
    static void queue(TestHost host, String id, String type, String name, String url, int encrypted) {
        // The row starts as "queued" with actionType "download", owned by TestHost.USER, and
        // encrypted is 0 or 1.
        host.insert("Metadata", "_id", id, "type", type, "resource_name", name, "resource_url", url,
                "encrypted", encrypted, "_createdBy__firebaseUid", TestHost.USER, "actionType", "download",
                "status", "queued");
    }

    static FileDownloads row(TestHost host, String id) {
        // Looks the row up by its Metadata _id, read through the app's Room database.
        return AppDatabase.getAppDatabase(host.app).getFileDAO().getFileDownloadUsingResource(id);
    }

    static String status(TestHost host, String id) {
        // The row's status text; these tests see "queued", "paused", "downloaded" and "failed".
        return row(host, id).getStatus();
    }
}
