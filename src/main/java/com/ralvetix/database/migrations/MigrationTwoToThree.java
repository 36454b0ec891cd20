/*
 * Creates the `Metadata` table during the upgrade from schema version 2 to 3, keyed by the text
 * column `_id`. Room checks the migrated table against the entity it expects, so column names,
 * types, nullability and the primary key here must match that entity exactly. IF NOT EXISTS leaves
 * an existing `Metadata` table untouched, and nothing is copied into the new table.
 */
package com.ralvetix.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationTwoToThree extends Migration {
    public MigrationTwoToThree() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Every REAL and INTEGER column is NOT NULL with no default, so each insert must supply
        // all of them. Only the TEXT columns may be null. Because `_id` is the primary key, a
        // second row with the same `_id` is rejected by a plain INSERT.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Metadata` (" +
                "`_id` TEXT NOT NULL, `dateStr` TEXT, `deviceId` TEXT, `type` TEXT, " +
                "`fileUri` TEXT, `resource_duration` REAL NOT NULL, `resource_lastModified` REAL NOT NULL, " +
                "`thumbnail_url` TEXT, `thumbnail_name` TEXT, `thumbnail_size` REAL NOT NULL, " +
                "`thumbnail_width` REAL NOT NULL, `thumbnail_height` REAL NOT NULL, " +
                "`uploaded` INTEGER NOT NULL, `private` INTEGER NOT NULL, `completed` INTEGER NOT NULL, " +
                "`ext` TEXT, `name` TEXT, `resource_url` TEXT, `resource_name` TEXT, `resource_width` REAL NOT NULL, " +
                "`resource_height` REAL NOT NULL, `resource_size` INTEGER NOT NULL, " +
                "`_updatedOn___seconds` INTEGER NOT NULL, `_updatedOn___nanoseconds` INTEGER NOT NULL, " +
                "`favourite` INTEGER NOT NULL, `converted_jpeg_url` TEXT, `converted_width` REAL NOT NULL, " +
                "`converted_height` REAL NOT NULL, `converted_mp4_url` TEXT, `converted_mp4_size` INTEGER NOT NULL, " +
                "`converted_mp3_url` TEXT, `converted_mp3_size` INTEGER NOT NULL, `converted_jpeg_size` INTEGER NOT NULL, " +
                "`lower_name` TEXT, `collections` TEXT, `resource_md5Hash` TEXT, " +
                "`resource_path` TEXT, `resource_album` TEXT, `resource_artist` TEXT, `resource_genre` TEXT, " +
                "`resource_title` TEXT, `uploadedOn___seconds` INTEGER NOT NULL, " +
                "`uploadedOn___nanoseconds` INTEGER NOT NULL, `_createdOn___seconds` INTEGER NOT NULL, " +
                "`_createdOn___nanoseconds` INTEGER NOT NULL, `gallery` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, " +
                "`deletedOn___seconds` INTEGER NOT NULL, `deletedOn___nanoseconds` INTEGER NOT NULL, " +
                "`_createdBy__firebaseUid` TEXT, `docType` TEXT, `localUri` TEXT, `status` TEXT, " +
                "`skipNetworkCheck` INTEGER NOT NULL, `onlyOnWifi` INTEGER NOT NULL, " +
                "`spaceReserved` INTEGER NOT NULL, `metadata` TEXT, `pauseReason` TEXT, " +
                "`actionType` TEXT, `downloadJobId` INTEGER NOT NULL, `postedOn___seconds` INTEGER NOT NULL, " +
                "`postedOn___nanoseconds` INTEGER NOT NULL, `spaceReservedOn` REAL NOT NULL, " +
                "`group___id` TEXT, `secureType` TEXT, `uploadSource` TEXT, " +
                "`stopDownload` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
    }
}
