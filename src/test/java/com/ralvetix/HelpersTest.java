/*
 * Robolectric tests of the Helpers classes. They cover MapUtil and ArrayUtil converting between
 * React Native bridge maps, JSON and Java values, and UploadHelper turning a JSON string into
 * Firebase Storage custom metadata and naming files from media Uris. They also cover Utils listing
 * the files a media bucket gained since it was last read, and SyncNotificationUtils building its
 * notification.
 */
package com.ralvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.StorageMetadata;
import com.ralvetix.Helpers.ArrayUtil;
import com.ralvetix.Helpers.MapUtil;
import com.ralvetix.Helpers.SyncNotificationUtils;
import com.ralvetix.Helpers.UploadHelper;
import com.ralvetix.Helpers.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediastore.MediaStoreProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void bridgeMapsConvertToJsonAndBackAndToJavaValues() throws Exception {
        WritableArray inner = Arguments.createArray();
        inner.pushBoolean(true);
        WritableArray list = Arguments.createArray();
        list.pushInt(2);
        list.pushString("s");
        // A map with _seconds and _nanoseconds stays a plain map in JSON but becomes a Firestore
        // Timestamp in toMap.
        list.pushMap(TestHost.map("_seconds", 5, "_nanoseconds", 7));
        list.pushArray(inner);
        WritableMap map = TestHost.map("name", "a", "n", 3, "half", 1.5);
        map.putBoolean("ok", true);
        map.putMap("child", TestHost.map("x", "y"));
        map.putArray("list", list);

        String json = MapUtil.toJSONObject(map).toString();
        // Keys come out in insertion order, and n stays the whole number 3.
        assertEquals("{\"name\":\"a\",\"n\":3,\"half\":1.5,\"ok\":true,\"child\":{\"x\":\"y\"},"
                + "\"list\":[2,\"s\",{\"_seconds\":5,\"_nanoseconds\":7},[true]]}", json);
        // A full round trip: JSON text to a Java map to a bridge map.
        ReadableMap back = MapUtil.toWritableMap(MapUtil.toMap(new JSONObject(json)));
        assertEquals(3, back.getInt("n"));
        assertEquals(1.5, back.getDouble("half"), 0);
        assertEquals("y", back.getMap("child").getString("x"));
        ReadableArray backList = back.getArray("list");
        assertEquals(5, backList.getMap(2).getInt("_seconds"));
        assertTrue(backList.getArray(3).getBoolean(0));

        Map<String, Object> java = MapUtil.toMap(map);
        // In the Java map the top-level number is a Double 3.0, while the list's 2 becomes 2L, the
        // Timestamp, and a nested Object[].
        assertEquals(3.0, java.get("n"));
        assertEquals(Map.of("x", "y"), java.get("child"));
        assertArrayEquals(new Object[]{2L, "s", new Timestamp(5, 7), new Object[]{true}}, (Object[]) java.get("list"));

        // whole numbers held as Long, as Firestore and ArrayUtil.toArray give them
        Map<String, Object> counts = new HashMap<>(Map.of("sizes", List.of(3L, 1700000000000L)));
        ReadableArray sizes = MapUtil.toWritableMap(counts).getArray("sizes");
        assertEquals(2, sizes.size());
        // 1,700,000,000,000 exceeds an int's largest value, 2,147,483,647, yet both converters
        // return it exactly as a double.
        assertEquals(3, sizes.getDouble(0), 0);
        assertEquals(1700000000000.0, sizes.getDouble(1), 0);
        assertEquals(1700000000000.0, ArrayUtil.toWritableArray(new Object[]{3L, 1700000000000L}).getDouble(1), 0);
    }

    @Test
    public void uploadMetadataJsonBecomesCustomMetadata() throws Exception {
        // customMetadata is read through reflection, because the assertions need the whole map.
        Field custom = StorageMetadata.class.getDeclaredField("customMetadata");
        custom.setAccessible(true);
        assertEquals(Map.of("album", "7", "tag", "x"),
                custom.get(UploadHelper.convertStringToMetadata("{\"album\":7,\"tag\":\"x\"}")));
        // Text that is not JSON gives empty custom metadata rather than an error.
        assertEquals(Map.of(), custom.get(UploadHelper.convertStringToMetadata("not json")));
    }

    @Test
    public void mediaHelpersGiveTheNameAndTheFilesOfABucketAddedSinceItsLastRead() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        TestHost host = TestHost.start();
        File folder = new File(host.app.getFilesDir(), "Camera");
        folder.mkdirs();
        File old = new File(folder, "old.png");
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        Uri oldUri = MediaStoreProvider.index(host.app, old);
        assertEquals("old.png", UploadHelper.getFileNameFromUri(host.app, oldUri));
        // An id the provider doesn't know gives null, not an exception.
        assertNull(UploadHelper.getFileNameFromUri(host.app, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999)));

        // Camera is the only indexed folder, so the first group is its bucket.
        String bucket = ((ReadableArray) host.call(host.module::fetchGalleryFolders)).getMap(0).getString("groupId");
        // lastRead is in seconds, one past now: at 100.4 s it is 101, so old.png, indexed before,
        // counts as already read.
        long lastRead = System.currentTimeMillis() / 1000 + 1;
        host.insert("SyncedDirectories", "bucketId", bucket, "lastRead", lastRead, "allContentRead", 1);
        // Sleeps until the clock reaches lastRead, so the file indexed next has a dateAdded at or
        // after it.
        while (System.currentTimeMillis() / 1000 < lastRead) {
            Thread.sleep(20);
        }
        File fresh = new File(folder, "new.png");
        Files.write(fresh.toPath(), new byte[]{1, 2, 3, 4, 5});
        MediaStoreProvider.index(host.app, fresh);

        // Results are keyed by file path; only new.png was added after lastRead.
        Map<String, Map> files = Utils.getFileDataOfBucket(host.app, bucket);
        assertEquals(1, files.size());
        Map<?, ?> file = files.get(fresh.getPath());
        assertEquals(fresh.getPath(), file.get("uri"));
        // size comes back as a Long, here the 5 bytes written.
        assertEquals(5L, file.get("size"));
        assertTrue((Long) file.get("dateAdded") >= lastRead);
    }

    @Test
    public void syncNotificationIsBuiltOnTheSyncChannel() {
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = new SyncNotificationUtils(app).getNotificationBuilder().build();
        // The channel the notification names is registered with the NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertEquals(Constants.SYNC_CHANNEL_ID, notification.getChannelId());
        assertEquals(R.drawable.ic_cloud_black_24dp, notification.getSmallIcon().getResId());
        assertEquals("Syncing...", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
