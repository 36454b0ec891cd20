/*
 * Moves the `Metadata` table from schema version 3 to 4. It adds an `encrypted` flag column, which
 * SQLite fills with 0 on existing rows because a NOT NULL column added by ALTER TABLE needs a
 * default. It adds a nullable `collection___id` column, left NULL on old rows. It then creates
 * four composite indexes on column combinations.
 */
package com.ralvetix.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationThreeToFour extends Migration {
    public MigrationThreeToFour() {
        super(3, 4);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `Metadata` ADD encrypted INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `Metadata` ADD collection___id TEXT");

        // IF NOT EXISTS makes each index statement a no-op when an index of that name is already
        // present. Each index leads with columns usable for equality filters and ends with columns
        // usable for ordering, such as `resource_lastModified` and `_id`.
        database.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_gallery_deleted_resource_lastModified__id` ON `Metadata` (`gallery`, `deleted`, `resource_lastModified`, `_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_type_deleted_resource_lastModified__id` ON `Metadata` (`type`, `deleted`, `resource_lastModified`, `_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_type_deleted_lower_name__id` ON `Metadata` (`type`, `deleted`, `lower_name`, `_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_status_actionType` ON `Metadata` (`status`, `actionType`)");
    }
}
