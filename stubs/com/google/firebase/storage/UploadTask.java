// Stand-in for Firebase Storage's upload task: copies the data in 256 KiB chunks on its own thread to a
// part file in the bucket, then moves it in place beside its custom metadata (a JSON object). It pauses,
// resumes and cancels on request and calls its listeners on the main thread; completion listeners added
// after the end still hear the result. Read and write errors fail it with a StorageException. While the
// device has no active connected network it sends nothing and reports no progress, the chunk in hand
// included (a chunk counts only once the device is online after its write), and goes on from there once
// the network is back.
package com.google.firebase.storage;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    private static final int CHUNK = 256 * 1024;

    private enum State { RUNNING, PAUSING, PAUSED, CANCELING, SUCCESS, FAILURE, CANCELED }

    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;

        private TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private final File target;
    private final StorageMetadata metadata;
    private final File file;
    private final InputStream stream;
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnCanceledListener> canceledListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final List<OnPausedListener<? super TaskSnapshot>> pausedListeners = new ArrayList<>();
    private State state = State.RUNNING;
    private boolean delivered;
    private Exception exception;
    private volatile long transferred;
    private volatile long total = -1;

    UploadTask(File target, StorageMetadata metadata, File file, InputStream stream) {
        this.target = target;
        this.metadata = metadata;
        this.file = file;
        this.stream = stream;
    }

    UploadTask start() {
        Thread thread = new Thread(this::upload, "UploadTask " + target.getName());
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void upload() {
        File part = new File(target.getPath() + ".part");
        Exception error = null;
        boolean going = true;
        try (InputStream in = open(); OutputStream out = create(part)) {
            byte[] buffer = new byte[CHUNK];
            int count;
            while ((count = read(in, buffer)) >= 0 && (going = awaitRunning())) {
                try {
                    out.write(buffer, 0, count);
                } catch (IOException e) {
                    throw new StorageException("Could not write the object", 500, e);
                }
                if (!(going = awaitRunning()))
                    break;
                transferred += count;
                TaskSnapshot snapshot = snapshot();
                post(progressListeners, listener -> listener.onProgress(snapshot));
            }
        } catch (StorageException e) {
            error = e;
        } catch (IOException e) {
            error = new StorageException("Could not write the object", 500, e);
        }
        synchronized (this) {
            if (!going || state == State.CANCELING) {
                part.delete();
                // A cancelled upload here ends with no exception and calls only the canceled
                // listeners, and getResult then returns a snapshot. In the library, cancelling
                // makes the upload fail with a cancellation StorageException, so failure listeners
                // hear of it too.
                end(State.CANCELED, null);
            } else if (error != null) {
                part.delete();
                end(State.FAILURE, error);
            } else {
                try {
                    JSONObject custom = new JSONObject(metadata == null ? new HashMap<String, String>() : metadata.customMetadata);
                    Files.write(new File(target.getPath() + ".metadata.json").toPath(), custom.toString().getBytes(StandardCharsets.UTF_8));
                    Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    end(State.SUCCESS, null);
                } catch (IOException e) {
                    part.delete();
                    end(State.FAILURE, new StorageException("Could not write the object", 500, e));
                }
            }
        }
    }

    private InputStream open() throws StorageException {
        try {
            if (file == null) {
                try {
                    int available = stream.available();
                    total = available > 0 ? available : -1;
                } catch (IOException e) {
                    total = -1;
                }
                return stream;
            }
            InputStream in = new FileInputStream(file);
            total = file.length();
            return in;
        } catch (IOException e) {
            throw new StorageException("Could not read the data to upload", 400, e);
        }
    }

    private static OutputStream create(File part) throws StorageException {
        try {
            part.getParentFile().mkdirs();
            return new FileOutputStream(part);
        } catch (IOException e) {
            throw new StorageException("Could not write the object", 500, e);
        }
    }

    private static int read(InputStream in, byte[] buffer) throws StorageException {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new StorageException("Could not read the data to upload", 400, e);
        }
    }

    // After reading a chunk and after writing it: reports a requested pause, waits while paused or offline;
    // false once cancelled.
    private synchronized boolean awaitRunning() {
        try {
            while (true) {
                if (state == State.PAUSING) {
                    state = State.PAUSED;
                    TaskSnapshot snapshot = snapshot();
                    post(pausedListeners, listener -> listener.onPaused(snapshot));
                }
                // While offline, the task polls every 100 ms with no time limit. The library's
                // task retries with backoff and fails once FirebaseStorage's max upload retry time
                // runs out.
                if (state == State.PAUSED)
                    wait();
                else if (state == State.RUNNING && !online())
                    wait(100);
                else
                    break;
            }
        } catch (InterruptedException e) {
            state = State.CANCELING;
        }
        return state != State.CANCELING;
    }

    // The device's active network, as ConnectivityManager gives it.
    private static boolean online() {
        ConnectivityManager connectivity = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private void end(State end, Exception error) {
        state = end;
        exception = error;
        TaskSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                delivered = true;
            }
            if (end == State.SUCCESS)
                call(successListeners, listener -> listener.onSuccess(snapshot));
            else if (end == State.FAILURE)
                call(failureListeners, listener -> listener.onFailure(error));
            else
                call(canceledListeners, OnCanceledListener::onCanceled);
        });
    }

    private TaskSnapshot snapshot() {
        return new TaskSnapshot(transferred, total);
    }

    private <L> void post(List<L> listeners, Consumer<L> call) {
        new Handler(Looper.getMainLooper()).post(() -> call(listeners, call));
    }

    private <L> void call(List<L> listeners, Consumer<L> call) {
        List<L> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (L listener : copy)
            call.accept(listener);
    }

    // Before the end is delivered the listener joins its list; after it, a listener for that end is
    // called at once (on the main thread).
    private synchronized <L> UploadTask add(List<L> listeners, L listener, State end, Consumer<L> call) {
        if (!delivered)
            listeners.add(listener);
        else if (state == end)
            new Handler(Looper.getMainLooper()).post(() -> call.accept(listener));
        return this;
    }

    private synchronized <L> UploadTask remove(List<L> listeners, L listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return add(successListeners, listener, State.SUCCESS, l -> l.onSuccess(getResult()));
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        return add(failureListeners, listener, State.FAILURE, l -> l.onFailure(exception));
    }

    @Override
    public UploadTask addOnCanceledListener(OnCanceledListener listener) {
        return add(canceledListeners, listener, State.CANCELED, OnCanceledListener::onCanceled);
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        return add(progressListeners, listener, null, null);
    }

    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return add(pausedListeners, listener, null, null);
    }

    public UploadTask removeOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return remove(successListeners, listener);
    }

    public UploadTask removeOnFailureListener(OnFailureListener listener) {
        return remove(failureListeners, listener);
    }

    public UploadTask removeOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        return remove(progressListeners, listener);
    }

    public UploadTask removeOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return remove(pausedListeners, listener);
    }

    public synchronized boolean pause() {
        if (state != State.RUNNING)
            return false;
        state = State.PAUSING;
        return true;
    }

    public synchronized boolean resume() {
        if (state != State.PAUSING && state != State.PAUSED)
            return false;
        state = State.RUNNING;
        notifyAll();
        return true;
    }

    public synchronized boolean cancel() {
        if (state != State.RUNNING && state != State.PAUSING && state != State.PAUSED)
            return false;
        state = State.CANCELING;
        notifyAll();
        return true;
    }

    public synchronized boolean isPaused() {
        return state == State.PAUSED;
    }

    @Override
    public synchronized boolean isComplete() {
        return state == State.SUCCESS || state == State.FAILURE || state == State.CANCELED;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return state == State.SUCCESS;
    }

    @Override
    public synchronized boolean isCanceled() {
        return state == State.CANCELED;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public synchronized TaskSnapshot getResult() {
        if (!isComplete())
            throw new IllegalStateException("Task is not yet complete");
        if (exception != null)
            throw new RuntimeExecutionException(exception);
        return snapshot();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        Exception error = getException();
        if (exceptionType.isInstance(error))
            throw exceptionType.cast(error);
        return getResult();
    }

    /**
     * The listener variants bound to an Activity or an Executor throw here. The library's Task
     * accepts them.
     */
    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Activity activity, OnFailureListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Executor executor, OnFailureListener listener) {
        throw new UnsupportedOperationException();
    }
}
