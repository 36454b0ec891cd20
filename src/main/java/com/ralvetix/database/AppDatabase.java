/*
 * Room database with six entity tables at schema version 5, exposed as one lazily built instance
 * shared by the whole process. Callers such as DatabaseUtils obtain their DAOs from it. Migrations
 * from version 1 up to 5 are registered as a chain. Main-thread queries are allowed, so DAO calls
 * can run synchronously on whichever thread calls them.
 */
package com.ralvetix.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralvetix.database.migrations.MigrationFourToFive;
import com.ralvetix.database.migrations.MigrationOneToTwo;
import com.ralvetix.database.migrations.MigrationThreeToFour;
import com.ralvetix.database.migrations.MigrationTwoToThree;

@Database(entities = {FileDownloads.class, Settings.class, FileUploads.class, SyncedDirectories.class, GalleryMetadata.class, Metadata.class}, exportSchema = false, version = 5)
public abstract class AppDatabase extends RoomDatabase {

    private static final String TAG = "AppDatabase";
    private static final String DATABASE_NAME = "Vivotek";
    private static volatile AppDatabase INSTANCE = null;

    // Synchronized on the class, so two threads hitting first use at once cannot build two
    // databases. The application context is stored instead of the caller's context, so the
    // singleton never holds an Activity.
    public synchronized static AppDatabase getAppDatabase(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room
                    .databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .addMigrations(new MigrationOneToTwo(),
                            new MigrationTwoToThree(),
                            new MigrationThreeToFour(),
                            new MigrationFourToFive())
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }

    public abstract FileDownloadDAO getFileDAO();

    public abstract FileUploadsDAO getFileUploadDAO();

    public abstract SettingsDAO getSettingDAO();

    public abstract RawQueries getRawQueryDao();

    public abstract SyncedDirectoriesDAO getSyncedDirectoriesDAO();

    public abstract MetadataDao getMetadataDAO();
}
