/*
 * Defines a Room entity that keeps one row per bucketId, which is the primary key. allContentRead
 * is an int flag that the DAO's listing query treats as set when it equals 1, and lastRead is a
 * long; both start at 0. An instance can save itself through the app database's synced-directories
 * DAO, which replaces any existing row with the same bucketId. It can also be flattened into a
 * React Native WritableMap.
 */
package com.ralvetix.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.jetbrains.annotations.NotNull;

@Entity
public class SyncedDirectories {
    @NonNull
    @PrimaryKey
    private String bucketId;
    private int allContentRead=0;
    private long lastRead = 0;

    public SyncedDirectories(){}

    @Ignore
    public SyncedDirectories(@NotNull String bucketId, long lastRead, int allContentRead) {
        this.bucketId = bucketId;
        this.lastRead = lastRead;
        this.allContentRead = allContentRead;
    }

    @NonNull
    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(@NonNull String bucketId) {
        this.bucketId = bucketId;
    }

    public int getAllContentRead() {
        return allContentRead;
    }

    public void setAllContentRead(int allContentRead) {
        this.allContentRead = allContentRead;
    }

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    @Ignore
    public synchronized SyncedDirectories insert(Context context) {
        AppDatabase db = AppDatabase.getAppDatabase(context);
        db.getSyncedDirectoriesDAO().insertSyncedDirectory(this);
        return this;
    }

    @Ignore
    public static WritableMap convertToMap(SyncedDirectories syncedDirectory) {
        WritableMap map = Arguments.createMap();
        // A null argument yields an empty map rather than null.
        if (syncedDirectory != null) {
            map.putString("bucketId", syncedDirectory.getBucketId());
            map.putInt("allContentRead", syncedDirectory.getAllContentRead());
            // WritableMap has no long setter, so lastRead is widened to a double, which stays
            // exact up to 2^53.
            map.putDouble("lastRead", syncedDirectory.getLastRead());
        }
        return map;
    }

    @Override
    public String toString() {
        return "SyncedDirectories{" +
                "bucketId='" + bucketId + '\'' +
                ", allContentRead=" + allContentRead +
                ", lastRead=" + lastRead +
                '}';
    }
}
