/*
 * Checks the module's database through TestHost. SQL sent as JS would send it comes back as an
 * array of maps, and statements the module cannot run come back as Exception objects. getNextFile
 * picks the next upload by status, and FileUploads.update writes into the Metadata row. Files at
 * versions 1 and 4 open at version 5 with their rows kept. Each test calls TestHost.start, and the
 * two migration tests first write a file under the app's database name so AppDatabase opens and
 * upgrades it.
 */
package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.FileUploadsDAO;
import com.ralvetix.database.migrations.MigrationOneToTwo;
import com.ralvetix.database.migrations.MigrationThreeToFour;
import com.ralvetix.database.migrations.MigrationTwoToThree;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void executeQueryWritesCountsAndSelectsRowsAsMaps() throws Exception {
        TestHost host = TestHost.start();
        assertEquals("Done", host.insert("Metadata", "_id", "up-1", "actionType", "upload", "status", "queued", "type", "image"));
        host.insert("Metadata", "_id", "down-1", "actionType", "download", "status", "queued", "type", "image");
        host.insert("FileUploads", "resource", "up-1", "status", "queued", "size", 2048);

        // The WHERE has no actionType, so both the upload and the download row count: 2.
        ReadableArray count = (ReadableArray) host.sql("SELECT count(*) FROM Metadata WHERE status=?", "queued");
        assertEquals(2, count.getMap(0).getInt("count(*)"));
        // a fraction is bound as it is
        count = (ReadableArray) host.sql("SELECT count(*) FROM FileUploads WHERE size < ?", 2048.5);
        // 2048 < 2048.5 holds, so the row counts: 1. Binding the value as the whole number 2048
        // would give 0.
        assertEquals(1, count.getMap(0).getInt("count(*)"));
        ReadableArray downloads = (ReadableArray) host.sql("SELECT * FROM Metadata WHERE actionType=?", "download");
        assertEquals(1, downloads.size());
        assertEquals("down-1", downloads.getMap(0).getString("_id"));
        ReadableMap upload = ((ReadableArray) host.sql("SELECT * FROM FileUploads")).getMap(0);
        assertEquals("up-1", upload.getString("resource"));
        // size is read back as a double column value.
        assertEquals(2048, upload.getDouble("size"), 0);
    }

    @Test
    public void queriesTheModuleCannotRunAreAnsweredOrRejected() throws Exception {
        TestHost host = TestHost.start();
        ReadableArray master = (ReadableArray) host.sql("SELECT name FROM sqlite_master WHERE type='table'");
        // For sqlite_master the module answers with one row whose "empty" field is 0 instead of
        // listing tables.
        assertEquals(0, master.getMap(0).getInt("empty"));
        // Both come back as an Exception object in place of a result.
        assertTrue(host.sql("SELECT 1") instanceof Exception);
        assertTrue(host.sql("INSERT INTO Metadata (_id) VALUES (?)", "no-defaults") instanceof Exception);
    }

    @Test
    public void nextUploadIsTheUploadingOneThenThePausedOneThenTheQueuedOne() throws Exception {
        TestHost host = TestHost.start();
        // A download row with status "uploading" is present throughout, so it would win if
        // getNextFile looked at downloads.
        host.insert("Metadata", "_id", "download", "actionType", "download", "status", "uploading", "type", "image");
        // Inserted in the reverse of the expected order, so insertion order cannot explain what
        // comes out.
        for (String status : new String[]{"queued", "paused", "uploading"}) {
            host.insert("Metadata", "_id", status, "actionType", "upload", "status", status, "type", "image");
        }
        FileUploadsDAO dao = AppDatabase.getAppDatabase(host.app).getFileUploadDAO();
        for (String status : new String[]{"uploading", "paused", "queued"}) {
            assertEquals(status, dao.getNextFile().getResource());
            // Removing the chosen row lets the next call show the status that ranks next.
            host.sql("DELETE FROM Metadata WHERE _id=?", status);
        }
        // The download row is still there, so null here shows getNextFile skips rows that are not
        // uploads.
        assertNull(dao.getNextFile());
    }

    @Test
    public void updateWritesTheUploadBackToItsMetadataRow() throws Exception {
        TestHost host = TestHost.start();
        host.insert("Metadata", "_id", "up-1", "actionType", "upload", "status", "queued", "type", "video");
        FileUploads upload = AppDatabase.getAppDatabase(host.app).getFileUploadDAO().getNextFile();
        upload.setStatus("paused");
        upload.setPauseReason("network");
        upload.setPath("users/user-1/up-1");
        // The synchronous update, so the row can be read straight after.
        upload.update(host.app);

        ReadableMap row = ((ReadableArray) host.sql("SELECT * FROM Metadata WHERE _id=?", "up-1")).getMap(0);
        assertEquals("paused", row.getString("status"));
        assertEquals("network", row.getString("pauseReason"));
        assertEquals("users/user-1/up-1", row.getString("resource_path"));
        // type is not among the columns update writes, so it keeps its inserted value.
        assertEquals("video", row.getString("type"));
    }

    @Test
    public void versionOneFileOpensThroughTheMigrationsWithItsRowKept() throws Exception {
        // Writes a bare version 1 file with one FileDownloads row before TestHost opens the app's
        // database on it.
        try (SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(databaseName(), Context.MODE_PRIVATE, null)) {
            old.execSQL("CREATE TABLE `FileDownloads` (`failReason` TEXT, `resource` TEXT NOT NULL, `uri` TEXT, `fileName` TEXT, `status` TEXT, `downloadQueuedOn` TEXT, `downloadStartedOn` TEXT, `downloadedOn` TEXT, `authToken` TEXT, `path` TEXT, `pauseReason` TEXT, `thumbnail_url` TEXT, `stopDownload` INTEGER NOT NULL, `jobId` INTEGER NOT NULL, `fileType` TEXT, `skipNetworkCheck` INTEGER NOT NULL, `onlyOnWifi` INTEGER NOT NULL, PRIMARY KEY(`resource`))");
            old.execSQL("INSERT INTO FileDownloads (resource, status, stopDownload, jobId, skipNetworkCheck, onlyOnWifi) VALUES (?, ?, 0, 0, 0, 0)",
                    new Object[]{"old-1", "downloaded"});
            // Room reads this user_version to decide which migrations to run.
            old.setVersion(1);
        }
        TestHost host = TestHost.start();

        ReadableArray rows = (ReadableArray) host.sql("SELECT * FROM FileDownloads");
        assertEquals("old-1", rows.getMap(0).getString("resource"));
        // Version 5 is reached only after each step from 1, and the kept old-1 row shows that
        // MigrationOneToTwo left the existing table as it was.
        assertEquals(5, AppDatabase.getAppDatabase(host.app).getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void versionFourFileOpensAtVersionFiveWithItsMetadataRowKept() throws Exception {
        // The version 4 file is made by the project's own migrations, as a device that ran them holds it.
        SupportSQLiteOpenHelper old = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name(databaseName()).callback(new SupportSQLiteOpenHelper.Callback(4) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // onCreate runs on an empty file, and Callback(4) then stamps it as
                        // version 4, so the three migrations build that schema in order.
                        new MigrationOneToTwo().migrate(db);
                        new MigrationTwoToThree().migrate(db);
                        new MigrationThreeToFour().migrate(db);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
        StringBuilder columns = new StringBuilder("_id, status"), values = new StringBuilder("'old-1', 'queued'");
        try (Cursor info = old.getWritableDatabase().query("PRAGMA table_info(Metadata)")) {
            while (info.moveToNext()) {
                // In table_info, column 3 is notnull and column 1 is the name: every NOT NULL
                // column except _id gets a 0, so the insert passes without spelling out the
                // Metadata schema.
                if (info.getInt(3) == 1 && !info.getString(1).equals("_id")) {
                    columns.append(", `").append(info.getString(1)).append('`');
                    values.append(", 0");
                }
            }
        }
        old.getWritableDatabase().execSQL("INSERT INTO Metadata (" + columns + ") VALUES (" + values + ")");
        // Closing releases the file so AppDatabase can open it.
        old.close();
        TestHost host = TestHost.start();

        ReadableArray rows = (ReadableArray) host.sql("SELECT * FROM Metadata WHERE _id=?", "old-1");
        assertEquals("queued", rows.getMap(0).getString("status"));
        // Version 5 here shows MigrationFourToFive ran on the version 4 file without losing the
        // row.
        assertEquals(5, AppDatabase.getAppDatabase(host.app).getOpenHelper().getReadableDatabase().getVersion());
    }

    /** The file name the app opens its database under. */
    private static String databaseName() throws Exception {
        // Reads the private constant by reflection, so the test writes to the same file
        // AppDatabase opens.
        Field name = AppDatabase.class.getDeclaredField("DATABASE_NAME");
        name.setAccessible(true);
        return (String) name.get(null);
    }
}
