/*
 * Implements RawQueries over a RoomDatabase, running each query through a cursor that is closed in
 * every path. execRawQuery returns a fresh Object if any row came back and null otherwise.
 * executeRawCountQuerey returns column 0 of the first row as an int, or 0 when there are no rows.
 */
package com.ralvetix.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class RawQueries_Impl implements RawQueries {
  private final RoomDatabase __db;

  public RawQueries_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object execRawQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Row contents are never read; only the existence of a first row decides the result.
      if(_cursor.moveToFirst()) {
        return new Object();
      } else  {
        return null;
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int executeRawCountQuerey(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The count comes from the first column, e.g. SELECT COUNT(*) over three rows yields 3.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
