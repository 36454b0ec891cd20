/*
 * Declares the access contract for the SyncedDirectories table, and the implementation below runs
 * each call as a blocking call on the caller's thread.
 */
package com.ralvetix.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface SyncedDirectoriesDAO {
    /**
     * REPLACE removes any existing row with the same bucketId before inserting, so saving the same
     * bucket twice leaves one row holding the latest values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSyncedDirectory(SyncedDirectories syncedDirectories);

    @Query("DELETE FROM SyncedDirectories")
    void deleteAll();

    @Query("SELECT bucketId FROM SyncedDirectories WHERE allContentRead=1")
    List<String> getAllSyncedDirectories();

    /**
     * Returns 0 when no row matches.
     */
    @Query("SELECT lastRead FROM SyncedDirectories WHERE bucketId = :bucketId")
    long getLastReadDate(String bucketId);

    @RawQuery
    List<SyncedDirectories> execSyncDirectoriesRawQuery(SupportSQLiteQuery query);
}
