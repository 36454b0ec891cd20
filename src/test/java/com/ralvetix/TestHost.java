package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvetix.Helpers.Theme;
import com.ralvetix.Helpers.VolleySingleton;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FirebaseUploader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The host's part for the tests: the app's server stand-in, a signed-in user and the module created
 * through its package and initialized as JS does. The module's singletons live for the process, so
 * each host starts from fresh ones.
 */
final class TestHost {

    static final String USER = "user-1";
    static AppServer server;

    final Application app = RuntimeEnvironment.getApplication();
    final ReactApplicationContext context = new ReactApplicationContext(app);
    RNFirebaseDownloadAndroidModule module;

    static TestHost start() throws Exception {
        TestHost host = new TestHost();
        host.resetSingletons();
        if (server == null) {
            server = new AppServer().start();
        }
        FirebaseAuth.getInstance().signInWithCustomToken(USER);
        host.module = (RNFirebaseDownloadAndroidModule) new RNFirebaseDownloadAndroidPackage()
                .createNativeModules(host.context).get(0);
        host.module.initialize();
        host.module.initialize(server.getBaseUrl(), Arguments.createMap(), Arguments.createMap());
        return host;
    }

    private void resetSingletons() throws Exception {
        AppDatabase database = (AppDatabase) staticField(AppDatabase.class, "INSTANCE").get(null);
        if (database != null) {
            database.close();
        }
        for (Class<?> type : new Class<?>[]{AppDatabase.class, FetchImpl.class, FirebaseUploader.class,
                VolleySingleton.class, Theme.class}) {
            staticField(type, "INSTANCE").set(null, null);
        }
        staticField(FirebaseUploader.class, "API").set(null, null);
        staticField(FirebaseUploader.class, "encData").set(null, null);
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper, where Volley, Fetch, Task and AsyncTask callbacks land, until done. */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for half a second, so that what should not happen has had its time. */
    void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Gives the device this active network (null: none) and tells the app, as the system does. */
    void network(NetworkInfo network) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Resolves or rejects through the given call and gives back what the promise got. */
    Object call(Consumer<Promise> method) {
        AtomicReference<Object> result = new AtomicReference<>();
        method.accept(new Promise() {
            @Override
            public void resolve(Object value) {
                result.set(value == null ? "null" : value);
            }

            @Override
            public void reject(Throwable throwable) {
                result.set(throwable);
            }
        });
        waitFor("the promise", () -> result.get() != null);
        return result.get();
    }

    /** Runs SQL through the module's executeQuery, as JS does. */
    Object sql(String query, Object... args) {
        WritableArray filter = Arguments.createArray();
        for (Object arg : args) {
            if (arg == null) {
                filter.pushNull();
            } else if (arg instanceof Number) {
                filter.pushDouble(((Number) arg).doubleValue());
            } else {
                filter.pushString(arg.toString());
            }
        }
        return call(promise -> module.executeQuery(query, filter, promise));
    }

    /** Inserts a row through executeQuery as JS does: the given columns, 0 in the other NOT NULL ones. */
    Object insert(String table, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        try (Cursor info = AppDatabase.getAppDatabase(app).getOpenHelper().getReadableDatabase()
                .query("PRAGMA table_info(" + table + ")")) {
            while (info.moveToNext()) {
                if (info.getInt(3) == 1 && info.isNull(4) && info.getInt(5) == 0) {
                    row.put(info.getString(1), 0);
                }
            }
        }
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return sql("INSERT INTO " + table + " (`" + String.join("`, `", row.keySet()) + "`) VALUES ("
                + "?, ".repeat(row.size() - 1) + "?)", row.values().toArray());
    }

    /** Puts the bytes in the storage stand-in's bucket and gives the server stand-in's URL for them. */
    String store(String path, byte[] bytes) throws Exception {
        File file = new File(System.getProperty("firebase.storage.bucket", "target/bucket"), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return "http://127.0.0.1:" + server.getPort() + "/storage/" + path;
    }

    /** The exception, key and IV that the app's key fetch for the signed-in user calls back with. */
    Object[] fetchKey() {
        Object[] result = new Object[4];
        FirebaseUploader.fetchEncryptionKeyAndIV(context, (e, key, iv) -> {
            result[0] = e;
            result[1] = key;
            result[2] = iv;
            result[3] = true;
        });
        waitFor("the key", () -> result[3] != null);
        return result;
    }

    /** The signed-in user's key, from the server through the app. */
    String userKey() {
        return (String) fetchKey()[1];
    }

    static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /** AES/CTR as the app uses it: the 32-character key, and its first 16 characters as IV. */
    static byte[] crypt(int mode, byte[] bytes, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.substring(0, Constants.AES_CTR_IV_LENGTH).getBytes()));
        return cipher.doFinal(bytes);
    }

    /** The Metadata row of a resource as JS reads it, or null once it is gone. */
    ReadableMap metadata(String id) {
        ReadableArray rows = (ReadableArray) sql("SELECT * FROM Metadata WHERE _id = ?", id);
        return rows.size() == 0 ? null : rows.getMap(0);
    }

    /** Asserts that the posted notifications have actions and that each is an immutable broadcast to this app. */
    void assertActionsStayInTheApp() {
        int actions = 0;
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                assertTrue(shadowOf(action.actionIntent).isImmutable());
                assertEquals(app.getPackageName(), shadowOf(action.actionIntent).getSavedIntent().getPackage());
                actions++;
            }
        }
        assertTrue(actions > 0);
    }

    List<Object> events(String name) {
        List<Object> payloads = new ArrayList<>();
        for (Map.Entry<String, Object> event : context.getEmittedEvents()) {
            if (event.getKey().equals(name)) {
                payloads.add(event.getValue());
            }
        }
        return payloads;
    }

    /** Starts the service that the code asked for, as the system does, and lists it as running. */
    <T extends Service> T startRequestedService(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(type.getSimpleName() + " was not asked for", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, type);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(manager.getRunningServices(100));
        running.add(info);
        shadowOf(manager).setServices(running);
        return service;
    }

    static WritableMap map(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Number) {
                map.putDouble((String) keysAndValues[i], ((Number) value).doubleValue());
            } else {
                map.putString((String) keysAndValues[i], (String) value);
            }
        }
        return map;
    }
}
