/*
 * Moves the Room schema from version 4 to 5 by adding one nullable TEXT column to Metadata; rows
 * already there get NULL in it.
 */
package com.ralvetix.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationFourToFive extends Migration {
    public MigrationFourToFive() {
        super(4, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `Metadata` ADD location__city__lower_name TEXT");
    }
}
