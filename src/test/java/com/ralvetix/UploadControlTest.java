/*
 * Checks control of an upload that is under way: a manual pause from JS followed by resume or
 * cancel, and the automatic pause while the device has no network. Each test makes the object's
 * .part file a named pipe with mkfifo, so the copy into it moves only as fast as the test reads,
 * which holds the upload at a known point. The tests wait on the Metadata row, read as
 * "status/pauseReason", and on the events the module emits. They then compare the bytes that came
 * through the pipe with the source file. The host and bucket are rebuilt for every test through
 * UploadJobTest's helpers.
 */
package com.ralvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.react.bridge.ReadableMap;
import com.ralvetix.database.FirebaseUploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadControlTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A finished object lands at users/<USER>/<resource> in this folder, and the copy goes first
     * to that path plus .part.
     */
    private File bucket;
    private TestHost host;
    private FirebaseUploader uploader;

    @Before
    public void setUp() throws Exception {
        bucket = folder.newFolder("bucket");
        host = UploadJobTest.start(bucket);
        uploader = FirebaseUploader.getInstance(host.app);
    }

    /**
     * Null once the row is deleted, otherwise for instance "paused/manual", or "success/" when the
     * pause reason is empty.
     */
    private String status(String resource) {
        return UploadJobTest.status(host, resource);
    }

    /**
     * Starts the upload of a file and pauses it from JS. The part file that the storage stand-in
     * copies to is a named pipe whose reader opens only once the pause is asked for, so nothing is
     * copied before. Gives the bytes that reach the pipe.
     */
    private Future<byte[]> pausedUpload(String resource, File file) throws Exception {
        // The pipe must exist before the upload is queued, so the copy opens the FIFO rather than
        // creating a plain file it could fill at once.
        File part = pipe(resource);
        UploadJobTest.queueAndUpload(host, resource, file, 0);
        host.waitFor("the upload to start", () -> !host.events("onUploadStarted").isEmpty());

        host.module.pauseUpload();
        host.waitFor("the paused row", () -> "paused/manual".equals(status(resource)));
        // Files.readAllBytes blocks until the writing side closes the pipe, so it runs on its own
        // thread and the future completes only then.
        FutureTask<byte[]> copied = new FutureTask<>(() -> Files.readAllBytes(part.toPath()));
        new Thread(copied).start();
        // Opening the reader unblocks the writer's open, so the test waits for the task itself to
        // report paused, then checks that the row stayed paused and no object was finished.
        host.waitFor("the paused task", () -> uploader.getUploadTask().isPaused());
        assertEquals("paused/manual", status(resource));
        assertFalse(new File(bucket, "users/" + TestHost.USER + "/" + resource).exists());
        return copied;
    }

    /** Makes the part file of a resource a named pipe. */
    private File pipe(String resource) throws Exception {
        File part = new File(bucket, "users/" + TestHost.USER + "/" + resource + ".part");
        part.getParentFile().mkdirs();
        // Needs a mkfifo command on the PATH; a nonzero exit fails the test here rather than later
        // on a plain file.
        assertEquals(0, new ProcessBuilder("mkfifo", part.getPath()).start().waitFor());
        return part;
    }

    /**
     * For a pipe, available() counts bytes written but not yet read; the IOException is rethrown
     * unchecked so the call fits in a lambda.
     */
    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void pauseUploadHoldsTheActiveUploadAndResumeUploadFinishesIt() throws Exception {
        // 4 << 20 is 4,194,304 random bytes, far more than a pipe buffers, so the copy cannot
        // finish before the test reads.
        File file = UploadJobTest.randomFile(folder.newFile("movie.mp4"), 4 << 20);
        Future<byte[]> copied = pausedUpload("res-p", file);
        host.assertActionsStayInTheApp();

        // resumeUpload is private: the bridge calls it by reflection
        Method resumeUpload = RNFirebaseDownloadAndroidModule.class.getDeclaredMethod("resumeUpload");
        resumeUpload.setAccessible(true);
        resumeUpload.invoke(host.module);
        host.waitFor("the resumed upload", () -> "success/".equals(status("res-p")));
        // get() waits for the writer to close the pipe; equal arrays show the resumed upload sent
        // the whole file once, with nothing lost or repeated.
        assertArrayEquals(Files.readAllBytes(file.toPath()), copied.get());
        assertEquals(1, host.events("onUploadCompleted").size());
    }

    @Test
    public void cancelUploadEndsTheActiveUploadAsCancelledByUser() throws Exception {
        pausedUpload("res-c", UploadJobTest.randomFile(folder.newFile("song.mp3"), 4 << 20));

        host.module.cancelUpload("res-c");
        // A cancelled upload deletes its Metadata row, so the wait is on the row being gone rather
        // than on a status.
        host.waitFor("the row to go", () -> host.metadata("res-c") == null);
        List<Object> failures = host.events("onUploadFailed");
        assertEquals(1, failures.size());
        assertEquals("Cancelled by user", ((ReadableMap) failures.get(0)).getString("error"));
        assertFalse(new File(bucket, "users/" + TestHost.USER + "/res-c").exists());
    }

    @Test
    public void offlineDeviceHoldsTheUploadNotConnectedAndItGoesOnWhenTheNetworkIsBack() throws Exception {
        // 12 << 20 is 12,582,912 bytes, 48 chunks of 256 KiB, so most of the file is still to go
        // when the network drops.
        File file = UploadJobTest.randomFile(folder.newFile("long.mp4"), 12 << 20);
        File part = pipe("res-n");
        UploadJobTest.queueAndUpload(host, "res-n", file, 0);
        host.waitFor("the upload to start", () -> !host.events("onUploadStarted").isEmpty());

        // the first 256 KiB chunk is being written when the device goes offline: the pipe holds less
        InputStream in = new FileInputStream(part);
        // Bytes in the pipe show the writer is inside the first chunk when the network goes.
        host.waitFor("the first chunk's write", () -> available(in) > 0);
        // Kept so the same network can be restored, which alone lets the upload go on.
        NetworkInfo network = host.app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        host.network(null);
        host.waitFor("the offline pause", () -> "paused/notConnected".equals(status("res-n")));
        // that chunk may now go through, but it may not count while the device is offline
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (in) {
                in.transferTo(received);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        reader.start();
        host.waitFor("the first chunk", () -> received.size() == 256 * 1024);
        // Leaves time for a second chunk or a resume; neither may happen while offline.
        host.idleAWhile();
        assertEquals(256 * 1024, received.size());
        assertEquals("paused/notConnected", status("res-n"));
        assertEquals(0, host.events("onUploadResumed").size() + host.events("onUploadProgress").size());

        host.network(network);
        host.waitFor("the upload back online", () -> "success/".equals(status("res-n")));
        reader.join();
        // All 12 MiB arrive exactly once, the chunk written during the outage included.
        assertArrayEquals(Files.readAllBytes(file.toPath()), received.toByteArray());
    }
}
