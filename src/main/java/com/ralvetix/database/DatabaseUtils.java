/*
 * Runs raw SQL strings with bound parameters through Room and hands the results back in React
 * Native bridge form. Each with() call makes a new wrapper, but every DAO it keeps comes from the
 * one shared AppDatabase. Each execute method runs its query synchronously on the calling thread.
 * It then turns the returned entities one by one into WritableMaps on a WritableArray, and passes
 * that array, or a fixed string, to the OnQueryCompleted callback before returning. Because the
 * result goes through the callback rather than a return value, any SQL exception escapes before
 * the callback is reached.
 */
package com.ralvetix.database;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class DatabaseUtils {
    private static final String TAG = "DatabaseUtils";

    private RawQueries rawQueries;
    private FileDownloadDAO fileDownloadDAO;
    private FileUploadsDAO fileUploadsDAO;
    private SyncedDirectoriesDAO syncedDirectoriesDAO;
    private SettingsDAO settingsDAO;
    private MetadataDao metadataDAO;


    /**
     * Every DAO comes from the singleton database, so creating many DatabaseUtils objects never
     * opens a second database.
     */
    private DatabaseUtils(Context context) {
        AppDatabase database = AppDatabase.getAppDatabase(context);
        fileDownloadDAO = database.getFileDAO();
        fileUploadsDAO = database.getFileUploadDAO();
        settingsDAO = database.getSettingDAO();
        rawQueries = database.getRawQueryDao();
        syncedDirectoriesDAO = database.getSyncedDirectoriesDAO();
        metadataDAO = database.getMetadataDAO();
    }

    public static DatabaseUtils with(Context context) {
        return new DatabaseUtils(context);
    }

    /**
     * The output array keeps the order of the list Room returned, and an empty list gives an empty
     * array; the four helpers below follow the same pattern with their own entity's converter.
     */
    private WritableArray prepareFileUploadList(List<FileUploads> uploadsList) {
        WritableArray arrList = Arguments.createArray();

        for (FileUploads fups : uploadsList) {
            arrList.pushMap(FileUploads.convertToMap(fups));
        }

        return arrList;
    }

    private WritableArray prepareSettingList(List<Settings> settingsList) {
        WritableArray arrList = Arguments.createArray();

        for (Settings settings : settingsList) {
            arrList.pushMap(Settings.toMap(settings));
        }

        return arrList;
    }

    private WritableArray prepareMetadataList(List<Metadata> list) {
        WritableArray arrList = Arguments.createArray();

        for (Metadata metadata : list) {
            arrList.pushMap(Metadata.convertToMap(metadata));
        }

        return arrList;
    }

    private WritableArray prepareSyncedDircList(List<SyncedDirectories> list) {
        WritableArray arrList = Arguments.createArray();

        for (SyncedDirectories syncedDircs : list) {
            arrList.pushMap(SyncedDirectories.convertToMap(syncedDircs));
        }

        return arrList;
    }

    private WritableArray prepareFileDownloadList(List<FileDownloads> list) {
        WritableArray arrList = Arguments.createArray();

        for (FileDownloads downloads : list) {
            arrList.pushMap(FileDownloads.convertToMap(downloads));
        }

        return arrList;
    }


    /**
     * Meant for statements that return no rows. The callback only ever receives "Done", and it is
     * not called at all if execRawQuery throws.
     */
    public void executeQuery(String query, Object[] params, OnQueryCompleted<String> result) {
        rawQueries.execRawQuery(new SimpleSQLiteQuery(query, params));

        result.result("Done");
    }

    /**
     * Room maps the cursor columns onto FileUploads fields, so the SELECT must return columns
     * named like that entity's fields.
     */
    public void executeFileUploadSelectQuery(String query, Object[] params, OnQueryCompleted<WritableArray> result) {
        List<FileUploads> uploadsList = fileUploadsDAO.execFileUploadQuery(new SimpleSQLiteQuery(query, params));

        result.result(prepareFileUploadList(uploadsList));
    }

    public void executeFileDownloadSelectQuery(String query, Object[] params, OnQueryCompleted<WritableArray> result) {
        List<FileDownloads> downloads = fileDownloadDAO.execFileDownloadQuery(new SimpleSQLiteQuery(query, params));

        result.result(prepareFileDownloadList(downloads));
    }

    /**
     * Same flow as the upload and download selects, but each row is converted with Settings.toMap
     * instead of a convertToMap method.
     */
    public void executeSettingsSelectQuery(String query, Object[] params, OnQueryCompleted<WritableArray> result) {
        List<Settings> settingsList = settingsDAO.execSettingQuery(new SimpleSQLiteQuery(query, params));

        result.result(prepareSettingList(settingsList));
    }

    /**
     * The result rows go through SyncedDirectories.convertToMap, so the query's columns must fit
     * that entity.
     */
    public void executeSyncedDirRawQuery(String query, Object[] params, OnQueryCompleted<WritableArray> result) {
        List<SyncedDirectories> list = syncedDirectoriesDAO.execSyncDirectoriesRawQuery(new SimpleSQLiteQuery(query, params));

        result.result(prepareSyncedDircList(list));
    }

    public void executeMetadataSelectQuery(String query, Object[] params, OnQueryCompleted<WritableArray> result) {
        List<Metadata> list = metadataDAO.execMetadataRawQuery(new SimpleSQLiteQuery(query, params));

        result.result(prepareMetadataList(list));
    }

    /**
     * Wraps the single count in a one-element array keyed "count(*)", matching the shape of a row
     * from SELECT count(*). For example, a count of 3 is delivered as [{"count(*)": 3}].
     */
    public void executeCountQuery(String query, Object[] params, OnQueryCompleted<WritableArray> result) {
        int count = rawQueries.executeRawCountQuerey(new SimpleSQLiteQuery(query, params));

        WritableArray arrList = Arguments.createArray();
        WritableMap map = Arguments.createMap();
        map.putInt("count(*)", count);

        arrList.pushMap(map);

        result.result(arrList);
    }
}
