/*
 * Implements the SyncedDirectories DAO on Room with blocking calls that run on the caller's
 * thread. The insert adapter and the delete-all statement are compiled once in the constructor and
 * reused by every call. Writes wrap them in a transaction that commits only when execution
 * completes without throwing. Reads bind any parameters into a pooled query, walk the cursor, and
 * in finally close it and return the query to the pool. The raw-query path maps each row through a
 * lenient converter that leaves absent columns at the entity's defaults.
 */
package com.ralvetix.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncedDirectoriesDAO_Impl implements SyncedDirectoriesDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncedDirectories> __insertionAdapterOfSyncedDirectories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SyncedDirectoriesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncedDirectories = new EntityInsertionAdapter<SyncedDirectories>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a conflicting row with the same bucketId and then inserts the new
        // one, so this insert acts as an upsert.
        return "INSERT OR REPLACE INTO `SyncedDirectories` (`bucketId`,`allContentRead`,`lastRead`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncedDirectories value) {
        // A null bucketId is bound as SQL NULL.
        if (value.getBucketId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBucketId());
        }
        stmt.bindLong(2, value.getAllContentRead());
        // lastRead is stored as an integer through bindLong and read back with getLong, so it
        // keeps its full long range.
        stmt.bindLong(3, value.getLastRead());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SyncedDirectories";
        return _query;
      }
    };
  }

  @Override
  public void insertSyncedDirectory(final SyncedDirectories syncedDirectories) {
    // Fails fast inside a suspending Room transaction, because this call blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSyncedDirectories.insert(syncedDirectories);
      __db.setTransactionSuccessful();
    } finally {
      // Rolls back if insert threw, since setTransactionSuccessful was then never reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally after it ends, so it
    // returns to the shared slot even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, and on an empty table it simply affects zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<String> getAllSyncedDirectories() {
    final String _sql = "SELECT bucketId FROM SyncedDirectories WHERE allContentRead=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized from getCount, and when no row has allContentRead equal to 1 the
      // result is an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is bucketId, the only column the query projects.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getLastReadDate(String bucketId) {
    final String _sql = "SELECT lastRead FROM SyncedDirectories WHERE bucketId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null bucketId binds NULL, and because bucketId = NULL never matches in SQL, the method
    // falls through to the 0 result below.
    if (bucketId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bucketId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Only the first row is read, and since bucketId is the primary key there is at most one
      // matching row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // An unknown bucket returns 0, the same value as a stored lastRead of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncedDirectories> execSyncDirectoriesRawQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller owns the query, so only the cursor is closed afterwards and the query object is
    // not released.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<SyncedDirectories> _result = new ArrayList<SyncedDirectories>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncedDirectories _item = __entityCursorConverter_comRalvetixDatabaseSyncedDirectories(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Sets each field only when its column is present in the cursor, so SELECT bucketId FROM
  // SyncedDirectories yields entities with allContentRead and lastRead left at 0.
  private SyncedDirectories __entityCursorConverter_comRalvetixDatabaseSyncedDirectories(Cursor cursor) {
    final int columnIndexOfBucketId = cursor.getColumnIndex("bucketId");
    final int columnIndexOfAllContentRead = cursor.getColumnIndex("allContentRead");
    final int columnIndexOfLastRead = cursor.getColumnIndex("lastRead");
    final SyncedDirectories _entity = new SyncedDirectories();
    final String _tmpBucketId;
    if (columnIndexOfBucketId != -1) {
      _tmpBucketId = cursor.getString(columnIndexOfBucketId);
      _entity.setBucketId(_tmpBucketId);
    }
    final int _tmpAllContentRead;
    if (columnIndexOfAllContentRead != -1) {
      _tmpAllContentRead = cursor.getInt(columnIndexOfAllContentRead);
      _entity.setAllContentRead(_tmpAllContentRead);
    }
    final long _tmpLastRead;
    if (columnIndexOfLastRead != -1) {
      // lastRead is read with getLong, matching the bindLong used by the insert adapter.
      _tmpLastRead = cursor.getLong(columnIndexOfLastRead);
      _entity.setLastRead(_tmpLastRead);
    }
    return _entity;
 }
}
