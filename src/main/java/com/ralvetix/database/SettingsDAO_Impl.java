/*
 * Implements the settings DAO on Room with blocking calls that run on the caller's thread, and
 * every fixed query targets only the row whose id is 1. Each write runs in its own transaction,
 * which commits only if the statement finishes without throwing. The full-row update binds every
 * column from a Settings object, while two reusable statements set userSynced to 1 and
 * dataFetchedForSync to 0 on row 1. Reads open a cursor on row 1 and copy its columns into a
 * Settings, an int or a String, then close the cursor and return the pooled query in finally. A
 * raw-query path maps any number of rows and leaves columns the query lacks at the entity's
 * defaults.
 */
package com.ralvetix.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods share the one database handle; the update adapter and both shared statements are
 * built once in the constructor and reused on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDAO_Impl implements SettingsDAO {
  private final RoomDatabase __db;

  // Holds the compiled full-row UPDATE, and handle() binds a Settings into it and executes it.
  private final EntityDeletionOrUpdateAdapter<Settings> __updateAdapterOfSettings;

  // acquire() hands out the cached compiled statement, or a fresh one if another caller still
  // holds it, and release() gives it back.
  private final SharedSQLiteStatement __preparedStmtOfSetUserSynced;

  private final SharedSQLiteStatement __preparedStmtOfUnsetDataFetched;

  public SettingsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfSettings = new EntityDeletionOrUpdateAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT changes only the row whose id equals the 14th binding, and if no such
        // row exists nothing is written and nothing is inserted. A constraint failure throws, so
        // setTransactionSuccessful is skipped and the transaction rolls back.
        return "UPDATE OR ABORT `Settings` SET `id` = ?,`roamingEnabled` = ?,`userSynced` = ?,`dataFetchedForSync` = ?,`userId` = ?,`contactSync` = ?,`networkMode` = ?,`uploadEnabled` = ?,`troubleshootEnabled` = ?,`folders` = ?,`uploadStatusLastUpdatedOn` = ?,`lastUploadedFileDate` = ?,`allowLargeFilesOnWifiOnly` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        // Bind positions follow the order of the SET list, so reordering the columns in the query
        // means renumbering every line here.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRoamingEnabled());
        stmt.bindLong(3, value.getUserSynced());
        stmt.bindLong(4, value.getDataFetchedForSync());
        // Nullable text columns bind SQL NULL when the field is null, so a null userId,
        // networkMode or folders is stored as NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        stmt.bindLong(6, value.getContactSync());
        if (value.getNetworkMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNetworkMode());
        }
        stmt.bindLong(8, value.getUploadEnabled());
        stmt.bindLong(9, value.getTroubleshootEnabled());
        if (value.getFolders() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFolders());
        }
        // Both date fields are bound as doubles, matching the getDouble reads in the two read
        // paths below.
        stmt.bindDouble(11, value.getUploadStatusLastUpdatedOn());
        stmt.bindDouble(12, value.getLastUploadedFileDate());
        stmt.bindLong(13, value.getAllowLargeFilesOnWifiOnly());
        // The id is bound a second time for the WHERE clause, so an object whose id is 5 updates
        // row 5, not row 1, which is the row the getters read.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfSetUserSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This query takes no parameters and is fixed to row 1, so the shared statement can be
        // reused without rebinding.
        final String _query = "UPDATE Settings SET userSynced = 1 WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUnsetDataFetched = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Settings SET dataFetchedForSync = 0 WHERE id = 1";
        return _query;
      }
    };
  }

  @Override
  public void updateSettingInformation(final Settings settings) {
    // Fails fast if called inside a suspending Room transaction, because this method blocks on the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() reports how many rows it changed, but the count is dropped here, so callers
      // cannot tell from this void method whether the row existed.
      __updateAdapterOfSettings.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful ran and otherwise rolls back, for example when handle
      // throws.
      __db.endTransaction();
    }
  }

  @Override
  public void setUserSynced() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released inside finally after the
    // transaction ends, so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUserSynced.acquire();
    __db.beginTransaction();
    try {
      // Changes at most row 1, and if that row is absent it changes zero rows without raising an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetUserSynced.release(_stmt);
    }
  }

  @Override
  public void unsetDataFetched() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnsetDataFetched.acquire();
    __db.beginTransaction();
    try {
      // Same pattern as setUserSynced: at most row 1 changes, and a missing row is a silent no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnsetDataFetched.release(_stmt);
    }
  }

  @Override
  public Settings getAllSetting() {
    final String _sql = "SELECT * FROM Settings WHERE id = 1";
    // The query takes zero bind arguments, and the pooled query object must be released in finally
    // or it is never returned to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups are strict, so if SELECT * lacks any of these columns the call throws here,
      // unlike the lenient converter used by execSettingQuery.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRoamingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "roamingEnabled");
      final int _cursorIndexOfUserSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "userSynced");
      final int _cursorIndexOfDataFetchedForSync = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFetchedForSync");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfContactSync = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSync");
      final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
      final int _cursorIndexOfUploadEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadEnabled");
      final int _cursorIndexOfTroubleshootEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "troubleshootEnabled");
      final int _cursorIndexOfFolders = CursorUtil.getColumnIndexOrThrow(_cursor, "folders");
      final int _cursorIndexOfUploadStatusLastUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatusLastUpdatedOn");
      final int _cursorIndexOfLastUploadedFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUploadedFileDate");
      final int _cursorIndexOfAllowLargeFilesOnWifiOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "allowLargeFilesOnWifiOnly");
      final Settings _result;
      // Only the first row of the cursor is read.
      if(_cursor.moveToFirst()) {
        _result = new Settings();
        final int _tmpId;
        // getInt returns 0 for a NULL column, so the int fields come back as 0 rather than
        // failing.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRoamingEnabled;
        _tmpRoamingEnabled = _cursor.getInt(_cursorIndexOfRoamingEnabled);
        _result.setRoamingEnabled(_tmpRoamingEnabled);
        final int _tmpUserSynced;
        _tmpUserSynced = _cursor.getInt(_cursorIndexOfUserSynced);
        _result.setUserSynced(_tmpUserSynced);
        final int _tmpDataFetchedForSync;
        _tmpDataFetchedForSync = _cursor.getInt(_cursorIndexOfDataFetchedForSync);
        _result.setDataFetchedForSync(_tmpDataFetchedForSync);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpContactSync;
        _tmpContactSync = _cursor.getInt(_cursorIndexOfContactSync);
        _result.setContactSync(_tmpContactSync);
        final String _tmpNetworkMode;
        _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
        _result.setNetworkMode(_tmpNetworkMode);
        final int _tmpUploadEnabled;
        _tmpUploadEnabled = _cursor.getInt(_cursorIndexOfUploadEnabled);
        _result.setUploadEnabled(_tmpUploadEnabled);
        final int _tmpTroubleshootEnabled;
        _tmpTroubleshootEnabled = _cursor.getInt(_cursorIndexOfTroubleshootEnabled);
        _result.setTroubleshootEnabled(_tmpTroubleshootEnabled);
        final String _tmpFolders;
        _tmpFolders = _cursor.getString(_cursorIndexOfFolders);
        _result.setFolders(_tmpFolders);
        final double _tmpUploadStatusLastUpdatedOn;
        _tmpUploadStatusLastUpdatedOn = _cursor.getDouble(_cursorIndexOfUploadStatusLastUpdatedOn);
        _result.setUploadStatusLastUpdatedOn(_tmpUploadStatusLastUpdatedOn);
        final double _tmpLastUploadedFileDate;
        _tmpLastUploadedFileDate = _cursor.getDouble(_cursorIndexOfLastUploadedFileDate);
        _result.setLastUploadedFileDate(_tmpLastUploadedFileDate);
        final int _tmpAllowLargeFilesOnWifiOnly;
        _tmpAllowLargeFilesOnWifiOnly = _cursor.getInt(_cursorIndexOfAllowLargeFilesOnWifiOnly);
        _result.setAllowLargeFilesOnWifiOnly(_tmpAllowLargeFilesOnWifiOnly);
      } else {
        // When row 1 has not been written yet, callers receive null rather than a default
        // Settings.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRoaming() {
    final String _sql = "SELECT roamingEnabled FROM Settings WHERE id=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing row gives 0, the same value as a stored roamingEnabled of 0, so callers cannot
        // tell the two cases apart.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getNetworkMode() {
    final String _sql = "SELECT networkMode FROM Settings WHERE id=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // getString gives null for a NULL column.
        _result = _cursor.getString(0);
      } else {
        // So callers get null both when row 1 is missing and when its networkMode is NULL.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Settings> execSettingQuery(SupportSQLiteQuery query) {
    // The caller built and owns the query, so only the cursor is closed here and the query object
    // is not released.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is presized from getCount, and a query that matches nothing returns an empty
      // list, never null.
      final List<Settings> _result = new ArrayList<Settings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each row goes through the lenient converter, so a projection that names only some of the
        // columns still maps without throwing.
        final Settings _item = __entityCursorConverter_comRalvetixDatabaseSettings(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Finds each column by name and sets a field only when getColumnIndex finds it, that is, returns
  // something other than -1, while absent fields keep whatever new Settings() starts with. For
  // example, SELECT id, networkMode FROM Settings yields objects with only those two fields set.
  private Settings __entityCursorConverter_comRalvetixDatabaseSettings(Cursor cursor) {
    final int columnIndexOfId = cursor.getColumnIndex("id");
    final int columnIndexOfRoamingEnabled = cursor.getColumnIndex("roamingEnabled");
    final int columnIndexOfUserSynced = cursor.getColumnIndex("userSynced");
    final int columnIndexOfDataFetchedForSync = cursor.getColumnIndex("dataFetchedForSync");
    final int columnIndexOfUserId = cursor.getColumnIndex("userId");
    final int columnIndexOfContactSync = cursor.getColumnIndex("contactSync");
    final int columnIndexOfNetworkMode = cursor.getColumnIndex("networkMode");
    final int columnIndexOfUploadEnabled = cursor.getColumnIndex("uploadEnabled");
    final int columnIndexOfTroubleshootEnabled = cursor.getColumnIndex("troubleshootEnabled");
    final int columnIndexOfFolders = cursor.getColumnIndex("folders");
    final int columnIndexOfUploadStatusLastUpdatedOn = cursor.getColumnIndex("uploadStatusLastUpdatedOn");
    final int columnIndexOfLastUploadedFileDate = cursor.getColumnIndex("lastUploadedFileDate");
    final int columnIndexOfAllowLargeFilesOnWifiOnly = cursor.getColumnIndex("allowLargeFilesOnWifiOnly");
    final Settings _entity = new Settings();
    final int _tmpId;
    if (columnIndexOfId != -1) {
      _tmpId = cursor.getInt(columnIndexOfId);
      _entity.setId(_tmpId);
    }
    final int _tmpRoamingEnabled;
    if (columnIndexOfRoamingEnabled != -1) {
      _tmpRoamingEnabled = cursor.getInt(columnIndexOfRoamingEnabled);
      _entity.setRoamingEnabled(_tmpRoamingEnabled);
    }
    final int _tmpUserSynced;
    if (columnIndexOfUserSynced != -1) {
      _tmpUserSynced = cursor.getInt(columnIndexOfUserSynced);
      _entity.setUserSynced(_tmpUserSynced);
    }
    final int _tmpDataFetchedForSync;
    if (columnIndexOfDataFetchedForSync != -1) {
      _tmpDataFetchedForSync = cursor.getInt(columnIndexOfDataFetchedForSync);
      _entity.setDataFetchedForSync(_tmpDataFetchedForSync);
    }
    final String _tmpUserId;
    if (columnIndexOfUserId != -1) {
      _tmpUserId = cursor.getString(columnIndexOfUserId);
      _entity.setUserId(_tmpUserId);
    }
    final int _tmpContactSync;
    if (columnIndexOfContactSync != -1) {
      _tmpContactSync = cursor.getInt(columnIndexOfContactSync);
      _entity.setContactSync(_tmpContactSync);
    }
    final String _tmpNetworkMode;
    if (columnIndexOfNetworkMode != -1) {
      _tmpNetworkMode = cursor.getString(columnIndexOfNetworkMode);
      _entity.setNetworkMode(_tmpNetworkMode);
    }
    final int _tmpUploadEnabled;
    if (columnIndexOfUploadEnabled != -1) {
      _tmpUploadEnabled = cursor.getInt(columnIndexOfUploadEnabled);
      _entity.setUploadEnabled(_tmpUploadEnabled);
    }
    final int _tmpTroubleshootEnabled;
    if (columnIndexOfTroubleshootEnabled != -1) {
      _tmpTroubleshootEnabled = cursor.getInt(columnIndexOfTroubleshootEnabled);
      _entity.setTroubleshootEnabled(_tmpTroubleshootEnabled);
    }
    final String _tmpFolders;
    if (columnIndexOfFolders != -1) {
      _tmpFolders = cursor.getString(columnIndexOfFolders);
      _entity.setFolders(_tmpFolders);
    }
    final double _tmpUploadStatusLastUpdatedOn;
    if (columnIndexOfUploadStatusLastUpdatedOn != -1) {
      // Date columns are read as doubles, the same type the update adapter binds them with.
      _tmpUploadStatusLastUpdatedOn = cursor.getDouble(columnIndexOfUploadStatusLastUpdatedOn);
      _entity.setUploadStatusLastUpdatedOn(_tmpUploadStatusLastUpdatedOn);
    }
    final double _tmpLastUploadedFileDate;
    if (columnIndexOfLastUploadedFileDate != -1) {
      _tmpLastUploadedFileDate = cursor.getDouble(columnIndexOfLastUploadedFileDate);
      _entity.setLastUploadedFileDate(_tmpLastUploadedFileDate);
    }
    final int _tmpAllowLargeFilesOnWifiOnly;
    if (columnIndexOfAllowLargeFilesOnWifiOnly != -1) {
      _tmpAllowLargeFilesOnWifiOnly = cursor.getInt(columnIndexOfAllowLargeFilesOnWifiOnly);
      _entity.setAllowLargeFilesOnWifiOnly(_tmpAllowLargeFilesOnWifiOnly);
    }
    return _entity;
 }
}
