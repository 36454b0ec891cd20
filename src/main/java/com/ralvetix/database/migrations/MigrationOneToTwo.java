/*
 * Runs when Room opens a file at version 1. It creates five tables, FileDownloads, Settings,
 * FileUploads, SyncedDirectories and GalleryMetadata, one statement after another on the database
 * it is given. No rows are copied or changed, so a file that already holds one of these tables
 * keeps its data.
 */
package com.ralvetix.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Moves the schema from 1 to 2 by creating the tables that no later migration touches, as
 * AppDatabase_Impl creates them. IF NOT EXISTS leaves a table that is already there untouched.
 */
public class MigrationOneToTwo extends Migration {
    public MigrationOneToTwo() {
        // Room picks this migration for a file at version 1 and then goes on from 2 with the later
        // ones; the migration tests open such a file at version 5.
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Every INTEGER column here is NOT NULL, so each insert must give stopDownload, jobId,
        // skipNetworkCheck and onlyOnWifi a value; the TEXT columns may stay null.
        database.execSQL("CREATE TABLE IF NOT EXISTS `FileDownloads` (`failReason` TEXT, `resource` TEXT NOT NULL, `uri` TEXT, `fileName` TEXT, `status` TEXT, `downloadQueuedOn` TEXT, `downloadStartedOn` TEXT, `downloadedOn` TEXT, `authToken` TEXT, `path` TEXT, `pauseReason` TEXT, `thumbnail_url` TEXT, `stopDownload` INTEGER NOT NULL, `jobId` INTEGER NOT NULL, `fileType` TEXT, `skipNetworkCheck` INTEGER NOT NULL, `onlyOnWifi` INTEGER NOT NULL, PRIMARY KEY(`resource`))");
        // AUTOINCREMENT makes SQLite hand out ever larger ids and never reuse one after a delete.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roamingEnabled` INTEGER NOT NULL, `userSynced` INTEGER NOT NULL, `dataFetchedForSync` INTEGER NOT NULL, `userId` TEXT, `contactSync` INTEGER NOT NULL, `networkMode` TEXT, `uploadEnabled` INTEGER NOT NULL, `troubleshootEnabled` INTEGER NOT NULL, `folders` TEXT, `uploadStatusLastUpdatedOn` REAL NOT NULL, `lastUploadedFileDate` REAL NOT NULL, `allowLargeFilesOnWifiOnly` INTEGER NOT NULL)");
        // These columns match the persisted fields of FileUploads: REAL for its double and float
        // fields, INTEGER NOT NULL for the 0/1 flags, and none for the @Ignore fields.
        database.execSQL("CREATE TABLE IF NOT EXISTS `FileUploads` (`resource` TEXT NOT NULL, `uri` TEXT, `fileName` TEXT, `status` TEXT, `lastModified` REAL NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `orientedHeight` REAL NOT NULL, `orientedWidth` REAL NOT NULL, `fileType` TEXT, `size` REAL NOT NULL, `duration` REAL NOT NULL, `album` TEXT, `artist` TEXT, `genre` TEXT, `title` TEXT, `pauseReason` TEXT, `onlyOnWifi` INTEGER NOT NULL, `skipNetworkCheck` INTEGER NOT NULL, `spaceReserved` INTEGER NOT NULL, `MD5` TEXT, `path` TEXT, `metadata` TEXT, PRIMARY KEY(`resource`))");
        // Keyed by bucketId, so each bucket has at most one row.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncedDirectories` (`bucketId` TEXT NOT NULL, `allContentRead` INTEGER NOT NULL, `lastRead` INTEGER NOT NULL, PRIMARY KEY(`bucketId`))");
        // Each timestamp takes two INTEGER NOT NULL columns, one ending in ___seconds and one in
        // ___nanoseconds. Every INTEGER column here is NOT NULL, so a row needs all of them, while
        // the TEXT columns may be left null.
        database.execSQL("CREATE TABLE IF NOT EXISTS `GalleryMetadata` (`_id` TEXT NOT NULL, `aggregateId` TEXT, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `ext` TEXT, `initialSize` INTEGER NOT NULL, `deviceId` TEXT, `fileUri` TEXT, `name` TEXT, `lower_name` TEXT, `type` TEXT, `collections` TEXT, `resource_url` TEXT, `resource_name` TEXT, `resource_width` INTEGER NOT NULL, `resource_height` INTEGER NOT NULL, `resource_md5Hash` TEXT, `resource_duration` INTEGER NOT NULL, `resource_size` INTEGER NOT NULL, `resource_rotation` INTEGER NOT NULL, `resource_lastModified` INTEGER NOT NULL, `thumbnail_uploaded` INTEGER NOT NULL, `thumbnail_url` TEXT, `thumbnail_width` INTEGER NOT NULL, `thumbnail_height` INTEGER NOT NULL, `thumbnailRequired` INTEGER NOT NULL, `converted_jpeg_url` TEXT, `converted_width` INTEGER NOT NULL, `converted_height` INTEGER NOT NULL, `converted_jpeg_uploaded` INTEGER NOT NULL, `converted_mp4_uploaded` INTEGER NOT NULL, `converted_mp4_url` TEXT, `converted_mp4_size` INTEGER NOT NULL, `converted_jpeg_size` INTEGER NOT NULL, `_updatedOn___seconds` INTEGER NOT NULL, `_updatedOn___nanoseconds` INTEGER NOT NULL, `uploadedOn___seconds` INTEGER NOT NULL, `uploadedOn___nanoseconds` INTEGER NOT NULL, `acceptedOn___seconds` INTEGER NOT NULL, `acceptedOn___nanoseconds` INTEGER NOT NULL, `postedOn___seconds` INTEGER NOT NULL, `postedOn___nanoseconds` INTEGER NOT NULL, `_createdOn___seconds` INTEGER NOT NULL, `_createdOn___nanoseconds` INTEGER NOT NULL, `_createdBy___id` TEXT, `_createdBy__name` TEXT, `_createdBy__firebaseUid` TEXT, `postedBy___id` TEXT, `postedBy__name` TEXT, `postedBy__firebaseUid` TEXT, `group___id` TEXT, `pictureOfDay` INTEGER NOT NULL, `spaceReserved` INTEGER NOT NULL, `gallery` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `private` INTEGER NOT NULL, `empty` INTEGER NOT NULL, `exported` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
    }
}
