/*
 * Room DAO for Metadata rows. It runs caller-built SQL into a list and inserts any number of rows,
 * where a primary-key clash replaces the old row.
 */
package com.ralvetix.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface MetadataDao {

    @RawQuery
    List<Metadata> execMetadataRawQuery(SupportSQLiteQuery query);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMetadata(Metadata... metadata);

}
