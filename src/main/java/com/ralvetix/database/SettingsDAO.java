/*
 * Room DAO for the Settings table. Every typed query targets row id 1, updateSettingInformation
 * matches rows by the entity's primary key, and execSettingQuery runs caller-built SQL.
 */
package com.ralvetix.database;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface SettingsDAO {

    @Update
    void updateSettingInformation(Settings entries);

    /**
     * Returns null when no row with id 1 exists.
     */
    @Query("SELECT * FROM Settings WHERE id = 1")
    Settings getAllSetting();

    @RawQuery
    List<Settings> execSettingQuery(SupportSQLiteQuery query);

    @Query("SELECT roamingEnabled FROM Settings WHERE id=1")
    int getRoaming();

    @Query("SELECT networkMode FROM Settings WHERE id=1")
    String getNetworkMode();

    @Query("UPDATE Settings SET dataFetchedForSync = 0 WHERE id = 1")
    void unsetDataFetched();

    @Query("UPDATE Settings SET userSynced = 1 WHERE id = 1")
    void setUserSynced();
}
