/*
 * Robolectric tests of the module's background jobs: the storage retry job and the image-detection
 * job. Each test schedules a job through the module and then runs its JobService by hand with the
 * driver's run intent. It then checks what is scheduled, which services the code asked to start
 * and what ends up in the Metadata table. setUp gives every test a fresh host, an empty job
 * schedule and storage permission. The asked set gathers started-service intents across checks.
 */
package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobService;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvetix.jobs.DownloadRetryService;
import com.ralvetix.jobs.ImageDetectingJobService;
import com.ralvetix.uploader.BackgroundUploadService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Tag of the retry job, looked up in the driver's schedule and used to build its run intent.
     */
    private static final String RETRY = "download-service";
    /**
     * Tag of the image-detection job, looked up and run the same way as the retry tag.
     */
    private static final String DETECTION = "Image-Detection";
    private TestHost host;
    /**
     * Class names of every service the code has asked to start. It is kept across checks because
     * getNextStartedService removes each intent it returns, so a later check would otherwise miss
     * a start an earlier check consumed.
     */
    private final Set<String> asked = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        host = TestHost.start();
        // getScheduledJob is a static lookup, so a job left scheduled by an earlier test would
        // still be found here without this cancel.
        new FirebaseJobDispatcher(new GooglePlayDriver(host.app)).cancelAll();
        // Granted by default because the retry job is scheduled only with this permission, as the
        // first test shows.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void run(Class<? extends JobService> service, String tag) {
        // Fires the job as the dispatcher would: it builds the service from the driver's run
        // intent for the tag, then gives it one start command with start id 1.
        Robolectric.buildService(service, GooglePlayDriver.newRunIntent(host.app, tag)).create().startCommand(0, 1);
    }

    /** Whether the code has asked for the service so far. */
    private boolean asked(Class<?> service) {
        // Drains every started-service intent queued so far into the set before the lookup.
        for (Intent intent; (intent = shadowOf(host.app).getNextStartedService()) != null; ) {
            asked.add(intent.getComponent().getClassName());
        }
        return asked.contains(service.getName());
    }

    @Test
    public void retryJobIsScheduledOnlyWithStoragePermission() {
        // Denied, nothing is scheduled under the retry tag. Once granted, the same call schedules
        // it.
        shadowOf(host.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.module.startRetryJobService();
        assertNull(GooglePlayDriver.getScheduledJob(RETRY));

        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.module.startRetryJobService();
        assertNotNull(GooglePlayDriver.getScheduledJob(RETRY));
    }

    @Test
    public void bootBroadcastSchedulesTheRetryJob() {
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so the boot receiver runs only when the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GooglePlayDriver.getScheduledJob(RETRY));
    }

    @Test
    public void retryJobRestartsPausedUploadAndPendingDownload() {
        // An upload paused for a network reason and a queued download. After the retry run, both
        // services must be asked for, and the upload is back to queued with pauseReason emptied.
        host.insert("Metadata", "_id", "up", "actionType", "upload", "status", "paused", "pauseReason", "network",
                "type", "image", "localUri", "file:///sdcard/a.png");
        host.insert("Metadata", "_id", "down", "actionType", "download", "status", "queued", "type", "image",
                "resource_name", "b.png", "resource_url", "files/b.png");
        host.module.startRetryJobService();
        run(DownloadRetryService.class, RETRY);

        // The services are asked for from callbacks, so waitFor runs the main looper until both
        // show up or 30 seconds pass.
        host.waitFor("both services", () -> asked(DownloadService.class) && asked(BackgroundUploadService.class));
        ReadableMap upload = host.metadata("up");
        assertEquals("queued", upload.getString("status"));
        assertEquals("", upload.getString("pauseReason"));
    }

    @Test
    public void autoBackupQueuesNewImagesOfSyncedFoldersForItsUserOnly() throws Exception {
        // Serves MediaStore queries under the "media" authority from this provider, so indexed
        // files can be found by bucket and date.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File folder = new File(host.app.getFilesDir(), "Camera");
        folder.mkdirs();
        File known = new File(folder, "a.png");
        File fresh = new File(folder, "b.png");
        // Two 4×3 PNGs in one folder. a.png already has an upload row, so only b.png counts as
        // new.
        for (File file : new File[]{known, fresh}) {
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
            MediaStoreProvider.index(host.app, file);
        }
        String uri = "file://" + folder.getPath();
        host.insert("Settings", "id", 1, "uploadEnabled", 1,
                "folders", new JSONObject().put(uri, new JSONObject().put("sync", true)).toString());
        host.insert("Metadata", "_id", "known", "actionType", "upload", "status", "queued", "type", "image",
                "localUri", "file://" + known.getPath());
        WritableArray folders = Arguments.createArray();
        folders.pushString(uri);

        host.module.scheduleImageDetectionService(folders);
        // The job carries the user who was signed in when it was scheduled.
        assertEquals(TestHost.USER, GooglePlayDriver.getScheduledJob(DETECTION).getExtras().getString("user"));
        // With another user signed in, the run ends at once: no new upload row, and no upload
        // service asked for.
        FirebaseAuth.getInstance().signInWithCustomToken("user-2");
        run(ImageDetectingJobService.class, DETECTION);
        assertNull("the run ends at once", GooglePlayDriver.getScheduledJob(DETECTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ReadableArray) host.sql("SELECT * FROM Metadata WHERE actionType = 'upload'")).size());
        assertFalse(asked(BackgroundUploadService.class));

        FirebaseAuth.getInstance().signInWithCustomToken(TestHost.USER);
        host.module.scheduleImageDetectionService(folders);
        run(ImageDetectingJobService.class, DETECTION);
        host.waitFor("the upload service", () -> asked(BackgroundUploadService.class));
        ReadableArray uploads = (ReadableArray) host.sql(
                "SELECT * FROM Metadata WHERE actionType = 'upload' ORDER BY _id = 'known'");
        assertEquals(2, uploads.size());
        assertEquals("file://" + fresh.getPath(), uploads.getMap(0).getString("localUri"));
        assertEquals("queued", uploads.getMap(0).getString("status"));
        // The new file's MediaStore row gives its bucket_id and date_added. The run stores that
        // date_added in the preferences under the bucket id.
        try (Cursor media = host.app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"bucket_id", "date_added"}, "_data = ?", new String[]{fresh.getPath()}, null)) {
            media.moveToFirst();
            assertEquals(media.getLong(1), host.app.getSharedPreferences("keypreference", Context.MODE_PRIVATE)
                    .getLong(media.getString(0), 0));
        }

        // An empty folder list cancels the detection job.
        host.module.scheduleImageDetectionService(Arguments.createArray());
        assertNull(GooglePlayDriver.getScheduledJob(DETECTION));
    }
}
