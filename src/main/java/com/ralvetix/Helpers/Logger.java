package com.ralvetix.Helpers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class Logger {
    private static final String TAG = "Logger";
    private static final String LOG_COLLECTION = "user_logs";
    private CollectionReference logsRef;
    private String module;
    private String deviceId;

    private Logger(@NotNull String module, @NotNull String deviceId) {
        this.module = module;
        this.deviceId = deviceId;
        this.logsRef = FirebaseFirestore.getInstance().collection(LOG_COLLECTION);
    }

    private String getUserId() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        return firebaseUser == null ? null : firebaseUser.getUid();
    }

    public static Logger getLogger(@NotNull Context context, @NotNull String module) {
        String deviceId = Utils.getDeviceUniqueId(context);
        return new Logger(module, deviceId);
    }

    /**
     * The uid is nested under user as firebaseUid. _createdOn is filled in by the server when the
     * write lands, not taken from the device clock.
     */
    @NonNull
    private Map<String, Object> createData(@NotNull String userId, @NotNull String deviceId, @NotNull String module, @NotNull String log) {
        Map<String, Object> data = new HashMap<>();

        Map<String, Object> userMap = new HashMap<>();

        userMap.put("firebaseUid", userId);


        data.put("device", deviceId);
        data.put("_createdOn", FieldValue.serverTimestamp());
        data.put("user", userMap);
        data.put("module", module);
        data.put("log", log);

        return data;
    }

    public void log(String log) {
        log(this.module, log);
    }

    public void log(String module, String log) {

        String userId = getUserId();

        // Entries are dropped silently when nobody is signed in or any part is null.
        if (userId == null || module == null || log == null || deviceId == null) return;

        Map<String, Object> data = createData(userId, deviceId, module, log);
        // The write is not awaited; a failure only reaches the debug log.
        logsRef.document().set(data).addOnFailureListener(e -> Log.d(TAG, "onFailure: " + e.getMessage()));
    }

}
