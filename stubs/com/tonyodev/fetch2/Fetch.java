// Stands in for the Fetch download library (not served): a small working downloader over
// HttpURLConnection, with the members this project calls.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DefaultStorageResolver;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;
import com.tonyodev.fetch2core.OutputResourceWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Download queue. Downloads start in the order they were enqueued, at most the configured number
 * at a time, each on a worker thread, and every byte goes through the output wrapper that the
 * storage resolver gives for the request. Pause, cancel and remove change the status at once; a
 * running worker sees it at its next chunk and lets go. Listener callbacks and Func results are
 * posted to the main thread.
 */
public class Fetch {

    public static class Impl {
        @NotNull
        public static Fetch getInstance(@NotNull FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    // Guarded by this, like the fields of each Download; the order is the queue's.
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private NetworkType networkType;

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        networkType = configuration.globalNetworkType;
        executor = Executors.newFixedThreadPool(configuration.concurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Adds the request, replacing a download with the same id, and creates its file. The error
     * callback gets FILE_NOT_CREATED when the file can't be made.
     */
    public synchronized void enqueue(@NotNull Request request, @Nullable Func<Request> func, @Nullable Func<Error> func2) {
        try {
            configuration.storageResolver.createFile(request.getFile(), false);
        } catch (RuntimeException e) {
            if (func2 != null) {
                mainHandler.post(() -> func2.call(Error.FILE_NOT_CREATED));
            }
            return;
        }
        Download replaced = downloads.remove(request.getId());
        if (replaced != null) {
            // Its worker, if any, stops silently.
            replaced.status = Status.REMOVED;
        }
        Download download = new Download(request);
        download.status = Status.ADDED;
        downloads.put(request.getId(), download);
        tell(download, FetchListener::onAdded);
        queue(download);
        if (func != null) {
            mainHandler.post(() -> func.call(request));
        }
        startNext();
    }

    public synchronized void getDownloads(@NotNull Func<List<Download>> func) {
        List<Download> copies = new ArrayList<>();
        for (Download download : downloads.values()) {
            copies.add(download.copy());
        }
        mainHandler.post(() -> func.call(copies));
    }

    /**
     * Gives null when no download has this id.
     */
    public synchronized void getDownload(int id, @NotNull Func2<Download> func2) {
        Download download = downloads.get(id);
        Download copy = download != null ? download.copy() : null;
        mainHandler.post(() -> func2.call(copy));
    }

    public synchronized void pause(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING)) {
            download.status = Status.PAUSED;
            tell(download, FetchListener::onPaused);
            startNext();
        }
    }

    /**
     * Queues a paused download again; it continues its file where it stopped.
     */
    public synchronized void resume(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.PAUSED) {
            download.status = Status.QUEUED;
            tell(download, FetchListener::onResumed);
            if (networkType == NetworkType.GLOBAL_OFF) {
                tell(download, FetchListener::onWaitingNetwork);
            }
            startNext();
        }
    }

    /**
     * Queues a failed or cancelled download again.
     */
    public synchronized void retry(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            download.error = Error.NONE;
            queue(download);
            startNext();
        }
    }

    /**
     * Stops the download and keeps it, with its file, as CANCELLED.
     */
    public synchronized void cancel(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status != Status.COMPLETED && download.status != Status.CANCELLED) {
            download.status = Status.CANCELLED;
            tell(download, FetchListener::onCancelled);
            startNext();
        }
    }

    /**
     * Stops the download and forgets it; its file stays.
     */
    public synchronized void remove(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            download.status = Status.REMOVED;
            tell(download, FetchListener::onRemoved);
            startNext();
        }
    }

    public synchronized void pauseAll() {
        for (int id : new ArrayList<>(downloads.keySet())) {
            pause(id);
        }
    }

    public synchronized void resumeAll() {
        for (int id : new ArrayList<>(downloads.keySet())) {
            resume(id);
        }
    }

    public synchronized void removeAll() {
        for (int id : new ArrayList<>(downloads.keySet())) {
            remove(id);
        }
    }

    /**
     * GLOBAL_OFF holds queued and new downloads (running ones finish); ALL or WIFI_ONLY starts
     * them.
     */
    public synchronized void setGlobalNetworkType(@NotNull NetworkType networkType) {
        this.networkType = networkType;
        if (networkType == NetworkType.GLOBAL_OFF) {
            for (Download download : downloads.values()) {
                if (download.status == Status.QUEUED) {
                    tell(download, FetchListener::onWaitingNetwork);
                }
            }
        }
        startNext();
    }

    public void addListener(@NotNull FetchListener listener) {
        addListener(listener, false);
    }

    /**
     * The library can also tell a new listener the current state of each download; nothing here
     * asks for that, and the stand-in tells only later events.
     */
    public void addListener(@NotNull FetchListener listener, boolean notify) {
        listeners.add(listener);
    }

    public void removeListener(@NotNull FetchListener listener) {
        listeners.remove(listener);
    }

    @NotNull
    public Set<FetchListener> getListenerSet() {
        return new HashSet<>(listeners);
    }

    private void queue(Download download) {
        download.status = Status.QUEUED;
        boolean waitingOnNetwork = networkType == NetworkType.GLOBAL_OFF;
        tell(download, (listener, copy) -> listener.onQueued(copy, waitingOnNetwork));
        if (waitingOnNetwork) {
            tell(download, FetchListener::onWaitingNetwork);
        }
    }

    /**
     * Posts the event with a copy of the download as it is now. Called under the lock, so the
     * events reach the main thread in the order they happened.
     */
    private void tell(Download download, BiConsumer<FetchListener, Download> event) {
        Download copy = download.copy();
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.accept(listener, copy);
            }
        });
    }

    private synchronized void startNext() {
        if (networkType == NetworkType.GLOBAL_OFF) {
            return;
        }
        int running = 0;
        for (Download download : downloads.values()) {
            if (download.status == Status.DOWNLOADING) {
                running++;
            }
        }
        for (Download download : downloads.values()) {
            if (running >= configuration.concurrentLimit) {
                return;
            }
            if (download.status == Status.QUEUED) {
                download.status = Status.DOWNLOADING;
                running++;
                // A worker still letting go of a paused download may hold a thread a little
                // longer: the pool's size keeps the limit, and this one waits for it.
                executor.execute(() -> download(download));
            }
        }
    }

    private void download(Download download) {
        HttpURLConnection connection = null;
        OutputResourceWrapper output = null;
        try {
            long offset;
            synchronized (this) {
                if (download.status != Status.DOWNLOADING) {
                    return;
                }
                // A file that lost bytes (deleted after a cancel, say) is fetched from the start.
                if (new File(download.getFile()).length() < download.downloaded) {
                    download.downloaded = 0;
                }
                offset = download.downloaded;
            }
            connection = (HttpURLConnection) new URL(download.getUrl()).openConnection();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                fail(download, code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                // The whole file came: it is written again from the start.
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            DefaultStorageResolver resolver = configuration.storageResolver;
            if (offset == 0) {
                new File(download.getFile()).delete();
            }
            resolver.createFile(download.getFile(), false);
            output = resolver.getRequestOutputResourceWrapper(
                    new Downloader.ServerRequest(download.getUrl(), download.getFile(), download.getExtras()));
            output.setWriteOffset(offset);
            synchronized (this) {
                if (download.status != Status.DOWNLOADING) {
                    return;
                }
                download.downloaded = offset;
                download.total = length < 0 ? -1 : offset + length;
                tell(download, (listener, copy) -> listener.onStarted(copy, Collections.emptyList(), 1));
            }
            InputStream input = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long start = System.nanoTime();
            long nextReport = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                synchronized (this) {
                    if (download.status != Status.DOWNLOADING) {
                        return;
                    }
                    output.write(buffer, 0, read);
                    download.downloaded += read;
                    long elapsed = (System.nanoTime() - start) / 1_000_000;
                    if (elapsed >= nextReport) {
                        nextReport = elapsed + configuration.progressReportingInterval;
                        long speed = (download.downloaded - offset) * 1000 / Math.max(elapsed, 1);
                        long eta = download.total < 0 ? -1 : (download.total - download.downloaded) * 1000 / Math.max(speed, 1);
                        tell(download, (listener, copy) -> listener.onProgress(copy, eta, speed));
                    }
                }
            }
            output.flush();
            output.close();
            output = null;
            synchronized (this) {
                if (download.status == Status.DOWNLOADING) {
                    download.total = download.downloaded;
                    download.status = Status.COMPLETED;
                    tell(download, FetchListener::onCompleted);
                }
            }
        } catch (IOException | RuntimeException e) {
            fail(download, e instanceof SocketTimeoutException ? Error.CONNECTION_TIMED_OUT : Error.UNKNOWN, e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            startNext();
        }
    }

    private synchronized void fail(Download download, Error error, @Nullable Throwable throwable) {
        if (download.status == Status.DOWNLOADING) {
            download.status = Status.FAILED;
            download.error = error;
            tell(download, (listener, copy) -> listener.onError(copy, error, throwable));
        }
    }
}
