/*
 * Robolectric tests of the module's gallery and file methods. setUp registers MediaStoreProvider
 * under the "media" authority; each test writes files under the app's files dir, indexes them into
 * that provider, and calls the module with a promise through host.call. The share tests resume the
 * host with an activity whose intent carries a stream. The watch tests resume the host, wait for
 * its scan of external storage, then check the onFileChange events that follow and that none
 * arrive after onHostDestroy.
 */
package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.Arguments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private TestHost host;
    /**
     * A folder named Camera under the app's files dir; image() creates it on first use.
     */
    private File camera;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        host = TestHost.start();
        camera = new File(host.app.getFilesDir(), "Camera");
    }

    /** Writes a 4x3 image, PNG or JPEG by its name, modified at the given time. */
    private static File image(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A 4x3 ARGB_8888 bitmap, saved as PNG when the name ends in ".png" and as JPEG
            // otherwise, so the module sees a real image type and size.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(name.endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is in milliseconds; tests use 1_000_000_000 ms and later.
        file.setLastModified(modified);
        return file;
    }

    private Uri index(File file) {
        // Indexes the file into the media provider and returns its content Uri.
        return MediaStoreProvider.index(host.app, file);
    }

    @Test
    public void fetchGalleryFoldersGivesEachMediaFolderWithItsNewestImage() throws Exception {
        index(image(camera, "old.jpg", 1_000_000_000L));
        File newest = image(camera, "new.png", 2_000_000_000L);
        index(newest);
        File screen = image(new File(host.app.getFilesDir(), "Screens"), "s.png", 1_500_000_000L);
        index(screen);
        File notes = new File(host.app.getFilesDir(), "Docs/notes.txt");
        notes.getParentFile().mkdirs();
        // notes.txt is indexed but is not media, so no Docs folder may appear below.
        Files.write(notes.toPath(), "not media".getBytes());
        index(notes);

        ReadableArray folders = (ReadableArray) host.call(host.module::fetchGalleryFolders);
        Map<String, String> images = new HashMap<>();
        for (int i = 0; i < folders.size(); i++) {
            images.put(folders.getMap(i).getString("groupName"), folders.getMap(i).getString("groupImage"));
        }
        // The whole map must match, so exactly Camera and Screens appear. Camera's image is
        // new.png, modified at 2,000,000,000 ms, after old.jpg at 1,000,000,000 ms.
        assertEquals(Map.of("Camera", "file://" + newest.getPath(), "Screens", "file://" + screen.getPath()), images);
        // Two folders must not share a groupId.
        assertNotEquals(folders.getMap(0).getString("groupId"), folders.getMap(1).getString("groupId"));
    }

    @Test
    public void getDataOfFileGivesTheImageMapByPathOrContentUriAndRejectsNull() throws Exception {
        File file = image(camera, "a.png", 1_000_000_000L);
        Uri uri = index(file);
        String key = "file://" + file.getPath();

        for (String path : new String[]{key, uri.toString()}) {
            ReadableMap data = ((ReadableMap) host.call(p -> host.module.getDataOfFile(path, p))).getMap(key);
            assertEquals("image/png", data.getString("type"));
            // resource_lastModified is the 1,000,000,000 ms set by image(), unchanged.
            assertEquals(1_000_000_000d, data.getDouble("resource_lastModified"), 0);
            ReadableMap image = data.getMap("node").getMap("image");
            assertEquals(4, image.getDouble("width"), 0);
            assertEquals(3, image.getDouble("height"), 0);
            // The size reported is the file's length on disk.
            assertEquals(file.length(), image.getDouble("size"), 0);
            // group_name is the name of the file's parent folder.
            assertEquals("Camera", data.getMap("node").getString("group_name"));
        }
        // audio has no date taken: the timestamp, in seconds, is its modification date
        File song = new File(camera, "s.wav");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        song.setLastModified(1_000_000_000L);
        index(song);
        String songKey = "file://" + song.getPath();
        ReadableMap node = ((ReadableMap) host.call(p -> host.module.getDataOfFile(songKey, p))).getMap(songKey).getMap("node");
        // 1,000,000,000 ms of modification time / 1000 = 1,000,000 seconds.
        assertEquals(1_000_000, node.getDouble("timestamp"), 0);

        Exception e = (Exception) host.call(p -> host.module.getDataOfFile(null, p));
        // A null path makes the promise reject, with this message.
        assertEquals("filePath is null", e.getMessage());
    }

    @Test
    public void getSharedTextPreparesEachSharedFileOnceAndClearSharedTextDropsTheStream() throws Exception {
        File a = image(camera, "a.png", 1_000_000_000L);
        File b = image(camera, "b.jpg", 1_000_000_000L);
        List<ReadableArray> shared = new ArrayList<>();

        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, index(a));
        host.context.onHostResume(Robolectric.buildActivity(Activity.class, send).setup().get());
        host.module.getSharedText(args -> shared.add((ReadableArray) args[0]));
        host.module.getSharedText(args -> shared.add((ReadableArray) args[0]));
        // The second call, with the same intent, gives no callback, so a shared stream is handed
        // over once.
        assertEquals(1, shared.size());
        assertEquals("image/png", shared.get(0).getMap(0).getMap("file://" + a.getPath()).getString("type"));

        ArrayList<Uri> uris = new ArrayList<>(List.of(index(a), index(b)));
        Intent multiple = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        Activity activity = Robolectric.buildActivity(Activity.class, multiple).setup().get();
        host.context.onHostResume(activity);
        host.module.getSharedText(args -> shared.add((ReadableArray) args[0]));
        ReadableArray files = shared.get(1);
        // SEND_MULTIPLE gives one entry per Uri, in the order the list held them.
        assertEquals(2, files.size());
        assertEquals("image/jpeg", files.getMap(1).getMap("file://" + b.getPath()).getString("type"));

        // The extra is put back first, so clearSharedText itself must be what removes it.
        activity.getIntent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        host.module.clearSharedText();
        assertFalse(activity.getIntent().hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void getFileUriFromContentUriResolvesIndexedFilesOnly() throws Exception {
        File file = image(camera, "a.jpg", 1_000_000_000L);
        Uri uri = index(file);
        assertEquals(file.getPath(), host.call(p -> host.module.getFileUriFromContentUri(uri.toString(), p)));
        Exception e = (Exception) host.call(p -> host.module.getFileUriFromContentUri(
                "content://media/external/images/media/999", p));
        // An id not in the provider rejects with this message, as the module spells it.
        assertEquals("Could't retrieve filepath", e.getMessage());
    }

    @Test
    public void fileChecksAndRefreshGalleryWork() throws Exception {
        File file = image(camera, "a.jpg", 1_000_000_000L);
        String missing = new File(camera, "missing.jpg").getPath();
        assertEquals(true, host.call(p -> host.module.isFileExist(file.getPath(), p)));
        assertEquals(false, host.call(p -> host.module.isFileExist(missing, p)));

        WritableArray files = Arguments.createArray();
        // isFileArrayExist answers per entry, keyed by each entry's uri string.
        files.pushMap(TestHost.map("uri", "file://" + file.getPath()));
        files.pushMap(TestHost.map("uri", "file://" + missing));
        ReadableMap exist = (ReadableMap) host.call(p -> host.module.isFileArrayExist(files, p));
        assertTrue(exist.getBoolean("file://" + file.getPath()));
        assertFalse(exist.getBoolean("file://" + missing));

        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // The checksum is the Base64 of the file's MD5, followed by a newline.
        assertEquals(Base64.getEncoder().encodeToString(md5) + "\n",
                host.call(p -> host.module.generateMd5Checksum(file.getPath(), p)));
        // the file is closed again
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath());
        }

        String key = "file://" + file.getPath();
        // a.jpg was never indexed here; refreshGallery, with the main looper idled, must add it so
        // getDataOfFile finds its type.
        host.module.refreshGallery(key);
        shadowOf(Looper.getMainLooper()).idle();
        ReadableMap data = ((ReadableMap) host.call(p -> host.module.getDataOfFile(key, p))).getMap(key);
        assertEquals("image/jpeg", data.getString("type"));
    }

    /** Resumes the host and waits for the scan of external storage, whose folder it gives. */
    private File resumeAndScan() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        host.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // the tree is scanned on AsyncTask's serial executor; its observers start on the main looper
        CountDownLatch scanned = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so once this count-down runs,
        // every task queued before it, the scan included, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(scanned::countDown);
        scanned.await();
        return storage;
    }

    @Test
    public void resumedHostHearsMediaChangesUnderExternalStorageUntilItIsDestroyed() throws Exception {
        File storage = resumeAndScan();
        // Runs the main looper so the observers queued by the scan start.
        shadowOf(Looper.getMainLooper()).idle();

        File trip = new File(storage, "Trip");
        trip.mkdirs();
        // the new folder gets its own observer once its creation is heard
        Thread.sleep(500);
        // A non-media file is written before the photo; the check further down shows it made no
        // event.
        Files.write(new File(trip, "notes.txt").toPath(), "not media".getBytes());
        File photo = image(trip, "p.png", 1_000_000_000L);
        host.waitFor("the new image", () -> !host.events("onFileChange").isEmpty());
        photo.delete();
        host.waitFor("the deletion", () -> fileChanges().contains("deleted file://" + photo.getPath()));
        // The first change heard is the photo's creation.
        assertEquals("created file://" + photo.getPath(), fileChanges().get(0));
        // Every event concerns the photo only: none for notes.txt and none for the Trip folder.
        assertTrue(fileChanges().stream().allMatch(change -> change.endsWith(photo.getPath())));

        host.context.onHostDestroy();
        // After destroy, the count of events heard must not grow.
        int heard = fileChanges().size();
        image(trip, "later.png", 1_000_000_000L);
        // Gives an observer time to hear the new image, had one still been running.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard, fileChanges().size());
    }

    @Test
    public void hostDestroyedBeforeTheScannedTreeIsWatchedWatchesNothing() throws Exception {
        File storage = resumeAndScan();
        // Destroy comes before the main looper runs, so the observers queued by the scan have not
        // started yet and must never start.
        host.context.onHostDestroy();
        shadowOf(Looper.getMainLooper()).idle();

        image(storage, "late.png", 1_000_000_000L);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.events("onFileChange").isEmpty());
    }

    /** Each onFileChange event as "event path", the path being the key of its data. */
    private List<String> fileChanges() {
        List<String> changes = new ArrayList<>();
        for (Object event : host.events("onFileChange")) {
            ReadableMap change = (ReadableMap) event;
            changes.add(change.getString("event") + " " + change.getMap("data").keySetIterator().nextKey());
        }
        return changes;
    }
}
