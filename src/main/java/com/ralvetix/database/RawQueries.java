/*
 * Room DAO for caller-built SQL: one method returns a generic object, the other an integer count.
 */
package com.ralvetix.database;

import androidx.room.Dao;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

@Dao
public interface RawQueries {
    @RawQuery
    Object execRawQuery(SupportSQLiteQuery query);

    @RawQuery
    int executeRawCountQuerey(SupportSQLiteQuery query);
}
