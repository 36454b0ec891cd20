/*
 * Robolectric tests that drive pause, resume and cancel on a running download, and a
 * power-connected broadcast, against a local HTTP server that holds most of a big file back. Each
 * test queues rows with DownloadJobTest's helpers, starts DownloadService, then polls row status
 * in the database and the JS events the module sent. The shared latch release keeps the server's
 * reply stalled after its first part, so the job is known to be mid-transfer when the control call
 * lands. stop() opens the latch before stopping the server, so no handler thread is left blocked.
 */
package com.ralvetix;

import static com.ralvetix.DownloadJobTest.queue;
import static com.ralvetix.DownloadJobTest.row;
import static com.ralvetix.DownloadJobTest.settings;
import static com.ralvetix.DownloadJobTest.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadControlTest {

    /**
     * 300,000 random bytes, so the 50,005 sent at once are only a small first part.
     */
    private final byte[] big = TestHost.randomBytes(300_000);
    // What the server sends for it: the bytes as they are, or encrypted with the user's key.
    private byte[] served = big;
    // Lets the rest of a held file go; until then its download runs, stalled after the first part.
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Set by holdingUrl, which every test reaches, directly or through startOnHeldFile, so stop()
     * always has a server to stop.
     */
    private HttpServer holding;

    @After
    public void stop() {
        // Opening the latch first lets any handler still waiting in await() finish or fail its
        // writes before the server stops with no delay.
        release.countDown();
        holding.stop(0);
    }

    @Test
    public void pauseMarksTheRunningJobManualAndResumeCompletesItsEncryptedFile() throws Exception {
        // Encrypted, so the server sends ciphertext and the check at the end proves the saved file
        // was decrypted back to big.
        TestHost host = startOnHeldFile(1);
        int jobId = row(host, "big").getJobId();

        host.call(promise -> host.module.pauseDownload(jobId, promise));
        // Both the row's pause reason and an onPaused event must appear before the pause counts as
        // done.
        host.waitFor("the manual pause", () -> "manual".equals(row(host, "big").getPauseReason())
                && !host.events("onPaused").isEmpty());
        assertEquals("paused", status(host, "big"));
        host.assertActionsStayInTheApp();
        // Lets the stalled handler of the paused request finish. A later request carrying a Range
        // header gets everything from its offset at once, because first is 0 for any nonzero
        // start.
        release.countDown();

        host.call(promise -> host.module.resumeDownload(jobId, null, promise));
        host.waitFor("the resumed download", () -> "downloaded".equals(status(host, "big")));
        assertEquals(1, host.events("onResumed").size());
        // 50,005 is 3,125 AES blocks of 16 bytes plus 5 bytes, so the first part ends mid-block
        // and decryption must carry that remainder across the resume.
        assertArrayEquals(big, Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "documents/big.pdf").toPath()));
    }

    @Test
    public void cancelFailsTheHeadRowAndStartsTheNext() throws Exception {
        TestHost host = startOnHeldFile(0);

        // The cancel takes the row's id, not the job id that pause and resume use.
        host.module.cancelDownload("big");
        host.waitFor("the cancel", () -> "failed".equals(status(host, "big")));
        // The held handler is let go only after the row has failed, so the cancel is seen while
        // the transfer is still stalled.
        release.countDown();
        host.waitFor("the next download", () -> "downloaded".equals(status(host, "next")));
        // A cancelled row leaves no file at its target path.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "documents/big.pdf").exists());
    }

    @Test
    public void aChargerLeavesAloneTheRowThatRunsAfterACancelledRestrictedOne() throws Exception {
        TestHost host = TestHost.start();
        settings(host, "WiFi");
        queue(host, "wifi-1", "video", "clip.mp4", host.store("control/clip.mp4", TestHost.randomBytes(1000)), 0);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        // With mode "WiFi" on the test device's mobile data, the row is held as paused rather than
        // started.
        host.waitFor("the restriction", () -> "paused".equals(status(host, "wifi-1")));
        queue(host, "big", "doc", "big.pdf", holdingUrl(), 0);
        // Only this row skips the network check, so it can run under the same WiFi-only setting.
        host.sql("UPDATE Metadata SET skipNetworkCheck = ? WHERE _id = ?", 1, "big");

        host.module.cancelDownload("wifi-1");
        // Cancelling the restricted row lets the queue move on to big; its first onProgress shows
        // it is under way.
        host.waitFor("the next download", () -> !host.events("onProgress").isEmpty());
        // the charger comes while it runs: nothing was held back for it
        host.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        host.idleAWhile();
        release.countDown();
        host.waitFor("the download", () -> "downloaded".equals(status(host, "big")));
        // The single newDownload belongs to big, since the paused WiFi row never made a job; the
        // charger started no other job.
        assertEquals(1, host.events("newDownload").size());
    }

    /** Queues a held file then a small one, and runs the service until the held one is under way. */
    private TestHost startOnHeldFile(int encrypted) throws Exception {
        TestHost host = TestHost.start();
        settings(host, "All");
        if (encrypted == 1) {
            // The cipher text is built before the server exists; the handler reads served at
            // request time.
            served = TestHost.crypt(Cipher.ENCRYPT_MODE, big, host.userKey());
        }
        queue(host, "big", "doc", "big.pdf", holdingUrl(), encrypted);
        host.module.downloadFile(null, null, null, null, null);
        host.startRequestedService(DownloadService.class);
        // next is queued only after big is under way, so big stays at the head of the queue.
        host.waitFor("the first progress", () -> !host.events("onProgress").isEmpty());
        queue(host, "next", "doc", "next.pdf", host.store("control/next.pdf", TestHost.randomBytes(1000)), 0);
        return host;
    }

    /**
     * Serves the big file: its first part (not a whole number of cipher blocks) at once, the rest
     * once released; a Range gets the rest.
     */
    private String holdingUrl() throws IOException {
        // Port 0 lets the system pick a free port; the URL returned below carries it.
        holding = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        holding.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so a header of "bytes=50005-" gives a start of 50005.
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (big.length - 1) + "/" + big.length);
            // The declared length is only what remains from start: 300,000 − 50,005 = 249,995 for
            // a resume.
            exchange.sendResponseHeaders(range == null ? 200 : 206, big.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                // A request from byte 0 gets 50,005 bytes before the stall; a ranged one gets
                // nothing first and, once the latch is open, all the rest in one write.
                int first = start == 0 ? 50_005 : 0;
                out.write(served, start, first);
                out.flush();
                release.await();
                out.write(served, start + first, big.length - start - first);
            } catch (IOException | InterruptedException e) {
                // the client let go
            }
        });
        // A pool of threads lets a second request, such as the ranged resume, be served while an
        // earlier handler is still blocked in await().
        holding.setExecutor(Executors.newCachedThreadPool());
        holding.start();
        return "http://127.0.0.1:" + holding.getAddress().getPort() + "/big.pdf";
    }
}
