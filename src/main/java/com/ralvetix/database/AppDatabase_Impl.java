/*
 * Builds, checks and clears the SQLite schema behind the app's Room database, and hands out one
 * shared accessor object per DAO interface. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the six tables and four indices on a fresh file, drops them for a destructive migration,
 * and compares the live schema with the expected one on open. The invalidation tracker watches the
 * same six table names, so observers learn when rows change. clearAllTables empties every table in
 * one transaction and then compacts the file. Each DAO getter creates its implementation at most
 * once per database instance, using volatile fields and a lock on this object.
 */
package com.ralvetix.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field below stays null until its getter first runs. volatile makes a fully built
  // instance written inside the synchronized block visible to threads that take the unlocked fast
  // path in the getter.
  private volatile FileDownloadDAO _fileDownloadDAO;

  private volatile FileUploadsDAO _fileUploadsDAO;

  private volatile SettingsDAO _settingsDAO;

  private volatile RawQueries _rawQueries;

  private volatile SyncedDirectoriesDAO _syncedDirectoriesDAO;

  private volatile MetadataDao _metadataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 5 is handed to RoomOpenHelper, which compares it with the version stored in
    // the database file and picks create, upgrade or downgrade. The two strings passed after this
    // anonymous delegate are the schema identity hashes that RoomOpenHelper checks against
    // room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // FileDownloads is keyed by the non-null resource text, so a second row with the same
        // resource collides with the first. Flag columns such as stopDownload and onlyOnWifi are
        // NOT NULL INTEGERs, so every insert must supply them. IF NOT EXISTS lets this statement
        // run again on a file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileDownloads` (`failReason` TEXT, `resource` TEXT NOT NULL, `uri` TEXT, `fileName` TEXT, `status` TEXT, `downloadQueuedOn` TEXT, `downloadStartedOn` TEXT, `downloadedOn` TEXT, `authToken` TEXT, `path` TEXT, `pauseReason` TEXT, `thumbnail_url` TEXT, `stopDownload` INTEGER NOT NULL, `jobId` INTEGER NOT NULL, `fileType` TEXT, `skipNetworkCheck` INTEGER NOT NULL, `onlyOnWifi` INTEGER NOT NULL, PRIMARY KEY(`resource`))");
        // AUTOINCREMENT on id means SQLite tracks the highest id ever used. A deleted Settings
        // row's id is therefore never handed out again, even after the table is emptied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roamingEnabled` INTEGER NOT NULL, `userSynced` INTEGER NOT NULL, `dataFetchedForSync` INTEGER NOT NULL, `userId` TEXT, `contactSync` INTEGER NOT NULL, `networkMode` TEXT, `uploadEnabled` INTEGER NOT NULL, `troubleshootEnabled` INTEGER NOT NULL, `folders` TEXT, `uploadStatusLastUpdatedOn` REAL NOT NULL, `lastUploadedFileDate` REAL NOT NULL, `allowLargeFilesOnWifiOnly` INTEGER NOT NULL)");
        // FileUploads is keyed by resource, like FileDownloads, but stores sizes, dimensions and
        // lastModified as REAL. The validation step expects exactly these affinities.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileUploads` (`resource` TEXT NOT NULL, `uri` TEXT, `fileName` TEXT, `status` TEXT, `lastModified` REAL NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `orientedHeight` REAL NOT NULL, `orientedWidth` REAL NOT NULL, `fileType` TEXT, `size` REAL NOT NULL, `duration` REAL NOT NULL, `album` TEXT, `artist` TEXT, `genre` TEXT, `title` TEXT, `pauseReason` TEXT, `onlyOnWifi` INTEGER NOT NULL, `skipNetworkCheck` INTEGER NOT NULL, `spaceReserved` INTEGER NOT NULL, `MD5` TEXT, `path` TEXT, `metadata` TEXT, PRIMARY KEY(`resource`))");
        // SyncedDirectories holds one row per bucketId, which is its primary key. Both of its
        // other columns are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SyncedDirectories` (`bucketId` TEXT NOT NULL, `allContentRead` INTEGER NOT NULL, `lastRead` INTEGER NOT NULL, PRIMARY KEY(`bucketId`))");
        // Timestamps are stored as separate ___seconds and ___nanoseconds INTEGER pairs, and both
        // halves are NOT NULL. GalleryMetadata has no secondary indices, so any lookup that is not
        // on _id scans the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryMetadata` (`_id` TEXT NOT NULL, `aggregateId` TEXT, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `ext` TEXT, `initialSize` INTEGER NOT NULL, `deviceId` TEXT, `fileUri` TEXT, `name` TEXT, `lower_name` TEXT, `type` TEXT, `collections` TEXT, `resource_url` TEXT, `resource_name` TEXT, `resource_width` INTEGER NOT NULL, `resource_height` INTEGER NOT NULL, `resource_md5Hash` TEXT, `resource_duration` INTEGER NOT NULL, `resource_size` INTEGER NOT NULL, `resource_rotation` INTEGER NOT NULL, `resource_lastModified` INTEGER NOT NULL, `thumbnail_uploaded` INTEGER NOT NULL, `thumbnail_url` TEXT, `thumbnail_width` INTEGER NOT NULL, `thumbnail_height` INTEGER NOT NULL, `thumbnailRequired` INTEGER NOT NULL, `converted_jpeg_url` TEXT, `converted_width` INTEGER NOT NULL, `converted_height` INTEGER NOT NULL, `converted_jpeg_uploaded` INTEGER NOT NULL, `converted_mp4_uploaded` INTEGER NOT NULL, `converted_mp4_url` TEXT, `converted_mp4_size` INTEGER NOT NULL, `converted_jpeg_size` INTEGER NOT NULL, `_updatedOn___seconds` INTEGER NOT NULL, `_updatedOn___nanoseconds` INTEGER NOT NULL, `uploadedOn___seconds` INTEGER NOT NULL, `uploadedOn___nanoseconds` INTEGER NOT NULL, `acceptedOn___seconds` INTEGER NOT NULL, `acceptedOn___nanoseconds` INTEGER NOT NULL, `postedOn___seconds` INTEGER NOT NULL, `postedOn___nanoseconds` INTEGER NOT NULL, `_createdOn___seconds` INTEGER NOT NULL, `_createdOn___nanoseconds` INTEGER NOT NULL, `_createdBy___id` TEXT, `_createdBy__name` TEXT, `_createdBy__firebaseUid` TEXT, `postedBy___id` TEXT, `postedBy__name` TEXT, `postedBy__firebaseUid` TEXT, `group___id` TEXT, `pictureOfDay` INTEGER NOT NULL, `spaceReserved` INTEGER NOT NULL, `gallery` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `private` INTEGER NOT NULL, `empty` INTEGER NOT NULL, `exported` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // encrypted is the only column in the schema with a DEFAULT, so an insert that omits it
        // stores 0. The validation for Metadata expects that same default. Note that several
        // columns shared with GalleryMetadata, such as resource_lastModified, are REAL here rather
        // than INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Metadata` (`_id` TEXT NOT NULL, `dateStr` TEXT, `deviceId` TEXT, `type` TEXT, `fileUri` TEXT, `resource_duration` REAL NOT NULL, `resource_lastModified` REAL NOT NULL, `thumbnail_url` TEXT, `thumbnail_name` TEXT, `thumbnail_size` REAL NOT NULL, `thumbnail_width` REAL NOT NULL, `thumbnail_height` REAL NOT NULL, `uploaded` INTEGER NOT NULL, `private` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `ext` TEXT, `name` TEXT, `resource_url` TEXT, `resource_name` TEXT, `resource_width` REAL NOT NULL, `resource_height` REAL NOT NULL, `resource_size` INTEGER NOT NULL, `_updatedOn___seconds` INTEGER NOT NULL, `_updatedOn___nanoseconds` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `converted_jpeg_url` TEXT, `converted_width` REAL NOT NULL, `converted_height` REAL NOT NULL, `converted_mp4_url` TEXT, `converted_mp4_size` INTEGER NOT NULL, `converted_mp3_url` TEXT, `converted_mp3_size` INTEGER NOT NULL, `converted_jpeg_size` INTEGER NOT NULL, `lower_name` TEXT, `collections` TEXT, `resource_md5Hash` TEXT, `resource_path` TEXT, `resource_album` TEXT, `resource_artist` TEXT, `resource_genre` TEXT, `resource_title` TEXT, `uploadedOn___seconds` INTEGER NOT NULL, `uploadedOn___nanoseconds` INTEGER NOT NULL, `_createdOn___seconds` INTEGER NOT NULL, `_createdOn___nanoseconds` INTEGER NOT NULL, `postedOn___seconds` INTEGER NOT NULL, `postedOn___nanoseconds` INTEGER NOT NULL, `group___id` TEXT, `collection___id` TEXT, `location__city__lower_name` TEXT, `gallery` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `deletedOn___seconds` INTEGER NOT NULL, `deletedOn___nanoseconds` INTEGER NOT NULL, `_createdBy__firebaseUid` TEXT, `docType` TEXT, `localUri` TEXT, `status` TEXT, `skipNetworkCheck` INTEGER NOT NULL, `onlyOnWifi` INTEGER NOT NULL, `spaceReserved` INTEGER NOT NULL, `metadata` TEXT, `pauseReason` TEXT, `actionType` TEXT, `downloadJobId` INTEGER NOT NULL, `stopDownload` INTEGER NOT NULL, `uploadSource` TEXT, `spaceReservedOn` REAL NOT NULL, `secureType` TEXT, `encrypted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`_id`))");
        // Composite index that starts with gallery and deleted. For example, a lookup with gallery
        // = 1 and deleted = 0 that sorts by resource_lastModified and then _id can be served from
        // this index. A filter on deleted alone cannot use it, because deleted is not the leading
        // column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_gallery_deleted_resource_lastModified__id` ON `Metadata` (`gallery`, `deleted`, `resource_lastModified`, `_id`)");
        // Same shape as the previous index, but it leads with type instead of gallery. It serves
        // lookups on type and deleted ordered by resource_lastModified and _id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_type_deleted_resource_lastModified__id` ON `Metadata` (`type`, `deleted`, `resource_lastModified`, `_id`)");
        // Leads with type and deleted, then lower_name. This lets rows of one type be walked in
        // name order without sorting.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_type_deleted_lower_name__id` ON `Metadata` (`type`, `deleted`, `lower_name`, `_id`)");
        // Two-column index for lookups by status, optionally narrowed by actionType. A lookup on
        // actionType alone cannot use it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `Metadata_status_actionType` ON `Metadata` (`status`, `actionType`)");
        // room_master_table holds the identity hash that RoomOpenHelper reads back on later opens.
        // It is not one of the six entity tables, so dropAllTables and clearAllTables leave it in
        // place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE at a fixed id keeps exactly one row in the table. The hash written
        // here must equal the first hash string passed to RoomOpenHelper, or later opens fail the
        // identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbc4c8d0bbba9972007828652e61076a')");
      }

      // Called by RoomOpenHelper when a version change has no migration path and destructive
      // migration is allowed. RoomOpenHelper then calls createAllTables, so every row in these six
      // tables is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping a table also removes its indices. Because of this, the four Metadata indices
        // need no separate DROP INDEX.
        _db.execSQL("DROP TABLE IF EXISTS `FileDownloads`");
        _db.execSQL("DROP TABLE IF EXISTS `Settings`");
        _db.execSQL("DROP TABLE IF EXISTS `FileUploads`");
        _db.execSQL("DROP TABLE IF EXISTS `SyncedDirectories`");
        _db.execSQL("DROP TABLE IF EXISTS `GalleryMetadata`");
        _db.execSQL("DROP TABLE IF EXISTS `Metadata`");
        // mCallbacks stays null when the database builder registered no callbacks, so the null
        // check avoids a NullPointerException. The loop caches the list size and walks by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only after createAllTables on a brand-new file, not on upgrade or on an ordinary
      // open. Each registered callback gets its onCreate in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the RoomDatabase field that the rest of the library reads.
        // This must happen before the tracker below is set up on the same connection.
        mDatabase = _db;
        // Prepares change tracking on this connection before any callback runs, so the tracker is
        // ready before callback code touches the database.
        internalInitInvalidationTracker(_db);
        // Callbacks get onOpen only after the connection and tracker are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes triggers that Room uses to keep FTS tables in sync, so a migration can alter
        // tables without them firing. None of the six tables created here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each table and compares it with what the file actually
      // holds. It checks the tables in a fixed order (FileDownloads, Settings, FileUploads,
      // SyncedDirectories, GalleryMetadata, Metadata) and returns at the first mismatch, so later
      // tables go unchecked once one fails. RoomOpenHelper turns a failed result into an exception
      // that stops the open.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 17 equals the number of FileDownloads columns put below. Each key is
        // the column name that TableInfo compares by.
        final HashMap<String, TableInfo.Column> _columnsFileDownloads = new HashMap<String, TableInfo.Column>(17);
        // The arguments are name, type affinity, notNull, primary-key position and default. So
        // failReason is nullable TEXT, outside the key, with no default.
        _columnsFileDownloads.put("failReason", new TableInfo.Column("failReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // resource is notNull with key position 1 because it is the single-column primary key.
        // Every other FileDownloads column uses position 0.
        _columnsFileDownloads.put("resource", new TableInfo.Column("resource", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("downloadQueuedOn", new TableInfo.Column("downloadQueuedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("downloadStartedOn", new TableInfo.Column("downloadStartedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("downloadedOn", new TableInfo.Column("downloadedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("authToken", new TableInfo.Column("authToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("pauseReason", new TableInfo.Column("pauseReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("stopDownload", new TableInfo.Column("stopDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("jobId", new TableInfo.Column("jobId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("skipNetworkCheck", new TableInfo.Column("skipNetworkCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileDownloads.put("onlyOnWifi", new TableInfo.Column("onlyOnWifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the live table must have none for the two descriptions
        // to be equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileDownloads = new HashSet<TableInfo.ForeignKey>(0);
        // Empty index set: FileDownloads is expected to carry no declared indices.
        final HashSet<TableInfo.Index> _indicesFileDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileDownloads = new TableInfo("FileDownloads", _columnsFileDownloads, _foreignKeysFileDownloads, _indicesFileDownloads);
        // Reads the actual columns, foreign keys and indices of FileDownloads from the open file.
        final TableInfo _existingFileDownloads = TableInfo.read(_db, "FileDownloads");
        // Equality compares column names, affinities, nullability, key positions and defaults. For
        // example, if a migration had added onlyOnWifi without NOT NULL, this check would fail.
        if (!_infoFileDownloads.equals(_existingFileDownloads)) {
          // The message prints both descriptions so the differing column is visible. The text in
          // parentheses is the entity class name.
          return new RoomOpenHelper.ValidationResult(false, "FileDownloads(com.ralvetix.database.FileDownloads).\n"
                  + " Expected:\n" + _infoFileDownloads + "\n"
                  + " Found:\n" + _existingFileDownloads);
        }
        // Initial capacity 13 equals the number of Settings columns put below.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(13);
        // TableInfo records no AUTOINCREMENT flag. For id, only the INTEGER affinity, the notNull
        // flag and key position 1 are checked.
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("roamingEnabled", new TableInfo.Column("roamingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("userSynced", new TableInfo.Column("userSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("dataFetchedForSync", new TableInfo.Column("dataFetchedForSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("contactSync", new TableInfo.Column("contactSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("networkMode", new TableInfo.Column("networkMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("uploadEnabled", new TableInfo.Column("uploadEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("troubleshootEnabled", new TableInfo.Column("troubleshootEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("folders", new TableInfo.Column("folders", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL must match exactly. A column declared INTEGER here would fail validation, even
        // though SQLite would still store numbers in it.
        _columnsSettings.put("uploadStatusLastUpdatedOn", new TableInfo.Column("uploadStatusLastUpdatedOn", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("lastUploadedFileDate", new TableInfo.Column("lastUploadedFileDate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("allowLargeFilesOnWifiOnly", new TableInfo.Column("allowLargeFilesOnWifiOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "Settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "Settings(com.ralvetix.database.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // FileUploads shares column names such as path and onlyOnWifi with FileDownloads, but each
        // table is described and checked on its own.
        final HashMap<String, TableInfo.Column> _columnsFileUploads = new HashMap<String, TableInfo.Column>(23);
        _columnsFileUploads.put("resource", new TableInfo.Column("resource", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("lastModified", new TableInfo.Column("lastModified", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("height", new TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("width", new TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("orientedHeight", new TableInfo.Column("orientedHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("orientedWidth", new TableInfo.Column("orientedWidth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("size", new TableInfo.Column("size", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("pauseReason", new TableInfo.Column("pauseReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("onlyOnWifi", new TableInfo.Column("onlyOnWifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("skipNetworkCheck", new TableInfo.Column("skipNetworkCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("spaceReserved", new TableInfo.Column("spaceReserved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("MD5", new TableInfo.Column("MD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileUploads.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileUploads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileUploads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileUploads = new TableInfo("FileUploads", _columnsFileUploads, _foreignKeysFileUploads, _indicesFileUploads);
        final TableInfo _existingFileUploads = TableInfo.read(_db, "FileUploads");
        if (!_infoFileUploads.equals(_existingFileUploads)) {
          return new RoomOpenHelper.ValidationResult(false, "FileUploads(com.ralvetix.database.FileUploads).\n"
                  + " Expected:\n" + _infoFileUploads + "\n"
                  + " Found:\n" + _existingFileUploads);
        }
        // Capacity 3 equals the three SyncedDirectories columns. bucketId is the only key column.
        final HashMap<String, TableInfo.Column> _columnsSyncedDirectories = new HashMap<String, TableInfo.Column>(3);
        _columnsSyncedDirectories.put("bucketId", new TableInfo.Column("bucketId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedDirectories.put("allContentRead", new TableInfo.Column("allContentRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedDirectories.put("lastRead", new TableInfo.Column("lastRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncedDirectories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncedDirectories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncedDirectories = new TableInfo("SyncedDirectories", _columnsSyncedDirectories, _foreignKeysSyncedDirectories, _indicesSyncedDirectories);
        final TableInfo _existingSyncedDirectories = TableInfo.read(_db, "SyncedDirectories");
        if (!_infoSyncedDirectories.equals(_existingSyncedDirectories)) {
          return new RoomOpenHelper.ValidationResult(false, "SyncedDirectories(com.ralvetix.database.SyncedDirectories).\n"
                  + " Expected:\n" + _infoSyncedDirectories + "\n"
                  + " Found:\n" + _existingSyncedDirectories);
        }
        // GalleryMetadata has no indices and no column defaults, so a file where any of its
        // columns carries a default fails the check.
        final HashMap<String, TableInfo.Column> _columnsGalleryMetadata = new HashMap<String, TableInfo.Column>(62);
        _columnsGalleryMetadata.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("aggregateId", new TableInfo.Column("aggregateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("initialSize", new TableInfo.Column("initialSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("lower_name", new TableInfo.Column("lower_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("collections", new TableInfo.Column("collections", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_url", new TableInfo.Column("resource_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_name", new TableInfo.Column("resource_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_width", new TableInfo.Column("resource_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_height", new TableInfo.Column("resource_height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_md5Hash", new TableInfo.Column("resource_md5Hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_duration", new TableInfo.Column("resource_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_size", new TableInfo.Column("resource_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("resource_rotation", new TableInfo.Column("resource_rotation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER here, while the Metadata description expects REAL for its resource_lastModified
        // column. Copying rows between the two tables mixes the two affinities.
        _columnsGalleryMetadata.put("resource_lastModified", new TableInfo.Column("resource_lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("thumbnail_uploaded", new TableInfo.Column("thumbnail_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("thumbnail_width", new TableInfo.Column("thumbnail_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("thumbnail_height", new TableInfo.Column("thumbnail_height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("thumbnailRequired", new TableInfo.Column("thumbnailRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_jpeg_url", new TableInfo.Column("converted_jpeg_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_width", new TableInfo.Column("converted_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_height", new TableInfo.Column("converted_height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_jpeg_uploaded", new TableInfo.Column("converted_jpeg_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_mp4_uploaded", new TableInfo.Column("converted_mp4_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_mp4_url", new TableInfo.Column("converted_mp4_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_mp4_size", new TableInfo.Column("converted_mp4_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("converted_jpeg_size", new TableInfo.Column("converted_jpeg_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Each timestamp half is its own NOT NULL column. A migration that adds only
        // _updatedOn___seconds without _updatedOn___nanoseconds fails the check.
        _columnsGalleryMetadata.put("_updatedOn___seconds", new TableInfo.Column("_updatedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("_updatedOn___nanoseconds", new TableInfo.Column("_updatedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("uploadedOn___seconds", new TableInfo.Column("uploadedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("uploadedOn___nanoseconds", new TableInfo.Column("uploadedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("acceptedOn___seconds", new TableInfo.Column("acceptedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("acceptedOn___nanoseconds", new TableInfo.Column("acceptedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("postedOn___seconds", new TableInfo.Column("postedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("postedOn___nanoseconds", new TableInfo.Column("postedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("_createdOn___seconds", new TableInfo.Column("_createdOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("_createdOn___nanoseconds", new TableInfo.Column("_createdOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("_createdBy___id", new TableInfo.Column("_createdBy___id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("_createdBy__name", new TableInfo.Column("_createdBy__name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("_createdBy__firebaseUid", new TableInfo.Column("_createdBy__firebaseUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("postedBy___id", new TableInfo.Column("postedBy___id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("postedBy__name", new TableInfo.Column("postedBy__name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("postedBy__firebaseUid", new TableInfo.Column("postedBy__firebaseUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("group___id", new TableInfo.Column("group___id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("pictureOfDay", new TableInfo.Column("pictureOfDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("spaceReserved", new TableInfo.Column("spaceReserved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("gallery", new TableInfo.Column("gallery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("accepted", new TableInfo.Column("accepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("empty", new TableInfo.Column("empty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryMetadata.put("exported", new TableInfo.Column("exported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryMetadata = new TableInfo("GalleryMetadata", _columnsGalleryMetadata, _foreignKeysGalleryMetadata, _indicesGalleryMetadata);
        final TableInfo _existingGalleryMetadata = TableInfo.read(_db, "GalleryMetadata");
        if (!_infoGalleryMetadata.equals(_existingGalleryMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "GalleryMetadata(com.ralvetix.database.GalleryMetadata).\n"
                  + " Expected:\n" + _infoGalleryMetadata + "\n"
                  + " Found:\n" + _existingGalleryMetadata);
        }
        // Metadata is the only table with both expected indices and a column default, so both take
        // part in its comparison.
        final HashMap<String, TableInfo.Column> _columnsMetadata = new HashMap<String, TableInfo.Column>(70);
        _columnsMetadata.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("dateStr", new TableInfo.Column("dateStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_duration", new TableInfo.Column("resource_duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL affinity. Stored timestamps keep any fractional part, unlike the INTEGER column of
        // the same name in GalleryMetadata.
        _columnsMetadata.put("resource_lastModified", new TableInfo.Column("resource_lastModified", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("thumbnail_name", new TableInfo.Column("thumbnail_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("thumbnail_size", new TableInfo.Column("thumbnail_size", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("thumbnail_width", new TableInfo.Column("thumbnail_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("thumbnail_height", new TableInfo.Column("thumbnail_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_url", new TableInfo.Column("resource_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_name", new TableInfo.Column("resource_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_width", new TableInfo.Column("resource_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_height", new TableInfo.Column("resource_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_size", new TableInfo.Column("resource_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("_updatedOn___seconds", new TableInfo.Column("_updatedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("_updatedOn___nanoseconds", new TableInfo.Column("_updatedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_jpeg_url", new TableInfo.Column("converted_jpeg_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_width", new TableInfo.Column("converted_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_height", new TableInfo.Column("converted_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_mp4_url", new TableInfo.Column("converted_mp4_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_mp4_size", new TableInfo.Column("converted_mp4_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_mp3_url", new TableInfo.Column("converted_mp3_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_mp3_size", new TableInfo.Column("converted_mp3_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("converted_jpeg_size", new TableInfo.Column("converted_jpeg_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("lower_name", new TableInfo.Column("lower_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("collections", new TableInfo.Column("collections", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_md5Hash", new TableInfo.Column("resource_md5Hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_path", new TableInfo.Column("resource_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_album", new TableInfo.Column("resource_album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_artist", new TableInfo.Column("resource_artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_genre", new TableInfo.Column("resource_genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("resource_title", new TableInfo.Column("resource_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("uploadedOn___seconds", new TableInfo.Column("uploadedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("uploadedOn___nanoseconds", new TableInfo.Column("uploadedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("_createdOn___seconds", new TableInfo.Column("_createdOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("_createdOn___nanoseconds", new TableInfo.Column("_createdOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("postedOn___seconds", new TableInfo.Column("postedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("postedOn___nanoseconds", new TableInfo.Column("postedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("group___id", new TableInfo.Column("group___id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("collection___id", new TableInfo.Column("collection___id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("location__city__lower_name", new TableInfo.Column("location__city__lower_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("gallery", new TableInfo.Column("gallery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("deletedOn___seconds", new TableInfo.Column("deletedOn___seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("deletedOn___nanoseconds", new TableInfo.Column("deletedOn___nanoseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("_createdBy__firebaseUid", new TableInfo.Column("_createdBy__firebaseUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("docType", new TableInfo.Column("docType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("localUri", new TableInfo.Column("localUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("skipNetworkCheck", new TableInfo.Column("skipNetworkCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("onlyOnWifi", new TableInfo.Column("onlyOnWifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("spaceReserved", new TableInfo.Column("spaceReserved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("pauseReason", new TableInfo.Column("pauseReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("downloadJobId", new TableInfo.Column("downloadJobId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("stopDownload", new TableInfo.Column("stopDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("uploadSource", new TableInfo.Column("uploadSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("spaceReservedOn", new TableInfo.Column("spaceReservedOn", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("secureType", new TableInfo.Column("secureType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must match the DEFAULT 0 read from the file. If the column was added by
        // a migration without DEFAULT 0, the default read back is null, and the comparison fails
        // even though the type and nullability agree.
        _columnsMetadata.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetadata = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 4 equals the four CREATE INDEX statements for Metadata in createAllTables.
        final HashSet<TableInfo.Index> _indicesMetadata = new HashSet<TableInfo.Index>(4);
        // Each index is described by its name, a non-unique flag and its column list in order.
        // Changing the column order, or making the index unique, in a migration fails the check.
        _indicesMetadata.add(new TableInfo.Index("Metadata_gallery_deleted_resource_lastModified__id", false, Arrays.asList("gallery", "deleted", "resource_lastModified", "_id")));
        _indicesMetadata.add(new TableInfo.Index("Metadata_type_deleted_resource_lastModified__id", false, Arrays.asList("type", "deleted", "resource_lastModified", "_id")));
        _indicesMetadata.add(new TableInfo.Index("Metadata_type_deleted_lower_name__id", false, Arrays.asList("type", "deleted", "lower_name", "_id")));
        // Must stay in step with the matching CREATE INDEX statement for
        // Metadata_status_actionType, including the column order status then actionType.
        _indicesMetadata.add(new TableInfo.Index("Metadata_status_actionType", false, Arrays.asList("status", "actionType")));
        final TableInfo _infoMetadata = new TableInfo("Metadata", _columnsMetadata, _foreignKeysMetadata, _indicesMetadata);
        // Reads Metadata's live columns and indices. Expected and actual index sets are compared
        // by name, uniqueness and columns.
        final TableInfo _existingMetadata = TableInfo.read(_db, "Metadata");
        if (!_infoMetadata.equals(_existingMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "Metadata(com.ralvetix.database.Metadata).\n"
                  + " Expected:\n" + _infoMetadata + "\n"
                  + " Found:\n" + _existingMetadata);
        }
        // Reached only when all six tables matched their descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs after migrations finish. The body is empty, so nothing is restored after the trigger
      // drop in onPreMigrate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "bbc4c8d0bbba9972007828652e61076a", "1b5d66391603b4a777216aca1fd1740f");
    // Passes the database name from the Room configuration through unchanged. A null name, as Room
    // uses for an in-memory database, flows into the helper as is.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the Room configuration builds the actual helper. The file is not
    // opened here; the callback above runs when a readable or writable database is first
    // requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables to watch, so observers and observable queries rerun when rows in them
  // change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables are mapped, since no table here is an FTS table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so no view maps to its underlying tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The six names must match the table names exactly, because observers are matched by table
    // name. A table missing from this list would never signal changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileDownloads","Settings","FileUploads","SyncedDirectories","GalleryMetadata","Metadata");
  }

  // Deletes every row from the six entity tables while keeping their schema, indices and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    // Deleting and vacuuming a large file can block for a long time.
    super.assertNotMainThread();
    // Opens the database if it is not already open, so the helper's onOpen path may run first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than the raw connection, so the invalidation tracker is
      // brought in step with the transaction.
      super.beginTransaction();
      // The deletes run in table order; no foreign keys link these tables, so the order does not
      // matter.
      _db.execSQL("DELETE FROM `FileDownloads`");
      // Emptying Settings does not reset its AUTOINCREMENT counter. For example, if the highest id
      // ever used was 7, the next inserted row gets 8.
      _db.execSQL("DELETE FROM `Settings`");
      _db.execSQL("DELETE FROM `FileUploads`");
      _db.execSQL("DELETE FROM `SyncedDirectories`");
      _db.execSQL("DELETE FROM `GalleryMetadata`");
      _db.execSQL("DELETE FROM `Metadata`");
      // Without this call, endTransaction rolls back and no rows are removed. If any DELETE
      // throws, this line is skipped and the finally block still ends the transaction.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction. It commits if it was marked successful and rolls back
      // otherwise.
      super.endTransaction();
      // Runs a full WAL checkpoint so pages freed by the deletes are written back into the main
      // file before VACUUM. The returned cursor is closed immediately because its rows are not
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller was already inside an outer
      // transaction, this check is true-false and the compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the cached FileDownloadDAO_Impl when one exists, without locking. Otherwise it creates
  // the instance under the lock on this database.
  @Override
  public FileDownloadDAO getFileDAO() {
    if (_fileDownloadDAO != null) {
      return _fileDownloadDAO;
    } else {
      // Locking on this database instance serialises first-time creation across all six DAO
      // getters.
      synchronized(this) {
        // Checked again inside the lock, because another thread may have created the instance
        // between the unlocked check and acquiring the lock.
        if(_fileDownloadDAO == null) {
          _fileDownloadDAO = new FileDownloadDAO_Impl(this);
        }
        // Returning inside the block means every caller gets the single instance stored in the
        // field.
        return _fileDownloadDAO;
      }
    }
  }

  // Same once-per-database creation as getFileDAO, for FileUploadsDAO_Impl.
  @Override
  public FileUploadsDAO getFileUploadDAO() {
    if (_fileUploadsDAO != null) {
      return _fileUploadsDAO;
    } else {
      synchronized(this) {
        if(_fileUploadsDAO == null) {
          _fileUploadsDAO = new FileUploadsDAO_Impl(this);
        }
        return _fileUploadsDAO;
      }
    }
  }

  // Same once-per-database creation, for SettingsDAO_Impl.
  @Override
  public SettingsDAO getSettingDAO() {
    if (_settingsDAO != null) {
      return _settingsDAO;
    } else {
      synchronized(this) {
        if(_settingsDAO == null) {
          _settingsDAO = new SettingsDAO_Impl(this);
        }
        return _settingsDAO;
      }
    }
  }

  // Same once-per-database creation, for RawQueries_Impl.
  @Override
  public RawQueries getRawQueryDao() {
    if (_rawQueries != null) {
      return _rawQueries;
    } else {
      synchronized(this) {
        if(_rawQueries == null) {
          _rawQueries = new RawQueries_Impl(this);
        }
        return _rawQueries;
      }
    }
  }

  // Same once-per-database creation, for SyncedDirectoriesDAO_Impl.
  @Override
  public SyncedDirectoriesDAO getSyncedDirectoriesDAO() {
    if (_syncedDirectoriesDAO != null) {
      return _syncedDirectoriesDAO;
    } else {
      synchronized(this) {
        if(_syncedDirectoriesDAO == null) {
          _syncedDirectoriesDAO = new SyncedDirectoriesDAO_Impl(this);
        }
        return _syncedDirectoriesDAO;
      }
    }
  }

  // Same once-per-database creation, for MetadataDao_Impl. The instance receives this database so
  // its queries use the helper built by createOpenHelper.
  @Override
  public MetadataDao getMetadataDAO() {
    if (_metadataDao != null) {
      return _metadataDao;
    } else {
      synchronized(this) {
        if(_metadataDao == null) {
          _metadataDao = new MetadataDao_Impl(this);
        }
        return _metadataDao;
      }
    }
  }
}
