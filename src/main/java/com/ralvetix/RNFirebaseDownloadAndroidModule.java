/*
 * Exposes download, upload, local-database, shared-preference, gallery and share-intent operations
 * to JavaScript as one React Native module, and relays their progress back as device events. The
 * constructor registers the module as a listener on the shared Fetch instance, and each Fetch
 * callback becomes an event built by convertToMap. Upload events come through the callbacks field,
 * which the JavaScript-side initialize(baseUrl, ...) hands to FirebaseUploader. Download and
 * upload commands take one of two paths: a broadcast to DownloadService or BackgroundUploadService
 * when that service is running, or a direct change to the database rows and a service start when
 * it is not. The FetchImpl flag set by pauseDownload is shared state that silences the started,
 * progress, completed and error events while it is true.
 */
package com.ralvetix;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralvetix.Helpers.Logger;
import com.ralvetix.Helpers.NotificationUtils;
import com.ralvetix.Helpers.SharedPreference;
import com.ralvetix.Helpers.Theme;
import com.ralvetix.Helpers.Utils;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.DatabaseUtils;
import com.ralvetix.database.FileDownloadDAO;
import com.ralvetix.database.FileDownloads;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.FileUploadsDAO;
import com.ralvetix.database.FirebaseUploader;
import com.ralvetix.exceptions.CancelledException;
import com.ralvetix.jobs.DownloadRetryService;
import com.ralvetix.jobs.ImageDetectingJobService;
import com.ralvetix.receivers.PowerSaverEventReceiver;
import com.ralvetix.uploader.BackgroundUploadService;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RNFirebaseDownloadAndroidModule extends ReactContextBaseJavaModule implements FetchListener,
        LifecycleEventListener {

    public static String KEY;
    public static String IV;
    public static String UID;

    /**
     * Kept so that event emission can call getJSModule directly. It is the same context the
     * constructor passes to super.
     */
    private final ReactApplicationContext reactContext;
    private static final String TAG = "FirebaseDownloadAndroid";
    /**
     * Created on the first host resume, then reused on later resumes and stopped on host destroy.
     * It is never set back to null.
     */
    private FileObserver fileObserver;
    /**
     * Stays null below Lollipop because initialize() only creates it on API 21 and up, so teardown
     * checks for null before unregistering.
     */
    private PowerSaverEventReceiver powerSaverEventReceiver;
    /**
     * Set in initialize(). log() creates it on demand as well, so logging never depends on
     * initialize() having run first.
     */
    private Logger logger;
    /**
     * Looked up lazily by stopServices and read later by the delayed cancel runnable.
     */
    private NotificationManager notificationManager;

    /**
     * Set in initialize(). Every database route in executeQuery calls through it.
     */
    private DatabaseUtils databaseUtils;

    /**
     * Fetch comes from a FetchImpl singleton that can outlive this module. Checking the listener
     * set first keeps one module from being registered twice, which would emit each event twice.
     */
    public RNFirebaseDownloadAndroidModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        boolean isAdded =
                FetchImpl.getInstance(getReactApplicationContext()).getFetch().getListenerSet().contains(this);
        if (!isAdded) {
            FetchImpl.getInstance(getReactApplicationContext()).getFetch().addListener(this);
        }
    }

    /**
     * The promise is given to the downloader, which is executed with params. This method never
     * settles the promise itself.
     */
    @ReactMethod
    public void decryptAndDownload(ReadableMap params, Promise promise) {
        DecryptedFileDownloader downloader = new DecryptedFileDownloader(promise);
        downloader.execute(params);
    }

    /**
     * A null key rejects the promise and writes nothing. On success the promise resolves with the
     * string "Done".
     */
    @ReactMethod
    public void setBooleanInSharedPreference(String key, boolean value, Promise promise) {
        try {
            if (key == null) {
                throw new Exception("null key while setting data in shared preference");
            }
            SharedPreference preference = new SharedPreference(getReactApplicationContext());
            preference.putBoolean(key, value);
            promise.resolve("Done");
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Resolves with whatever preference.getBoolean returns for key and defaultValue. A null key
     * rejects the promise instead.
     */
    @ReactMethod
    public void getBooleanFromSharedPreference(String key, boolean defaultValue, Promise promise) {
        try {
            if (key == null) {
                throw new Exception("null key while reading from shared preference");
            }
            SharedPreference preference = new SharedPreference(getReactApplicationContext());
            promise.resolve(preference.getBoolean(key, defaultValue));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Rejects both when the input is null and when the content-uri lookup returns null, each with
     * its own message, so a resolved value is never null.
     */
    @ReactMethod
    public void getFileUriFromContentUri(String contentUri, Promise promise) {
        try {
            if (contentUri == null) {
                throw new Exception("content uri is null");
            }
            String path = Utils.getFileUriUsingContentUri(getReactApplicationContext(), contentUri);
            if (path == null) {
                throw new Exception("Could't retrieve filepath");
            }
            promise.resolve(path);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * This no-argument override is the bridge lifecycle hook, which is separate from the
     * JavaScript-callable initialize overload below. It sets up the logger and databaseUtils and
     * adds the lifecycle listener that drives onHostResume and onHostDestroy.
     */
    @Override
    public void initialize() {
        // The power-saver receiver is registered on the application context, so no Activity is
        // needed.
        logger = Logger.getLogger(getReactApplicationContext(), TAG);
        databaseUtils = DatabaseUtils.with(getReactApplicationContext());
        getReactApplicationContext().addLifecycleEventListener(this);
        // ACTION_POWER_SAVE_MODE_CHANGED only exists from API 21, so older devices get no receiver
        // at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            powerSaverEventReceiver = new PowerSaverEventReceiver();
            getReactApplicationContext().getApplicationContext().registerReceiver(powerSaverEventReceiver,
                    new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        }
        super.initialize();
    }

    /**
     * The host drops this module, on a reload for one. Fetch and the application context outlive
     * it, so its listener and receiver go with it.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        FetchImpl.getInstance(getReactApplicationContext()).getFetch().removeListener(this);
        if (powerSaverEventReceiver != null) {
            getReactApplicationContext().getApplicationContext().unregisterReceiver(powerSaverEventReceiver);
        }
    }

    /**
     * Called from JavaScript with the server base URL, the theme data and the endpoint map. It
     * stores these in static state and preferences, then connects the refresh event and the upload
     * callbacks. A blank URL, for example "   ", trims to length 0 and throws before anything is
     * stored.
     */
    @ReactMethod
    public void initialize(final String baseUrl, final ReadableMap themesData,
                           final ReadableMap apiEndpoints) throws Exception {
        if (baseUrl == null || baseUrl.trim().length() == 0) {
            throw new Exception("url is not valid");
        }
        FirebaseUploader.API = baseUrl;
        Theme.getInstance().createData(themesData);
        SharedPreference preference = new SharedPreference(getReactApplicationContext());
        // A missing or non-string "brand" leaves any previously stored value in place. The same
        // rule holds for the two endpoint keys below.
        if (themesData.hasKey("brand") && themesData.getType("brand") == ReadableType.String) {
            preference.putString("brand", themesData.getString("brand"));
        }
        if (apiEndpoints.hasKey("fetchKeyIvUrl") && apiEndpoints.getType("fetchKeyIvUrl") == ReadableType.String) {
            preference.putString("fetchKeyIvUrl", apiEndpoints.getString("fetchKeyIvUrl"));
        }
        if (apiEndpoints.hasKey("uploadErrorUrl") && apiEndpoints.getType("uploadErrorUrl") == ReadableType.String) {
            preference.putString("uploadErrorUrl", apiEndpoints.getString("uploadErrorUrl"));
        }
        // clearSharedPreference keeps this key along with the two endpoint keys, so they survive a
        // logout-style clear.
        preference.putString("url", baseUrl);
        // Whenever FetchImpl runs this callback, JavaScript receives an "onRefresh" event with an
        // empty map.
        FetchImpl.getInstance(getReactApplicationContext()).setRefreshCallback(() -> {
            fireEvent("onRefresh", Arguments.createMap());
        });
        Utils.verifyAndCreatePowerSaverNotification(getReactApplicationContext());
        // Upload events reach JavaScript only after this registration, so upload callbacks stay
        // silent until JavaScript has called this method.
        FirebaseUploader.getInstance(getReactApplicationContext()).addModuleCallback(callbacks);
    }

    /**
     * The promise resolves later, inside Fetch's callback. Each entry has the same four fields
     * that convertToMap produces.
     */
    @ReactMethod
    @Deprecated
    public void getDownloads(Promise promise) {
        FetchImpl.getInstance(getReactApplicationContext()).getFetch().getDownloads(downloads -> {
            WritableArray array = Arguments.createArray();
            for (Download download : downloads) {
                WritableMap map = Arguments.createMap();
                map.putString("file", download.getFile());
                map.putInt("id", download.getId());
                map.putDouble("downloaded", download.getDownloaded());
                map.putInt("status", download.getStatus().getValue());
                array.pushMap(map);
            }
            promise.resolve(array);
        });
    }


    /**
     * Turns the bridge array into bind parameters for DatabaseUtils. Only String, Number and Null
     * entries are kept, so Boolean, Map and Array entries are dropped. For example, ["a", true, 3]
     * becomes ["a", 3], and any later parameter moves up one position.
     */
    private Object[] parseArray(ReadableArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ReadableType type = array.getType(i);
            if (type == ReadableType.String) {
                list.add(array.getString(i));
            } else if (type == ReadableType.Number) {
                // fractions are passed as Double, whole numbers that fit in an int as Integer,
                // larger ones as Long
                try {
                    double data = array.getDouble(i);
                    // Example: 3000000000 is not below Integer.MAX_VALUE (2147483647), so it is
                    // added as a Long; 42 is added as an Integer and 2.5 as a Double.
                    long lValue = (long) data;
                    // The two differ only when the number has a fractional part. For example, 2.5
                    // truncates to 2, which is not equal to 2.5.
                    if (lValue != data) {
                        list.add(data);
                    } else if (lValue < Integer.MAX_VALUE) {
                        list.add(array.getInt(i));
                    } else {
                        list.add(lValue);
                    }
                } catch (Exception e) {
                    // If the typed read throws, the number is read again as a double and added
                    // truncated to a long.
                    list.add((long) array.getDouble(i));
                }
            } else if (type == ReadableType.Null) {
                list.add(null);
            }
        }
        return list.toArray();
    }

    /**
     * Picks the target table by substring match, testing the names in a fixed order and stopping
     * at the first hit. A query that mentions two known tables is therefore routed to whichever
     * comes earlier in this chain. sqlite_master only matches when it has spaces on both sides.
     * Returns null when nothing matches.
     */
    private String getTableName(String query) {
        String tableName = null;
        if (query.contains(" sqlite_master ")) {
            tableName = "sqlite_master";
        } else if (query.contains(Constants.Tables.FILE_DOWNLOADS)) {
            tableName = Constants.Tables.FILE_DOWNLOADS;
        } else if (query.contains(Constants.Tables.SETTINGs)) {
            tableName = Constants.Tables.SETTINGs;
        } else if (query.contains(Constants.Tables.FILE_UPLOADS)) {
            tableName = Constants.Tables.FILE_UPLOADS;
        } else if (query.contains(Constants.Tables.SYNC_DIRECTORIES)) {
            tableName = Constants.Tables.SYNC_DIRECTORIES;
        } else if (query.contains(Constants.Tables.METADATA)) {
            tableName = Constants.Tables.METADATA;
        }
        return tableName;
    }

    /**
     * Logging helper that creates the logger on demand when initialize() has not set it yet.
     */
    private void log(String message) {
        if (logger == null) {
            logger = Logger.getLogger(getReactApplicationContext(), TAG);
        }
        logger.log(message);
    }

    /**
     * Routes on case-sensitive substrings. A query without "SELECT" is run as a write. A query
     * with "count(*)" runs as a count. Any other select goes to a table-specific reader. For
     * example, a lowercase "select * from t" has no "SELECT" and takes the write path.
     */
    @ReactMethod
    public void executeQuery(String query, ReadableArray filter, Promise promise) {
        try {
            if (query == null) {
                throw new Exception("query can't be null");
            }
            if (!query.contains("SELECT")) {
                Object[] params = parseArray(filter);
                databaseUtils.executeQuery(query, params, promise::resolve);
                return;
            } else if (query.contains("count(*)")) {
                Object[] selectionArgs = parseArray(filter);
                databaseUtils.executeCountQuery(query, selectionArgs, promise::resolve);
                return;
            }

            String tableName = getTableName(query);
            if (tableName != null) {
                Object[] params = parseArray(filter);
                if (tableName.equalsIgnoreCase(Constants.Tables.FILE_DOWNLOADS)) {
                    databaseUtils.executeFileDownloadSelectQuery(query, params, promise::resolve);
                } else if (tableName.equalsIgnoreCase(Constants.Tables.FILE_UPLOADS)) {
                    databaseUtils.executeFileUploadSelectQuery(query, params, promise::resolve);
                } else if (tableName.equalsIgnoreCase(Constants.Tables.SETTINGs)) {
                    databaseUtils.executeSettingsSelectQuery(query, params, promise::resolve);
                } else if (tableName.equalsIgnoreCase(Constants.Tables.SYNC_DIRECTORIES)) {
                    databaseUtils.executeSyncedDirRawQuery(query, params, promise::resolve);
                } else if (tableName.equalsIgnoreCase(Constants.Tables.METADATA)) {
                    databaseUtils.executeMetadataSelectQuery(query, params, promise::resolve);
                } else {
                    // A sqlite_master query is not run. It resolves with an array holding a single
                    // map, {empty: 0}.
                    WritableArray array = Arguments.createArray();
                    WritableMap map = Arguments.createMap();
                    map.putInt("empty", 0);
                    array.pushMap(map);
                    promise.resolve(array);
                }
            } else {
                // A SELECT that names no known table ends up in the catch below, which rejects the
                // promise with this message.
                throw new Exception("table name null in sqlite query");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * The folder scan runs on the AsyncTask background thread. The promise resolves from
     * onPostExecute on the main thread with whatever the scan returns.
     */
    @ReactMethod
    public void fetchGalleryFolders(Promise promise) {
        AsyncTask<Void, Void, WritableArray> task = new AsyncTask<Void, Void, WritableArray>() {
            @Override
            protected WritableArray doInBackground(Void... voids) {
                return Utils.getGalleryFoldersData(getReactApplicationContext(), null, 0);
            }

            @Override
            protected void onPostExecute(WritableArray writableArray) {
                super.onPostExecute(writableArray);
                promise.resolve(writableArray);
            }
        };
        task.execute();
    }

    /**
     * Hashes the file off the main thread and resolves with the checksum string as Utils returns
     * it, including null. This method has no rejection path.
     */
    @ReactMethod
    public void generateMd5Checksum(String uri, Promise promise) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return Utils.generateFileChecksum(uri);
            }

            @Override
            protected void onPostExecute(String checksum) {
                super.onPostExecute(checksum);
                promise.resolve(checksum);
            }
        };
        task.execute();
    }

    /**
     * The folder entries are never read; only null, empty and non-empty are told apart. Null does
     * nothing, empty cancels the job schedules, and any non-empty array schedules the job.
     */
    @ReactMethod
    public void scheduleImageDetectionService(ReadableArray folder) {
        if (folder == null) {
            return;
        }
        if (folder.size() == 0) {
            ImageDetectingJobService.cancelSchedules(getReactApplicationContext());
            return;
        }
        ImageDetectingJobService.schedule(getReactApplicationContext(), true);
    }

    @ReactMethod
    public void showPowerSaverNotification() {
        Utils.verifyAndCreatePowerSaverNotification(getReactApplicationContext());
    }

    /**
     * Maps -1 to no network and 1 to Wi-Fi only. Every other value, such as 0 or 2, allows all
     * networks.
     */
    @ReactMethod
    public void setNetwork(int value) {
        switch (value) {
            case -1:
                FetchImpl.getInstance(getReactApplicationContext()).getFetch()
                        .setGlobalNetworkType(NetworkType.GLOBAL_OFF);
                break;
            case 1:
                FetchImpl.getInstance(getReactApplicationContext()).getFetch()
                        .setGlobalNetworkType(NetworkType.WIFI_ONLY);
                break;
            default:
                FetchImpl.getInstance(getReactApplicationContext()).getFetch()
                        .setGlobalNetworkType(NetworkType.ALL);
        }
    }

    /**
     * If no download is paused, the service is simply started. Otherwise only the first paused row
     * is examined: when the service is stopped and that row was not paused manually, it is
     * requeued and the service is started. The notification count is refreshed only on this paused
     * path.
     */
    @ReactMethod
    public void downloadFile(String uri, String resource, String baseUrl, String appId, String token) {
        List<FileDownloads> downloads = AppDatabase.getAppDatabase(reactContext).getFileDAO()
                .getAllFileDownloadsWithStatusNonObservable("paused");
        if (downloads.isEmpty()) {
            DownloadService.start(getReactApplicationContext());
            return;
        } else {
            boolean isServiceRunning = Utils.isServiceRunning(getReactApplicationContext(), DownloadService.class);
            if (!isServiceRunning) {
                // A manual pause is left alone, so the service stays stopped until the user
                // resumes the download explicitly.
                if (!downloads.get(0).getPauseReason().equals("manual")) {
                    FileDownloads download = downloads.get(0);
                    download.setStatus("queued");
                    download.setPauseReason("");
                    download.update(getReactApplicationContext());
                    DownloadService.start(getReactApplicationContext());
                }
            }
        }
        FetchImpl.getInstance(getReactApplicationContext()).refreshCount();
    }

    /**
     * Sends the same pause/resume toggle action that resumeUpload sends when the service is
     * running, tagged with this app's package name.
     */
    @ReactMethod
    public void pauseUpload() throws Exception {
        Intent intent = new Intent();
        intent.setAction(BackgroundUploadService.ACTION_PAUSE_RESUME);
        intent.putExtra("package", getReactApplicationContext().getPackageName());
        getReactApplicationContext().sendBroadcast(intent);
    }

    /**
     * With the service running, cancellation is delegated by broadcast using the resource.
     * Otherwise the database is updated here, but only when the resource matches
     * dao.getNextFile(). Either way the uploader's added notification is refreshed, and the
     * service is restarted unless a manual pause was carried forward.
     */
    @ReactMethod
    public void cancelUpload(String resource) throws Exception {
        boolean isServiceRunning = Utils.isServiceRunning(getReactApplicationContext(),
                BackgroundUploadService.class);
        if (isServiceRunning) {
            Intent intent = new Intent();
            intent.setAction(BackgroundUploadService.ACTION_CANCEL);
            intent.putExtra("package", getReactApplicationContext().getPackageName());
            intent.putExtra("resource", resource);
            getReactApplicationContext().sendBroadcast(intent);
        } else {
            boolean refreshUpload = true;
            FileUploadsDAO dao = AppDatabase.getAppDatabase(getReactApplicationContext()).getFileUploadDAO();
            FileUploads dataToCancel = dao.getNextFile();
            FirebaseUploader uploader = FirebaseUploader.getInstance(getReactApplicationContext());
            if (dataToCancel != null) {
                if (dataToCancel.getResource().equals(resource)) {
                    String previousStatus = dataToCancel.getStatus();
                    String previousReason = dataToCancel.getPauseReason();
                    dataToCancel.setStatus("failed");
                    dataToCancel.setPauseReason("");
                    dataToCancel.update(getReactApplicationContext());
                    // For example, if the cancelled row was paused with reason "manual", the next
                    // row gets paused/"manual" as well and refreshUpload becomes false, so
                    // BackgroundUploadService is not started.
                    boolean isBlocked = !TextUtils.isEmpty(previousStatus) && "paused".equals(previousStatus)
                            && "manual".equals(previousReason);
                    // a manual pause carries over to the next upload, which then must not be started
                    if (isBlocked) {
                        FileUploads next = dao.getNextFile();
                        if (next != null) {
                            next.setStatus(previousStatus);
                            next.setPauseReason(previousReason);
                            next.update(getReactApplicationContext());
                        }
                        refreshUpload = false;
                    }
                    // Runs after the row is saved as failed, so failure handling sees the updated
                    // status.
                    uploader.callFailedFor(new CancelledException(), dataToCancel);
                }
            }
            // Runs even when no row matched the resource, so the added notification is refreshed
            // on every offline cancel.
            uploader.callOnAdded();
            if (refreshUpload) {
                BackgroundUploadService.start(getReactApplicationContext());
            }
        }
    }

    /**
     * Only asks the uploader to run its added notification again. No upload state changes here.
     */
    @ReactMethod
    public void refreshUploadNotification() throws Exception {
        FirebaseUploader uploader = FirebaseUploader.getInstance(getReactApplicationContext());
        uploader.callOnAdded();
    }

    /**
     * With the service running, it sends the same toggle broadcast as pauseUpload. Otherwise the
     * uploader is resumed directly in this process.
     */
    @ReactMethod
    private void resumeUpload() throws Exception {
        boolean isServiceRunning = Utils.isServiceRunning(getReactApplicationContext(),
                BackgroundUploadService.class);
        FirebaseUploader uploader = FirebaseUploader.getInstance(getReactApplicationContext());
        if (isServiceRunning) {
            Intent intent = new Intent();
            intent.setAction(BackgroundUploadService.ACTION_PAUSE_RESUME);
            intent.putExtra("package", getReactApplicationContext().getPackageName());
            getReactApplicationContext().sendBroadcast(intent);
        } else {
            uploader.resume();
        }
    }

    /**
     * Only schedules the retry job. Which downloads it retries is decided elsewhere.
     */
    @ReactMethod
    public void startRetryJobService() {
        DownloadRetryService.schedule(getReactApplicationContext());
    }

    /**
     * A nonzero id wins over the resource. With id 0 and a null resource the intent has no action,
     * so nothing is sent, yet the promise still resolves. When the service is stopped, it is
     * started whatever the id and resource are.
     */
    @ReactMethod
    public void resumeDownload(int id, String resource, Promise promise) {
        WritableMap map = Arguments.createMap();
        boolean isServiceRunning = Utils.isServiceRunning(getReactApplicationContext(),
                DownloadService.class);
        if (isServiceRunning) {
            Intent intent = new Intent();
            intent.putExtra("package", getReactApplicationContext().getPackageName());
            if (id != 0) {
                intent.setAction(DownloadService.PLAY);
                intent.putExtra("id", id);
            } else if (resource != null) {
                intent.setAction(DownloadService.DOWNLOAD);
                intent.putExtra("resource", resource);
            }
            if (intent.getAction() != null) {
                getReactApplicationContext().sendBroadcast(intent);
            }
            promise.resolve(map);
        } else {
            DownloadService.start(getReactApplicationContext());
            promise.resolve(map);
        }
    }

    /**
     * The flag is set before the broadcast so the started, progress, completed and error listeners
     * stop emitting at once. Nothing in this method clears it again.
     */
    @ReactMethod
    public void pauseDownload(int id, Promise promise) {
        FetchImpl.getInstance(getReactApplicationContext()).setToBePausedOnStart(true);
        Intent intent = new Intent();
        intent.setAction(DownloadService.PAUSE);
        intent.putExtra("id", id);
        intent.putExtra("package", getReactApplicationContext().getPackageName());
        getReactApplicationContext().sendBroadcast(intent);
        promise.resolve(Arguments.createMap());
    }

    /**
     * Removes the download from Fetch by its Fetch id. The database rows are not touched here.
     */
    @ReactMethod
    public void stopDownload(int id) {
        FetchImpl.getInstance(getReactApplicationContext()).getFetch().remove(id);
    }

    @ReactMethod
    public void resumeAllDownloadS() {
        FetchImpl.getInstance(getReactApplicationContext()).getFetch().resumeAll();
    }

    @ReactMethod
    public void pauseAllDownlaads() {
        FetchImpl.getInstance(getReactApplicationContext()).getFetch().pauseAll();
    }

    @ReactMethod
    public void isFileExist(String uri, Promise promise) {
        promise.resolve(Utils.isFileExist(uri));
    }

    @ReactMethod
    public void isFileArrayExist(ReadableArray files, Promise promise) {
        WritableMap map = Arguments.createMap();
        for (int i = 0, size = files.size(); i < size; i++) {
            if (files.getType(i) == ReadableType.Map) {
                ReadableMap data = files.getMap(i);
                if (data.hasKey("uri") && data.getType("uri") == ReadableType.String) {
                    String fileUri = data.getString("uri");
                    if (fileUri != null) {
                        String filePath = fileUri.replace("file://", "").trim();
                        if (!map.hasKey(fileUri)) {
                            map.putBoolean(fileUri, Utils.isFileExist(filePath));
                        }
                    }
                }
            }
        }
        promise.resolve(map);
    }

    @ReactMethod
    public void getSharedText(Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            try {
                Uri sharedUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                WritableArray array = Arguments.createArray();
                if (sharedUri != null) {
                    String uri = sharedUri.toString();
                    // A content uri is turned into a file path before its data is prepared, so the
                    // result key always carries a file path.
                    if (uri.contains("content://")) {
                        uri = Utils.getFileUriUsingContentUri(getReactApplicationContext(), uri);
                    }
                    WritableMap map = Arguments.createMap();
                    try {
                        map.putMap("file://" + uri, RecursiveFileObserver.prepareData(getReactApplicationContext(),
                                uri));
                        array.pushMap(map);
                        // The callback is invoked only when the uri was present and its data was
                        // prepared without error. A failure here means the callback is never
                        // invoked.
                        callback.invoke(array);
                    } catch (Exception e) {
                        log("error in getSharedText (SINGLE) while preparing data: " + e);
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                log("error in getSharedText (SINGLE): " + e);
                e.printStackTrace();
            }
            clearSharedText();
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            try {
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                WritableArray array = Arguments.createArray();
                if (uris != null) {
                    for (Uri url : uris) {
                        // Null entries are skipped, and any entry whose data preparation throws is
                        // also left out. The callback still runs once with the entries that
                        // succeeded.
                        if (url == null) {
                            continue;
                        }
                        String uri = url.toString();
                        if (uri.contains("content://")) {
                            uri = Utils.getFileUriUsingContentUri(getReactApplicationContext(), uri);
                        }
                        WritableMap map = Arguments.createMap();
                        try {
                            map.putMap("file://" + uri, RecursiveFileObserver.prepareData(getReactApplicationContext()
                                    , uri));
                            array.pushMap(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.invoke(array);
                }
            } catch (Exception e) {
                e.printStackTrace();
                log("error in getSharedText (MULTIPLE): " + e);
            }
            clearSharedText();
        }
    }

    /**
     * Removes only EXTRA_STREAM; the intent's action stays. A later getSharedText therefore reads
     * a null stream and invokes no callback, whether the action was single or multiple.
     */
    @ReactMethod
    public void clearSharedText() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.removeExtra(Intent.EXTRA_STREAM);
        }
    }

    /**
     * Broadcasts the setting-changed action tagged with this app's package name. The receivers
     * decide what to reload.
     */
    @ReactMethod
    public void appSettingsChanged() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_APP_SETTING_CHANGED);
        intent.putExtra("package", getReactApplicationContext().getPackageName());
        getReactApplicationContext().sendBroadcast(intent);
    }

    /**
     * Stops DownloadService, cancels the download notification after a delay, cancels the image
     * detection schedules and clears preferences. The preference clear keeps the URL keys and
     * metadataPorted.
     */
    @ReactMethod
    public void stopServices() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        getReactApplicationContext().stopService(new Intent(getReactApplicationContext(), DownloadService.class));
        // new Handler() binds to the calling thread's Looper. Cancelling the download notification
        // runs 500 ms after the stop request rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(NotificationUtils.DOWNLOAD_NOTIFICATION);
            }
        }, 500);
        ImageDetectingJobService.cancelSchedules(getReactApplicationContext());
        clearSharedPreference();
    }

    /**
     * Removes every download known to Fetch. The database rows are not touched here.
     */
    @ReactMethod
    public void stopAllDownlaads() {
        FetchImpl.getInstance(getReactApplicationContext()).getFetch().removeAll();
    }

    /**
     * Acts only when resource matches dao.getNextDownload(); otherwise nothing happens. A nonzero
     * jobId means Fetch is tracking the row, so the offline path also cancels that Fetch job. With
     * the service running, the cancel is sent by broadcast, by jobId or by resource.
     */
    @ReactMethod
    public void cancelDownload(String resource) {
        boolean isServiceRunning = Utils.isServiceRunning(getReactApplicationContext(),
                DownloadService.class);
        FileDownloadDAO dao = AppDatabase.getAppDatabase(getReactApplicationContext()).getFileDAO();
        FileDownloads dataToCancel = dao.getNextDownload();
        if (dataToCancel != null) {
            if (dataToCancel.getResource().equals(resource)) {
                int jobId = dataToCancel.getJobId();
                String previousStatus = dataToCancel.getStatus();
                String previousReason = dataToCancel.getPauseReason();
                if (jobId != 0) {
                    if (isServiceRunning) {
                        Intent intent = new Intent();
                        intent.putExtra("package", getReactApplicationContext().getPackageName());
                        intent.putExtra("jobId", jobId);
                        intent.setAction(DownloadService.CANCEL);
                        getReactApplicationContext().sendBroadcast(intent);
                    } else {
                        dataToCancel.setStatus("failed");
                        dataToCancel.setPauseReason("");
                        dataToCancel.setJobId(0);
                        dataToCancel.update(getReactApplicationContext());
                        // The next row is read after this one is saved as failed. If that row is
                        // paused with reason "manual", it takes over the cancelled row's old
                        // status and reason. For example, a cancelled "downloading"/"" row turns a
                        // paused/"manual" next row into "downloading"/"".
                        FileDownloads next = dao.getNextDownload();
                        if (next != null) {
                            if ("paused".equals(next.getStatus()) && "manual".equals(next.getPauseReason())) {
                                next.setStatus(previousStatus);
                                next.setPauseReason(previousReason);
                                next.update(getReactApplicationContext());
                            }
                        }
                        FetchImpl.getInstance(getReactApplicationContext()).getFetch().cancel(jobId);
                        String filePath = dataToCancel.getUri();
                        if (filePath != null) {
                            filePath = filePath.replace("file://", "");
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } else {
                    if (isServiceRunning) {
                        Intent intent = new Intent();
                        intent.putExtra("package", getReactApplicationContext().getPackageName());
                        intent.putExtra("resource", resource);
                        intent.setAction(DownloadService.CANCEL);
                        getReactApplicationContext().sendBroadcast(intent);
                    } else {
                        // A zero jobId means Fetch never had this row, so only the database row
                        // and the partial file are cleaned up.
                        dataToCancel.setStatus("failed");
                        dataToCancel.setPauseReason("");
                        dataToCancel.update(getReactApplicationContext());
                        FileDownloads next = dao.getNextDownload();
                        if (next != null) {
                            if ("paused".equals(next.getStatus()) && "manual".equals(next.getPauseReason())) {
                                next.setStatus(previousStatus);
                                next.setPauseReason(previousReason);
                                next.update(getReactApplicationContext());
                            }
                        }
                        String filePath = dataToCancel.getUri();
                        if (filePath != null) {
                            filePath = filePath.replace("file://", "");
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only recounts through FetchImpl; no download state changes.
     */
    @ReactMethod
    public void refreshDownloadNotification() throws Exception {
        FetchImpl.getInstance(getReactApplicationContext()).refreshCount();
    }

    /**
     * Builds the event payload from the Fetch download. The status goes out as the numeric value
     * of Fetch's status, and the byte count goes out as a double.
     */
    private WritableMap convertToMap(Download download) {
        WritableMap map = Arguments.createMap();
        map.putString("file", download.getFile());
        map.putInt("id", download.getId());
        map.putDouble("downloaded", download.getDownloaded());
        map.putInt("status", download.getStatus().getValue());
        return map;
    }

    @ReactMethod
    public void getDataOfFile(String filePath, Promise promise) {
        WritableMap map = Arguments.createMap();
        if (filePath == null) {
            promise.reject(new Exception("filePath is null"));
            return;
        }
        if (filePath.contains("file://")) {
            filePath = filePath.replace("file://", "");
        }
        if (filePath.contains("content://")) {
            filePath = Utils.getFileUriUsingContentUri(getReactApplicationContext(), filePath);
        }
        try {
            map.putMap("file://" + filePath, RecursiveFileObserver.prepareData(getReactApplicationContext(),
                    filePath));
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Emits nothing; JavaScript learns of new downloads from "newDownload" in onAdded instead.
     */
    @Override
    public void onQueued(@NotNull Download download, boolean waitingOnNetwork) {
    }

    /**
     * Emitted whenever Fetch is waiting for a network, and not affected by the pause-on-start
     * flag.
     */
    @Override
    public void onWaitingNetwork(@NotNull Download download) {
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("waitingForNetwork"
                , map);
    }

    @Override
    public void onAdded(@NotNull Download download) {
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("newDownload", map);
    }


    /**
     * Cancellation uses the same "onError" event name as real failures, so JavaScript has to tell
     * them apart by the status field.
     */
    @Override
    public void onCancelled(@NotNull Download download) {
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onError", map);
    }

    @Override
    public void onRemoved(@NotNull Download download) {
    }

    /**
     * Suppressed while the pause-on-start flag is set, like the other gated listeners in this
     * module.
     */
    @Override
    public void onCompleted(@NotNull Download download) {
        if (FetchImpl.getInstance(getReactApplicationContext()).isToBePausedOnStart()) {
            return;
        }
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onComplete", map);
    }

    @Override
    public void onDeleted(@NotNull Download download) {
    }

    @Override
    public void onDownloadBlockUpdated(@NotNull Download download, @NotNull DownloadBlock downloadBlock, int totalBlocks) {
    }

    /**
     * The Fetch error and throwable are not passed on; only the download map reaches JavaScript.
     */
    @Override
    public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error,
                        @Nullable Throwable throwable) {
        if (FetchImpl.getInstance(getReactApplicationContext()).isToBePausedOnStart()) {
            return;
        }
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onError", map);
    }

    /**
     * Not gated by the pause-on-start flag, so pauses are still reported while that flag is set.
     */
    @Override
    public void onPaused(@NotNull Download download) {
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onPaused", map);
    }

    /**
     * Mirrors downloadFile for uploads, with two differences. A first paused row with reason
     * "outOfStorage" is left alone as well as "manual". The service start is deferred until the
     * row update finishes. The added notification is refreshed on both paths.
     */
    @ReactMethod
    public void uploadFile(String filePath) {
        List<FileUploads> uploads = AppDatabase.getAppDatabase(reactContext).getFileUploadDAO()
                .getAllFileUploadsWithStatusNonObservable("paused");
        if (uploads.isEmpty()) {
            BackgroundUploadService.start(getReactApplicationContext());
            try {
                FirebaseUploader.getInstance(getReactApplicationContext()).callOnAdded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String previousReason = uploads.get(0).getPauseReason();
            boolean isServiceRunning = Utils.isServiceRunning(getReactApplicationContext(), BackgroundUploadService.class);
            if (!isServiceRunning) {
                if (!previousReason.equals("manual") && !previousReason.equals("outOfStorage")) {
                    FileUploads upload = uploads.get(0);
                    upload.setStatus("queued");
                    upload.setPauseReason("");
                    upload.update(getReactApplicationContext(),
                            () -> BackgroundUploadService.start(getReactApplicationContext()));
                }
            }
            try {
                FirebaseUploader.getInstance(getReactApplicationContext()).callOnAdded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception from the codec lookup rejects the promise instead of reaching the bridge.
     */
    @ReactMethod
    public void getAudioCodec(String filePath, Promise promise) {
        try {
            promise.resolve(Utils.getAudioCodec(filePath));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Not gated by the pause-on-start flag, in the same way as onPaused.
     */
    @Override
    public void onResumed(@NotNull Download download) {
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onResumed", map);
    }

    /**
     * Shared emitter used by the upload callbacks and the refresh callback.
     */
    private void fireEvent(String eventName, WritableMap data) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    /**
     * Translates uploader callbacks into "onUpload..." events. Most payloads wrap the row under
     * "data", and onQueued sends an array of rows. Every callback here converts its item
     * unconditionally except onPaused, which skips "data" when the item is null.
     */
    private Callbacks callbacks = new Callbacks() {
        @Override
        public void onQueued(FileUploads... fileUploads) {
            WritableArray array = Arguments.createArray();
            for (FileUploads upload : fileUploads) {
                array.pushMap(FileUploads.convertToMap(upload));
            }
            WritableMap map = Arguments.createMap();
            map.putArray("data", array);
            fireEvent("onUploadQueued", map);
        }

        @Override
        public void onProgress(int progress, FileUploads item) {
            WritableMap map = FileUploads.convertToMap(item);
            WritableMap parent = Arguments.createMap();
            parent.putInt("progress", progress);
            parent.putMap("data", map);
            fireEvent("onUploadProgress", parent);
        }

        @Override
        public void onPaused(boolean isPaused, String message, FileUploads item) {
            WritableMap map = Arguments.createMap();
            if (item != null) {
                map.putMap("data", FileUploads.convertToMap(item));
            }
            map.putBoolean("isPaused", isPaused);
            fireEvent("onUploadPaused", map);
        }

        @Override
        public void onResumed(boolean isResumed, FileUploads item) {
            WritableMap map = FileUploads.convertToMap(item);
            WritableMap parent = Arguments.createMap();
            parent.putBoolean("isResumed", isResumed);
            parent.putMap("data", map);
            fireEvent("onUploadResumed", parent);
        }

        @Override
        public void onFailure(Exception e, FileUploads item) {
            WritableMap map = FileUploads.convertToMap(item);
            WritableMap parent = Arguments.createMap();
            // The error text is the exception's localized message, which can be null.
            parent.putString("error", e.getLocalizedMessage());
            parent.putMap("data", map);
            fireEvent("onUploadFailed", parent);
        }

        @Override
        public void onSuccess(FileUploads item) {
            WritableMap map = FileUploads.convertToMap(item);
            WritableMap parent = Arguments.createMap();
            parent.putMap("data", map);
            fireEvent("onUploadCompleted", parent);
        }

        @Override
        public void onStart(FileUploads item) {
            WritableMap map = FileUploads.convertToMap(item);
            WritableMap parent = Arguments.createMap();
            parent.putMap("data", map);
            fireEvent("onUploadStarted", parent);
        }

        @Override
        public void onAdded() {
            fireEvent("onUploadAdded", Arguments.createMap());
        }
    };

    /**
     * Sends only the progress and the id. The id goes out as a double, unlike the int id in
     * convertToMap.
     */
    @Override
    public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        if (FetchImpl.getInstance(getReactApplicationContext()).isToBePausedOnStart()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putDouble("progress", download.getProgress());
        map.putDouble("id", download.getId());
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onProgress", map);
    }

    /**
     * Suppressed while the pause-on-start flag is set, so a download paused right away does not
     * report a start.
     */
    @Override
    public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        if (FetchImpl.getInstance(getReactApplicationContext()).isToBePausedOnStart()) {
            return;
        }
        WritableMap map = convertToMap(download);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onStart", map);
    }

    /**
     * onHostPause does nothing, so watching continues while the app is in the background and stops
     * only on host destroy.
     */
    @Override
    public void onHostResume() {
        // Watches the external storage tree, whose media the gallery calls list, for onFileChange.
        if (fileObserver == null) {
            fileObserver = new RecursiveFileObserver(reactContext, Environment.getExternalStorageDirectory().getPath());
        }
        fileObserver.startWatching();
    }

    @Override
    public void onHostPause() {
    }

    /**
     * The observer is kept, so the next host resume starts watching with the same instance.
     */
    @Override
    public void onHostDestroy() {
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
    }

    /**
     * Asks the media scanner to index the given uri. A bad uri or a send failure is only printed.
     */
    @ReactMethod
    public void refreshGallery(String uri) {
        try {
            getReactApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears everything and then writes back the three URL keys and metadataPorted. All other keys
     * are dropped, including "brand" from initialize, so they must be set again.
     */
    @ReactMethod
    public void clearSharedPreference() {
        SharedPreference preference = new SharedPreference(getReactApplicationContext());
        String url = preference.getString("url");
        String fetchKeyIvUrl = preference.getString("fetchKeyIvUrl");
        String uploadErrorUrl = preference.getString("uploadErrorUrl");
        boolean metadataPorted = preference.getBoolean("metadataPorted", false);
        preference.clear();
        preference.putString("url", url);
        preference.putString("fetchKeyIvUrl", fetchKeyIvUrl);
        preference.putString("uploadErrorUrl", uploadErrorUrl);
        preference.putBoolean("metadataPorted", metadataPorted);
    }

    /**
     * From API 28 it opens fingerprint enrollment, and on older versions the general settings.
     * NEW_TASK is required because the activity is started from the application context. Any
     * exception is swallowed.
     */
    @ReactMethod
    public void openFingerprintSettings() {
        try {
            Intent intent = new Intent();
            String action = Settings.ACTION_SETTINGS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                action = Settings.ACTION_FINGERPRINT_ENROLL;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(action);
            reactContext.startActivity(intent);
        } catch (Exception e) {

        }
    }


    /**
     * The JavaScript module is registered under the TAG value "FirebaseDownloadAndroid".
     */
    @Override
    public String getName() {
        return TAG;
    }
}
