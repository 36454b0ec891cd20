/*
 * Gives the download code its database access: it reads and resets download state held in the
 * Metadata table, counts rows in Metadata and FileDownloads, and turns caller-built queries into
 * FileDownloads objects. Five FileDownloads lookups run the inherited FileDownloadDAO method
 * inside one transaction, so its work commits or rolls back as a unit. The Metadata readers bind
 * one argument to a pooled RoomSQLiteQuery, copy every column of a matching row onto a Metadata
 * object, and close the cursor and release the query in finally. Every Metadata query and update
 * here filters on actionType='download', so clearing actionType takes a row out of all of them.
 */
package com.ralvetix.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only final references set in the constructor, so each method's behaviour depends on the
 * database and the two shared statements, not on earlier calls to this object.
 */
public final class FileDownloadDAO_Impl extends FileDownloadDAO {
  /**
   * Every method goes through this one database: for transaction brackets, for the blocking-access
   * assertion and as the target of DBUtil.query.
   */
  private final RoomDatabase __db;

  /**
   * Reused by deleteFileDownload across calls; each acquire must be matched by a release, or later
   * calls keep compiling fresh statements instead of reusing the cached one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFileDownload;

  /**
   * Shared statement for performCleanUpOfInvalidData; it takes no bind arguments, so it can run as
   * soon as it is acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanUp;

  /**
   * Only builds the statement wrappers; createQuery runs later, when the library first compiles
   * each statement, so constructing the DAO sends no SQL to the database.
   */
  public FileDownloadDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteFileDownload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets rather than deletes: the Metadata row keeps all other columns and only status,
        // localUri, actionType and pauseReason become NULL. With a NULL status the row matches
        // none of the status filters below, and with a NULL actionType it drops out of every
        // download query. downloadJobId is left untouched, unlike in the clean-up statement.
        final String _query = "UPDATE Metadata SET status=null, localUri=null, actionType=null, pauseReason=null WHERE _id=? AND actionType='download'";
        return _query;
      }
    };
    this.__preparedStmtOfCleanUp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row counts as invalid when any of resource_name, type or resource_url is NULL; empty
        // strings are not NULL and are not caught. Example: a download row with resource_url NULL
        // and downloadJobId 7 ends with four NULL state columns and downloadJobId 0, so
        // getDownloadMetadataWithJobId(7) no longer finds it and isResumable reports 0 for it.
        final String _query = "UPDATE Metadata SET actionType=null, localUri=null, status=null, pauseReason=null, downloadJobId=0 WHERE (resource_name IS NULL OR type IS NULL OR resource_url IS NULL) AND actionType='download'";
        return _query;
      }
    };
  }

  @Override
  public List<FileDownloads> getAllFileDownloadsWithStatusNonObservable(String status) {
    // Brackets the inherited lookup in a transaction. If super throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back. Any transactions the inherited code opens
    // nest inside this one and commit only when this outer one does.
    this.__db.beginTransaction();
    try {
      List<FileDownloads> _result = super.getAllFileDownloadsWithStatusNonObservable(status);
      // Must come after super returns and before endTransaction: it is what lets the finally block
      // commit instead of roll back.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public FileDownloads getFileDownloadWithJobId(int jobId) {
    // Same transaction bracket as the status lookup; the int jobId goes to the inherited method
    // unchanged, and its result, null included, is passed back as it is.
    this.__db.beginTransaction();
    try {
      FileDownloads _result = super.getFileDownloadWithJobId(jobId);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public FileDownloads getFileDownloadUsingResource(String resource) {
    // Same bracket again; a null resource is handed to the inherited method without any check
    // here.
    this.__db.beginTransaction();
    try {
      FileDownloads _result = super.getFileDownloadUsingResource(resource);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public FileDownloads getSingleFileDownloadWithStatus(String status) {
    // Same bracket; which single row comes back when several share the status is decided by the
    // inherited method.
    this.__db.beginTransaction();
    try {
      FileDownloads _result = super.getSingleFileDownloadWithStatus(status);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public FileDownloads getNextDownload() {
    // No argument: the rule that picks the next download lives entirely in the inherited method,
    // and this wrapper only adds the transaction around it.
    this.__db.beginTransaction();
    try {
      FileDownloads _result = super.getNextDownload();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteFileDownload(String docId) {
    // Room's check throws IllegalStateException when called from a coroutine context inherited
    // from a suspending transaction but off that transaction's thread. It runs before acquire, so
    // a failed check leaves the shared statement free for the next caller.
    this.__db.assertNotSuspendingTransaction();
    // Returns the cached compiled statement, or compiles a new one if another caller holds it.
    // Like other Room blocking access, it refuses the main thread unless the database allows
    // main-thread queries.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteFileDownload.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL; because _id=NULL is never true in SQL, the update then
    // changes no rows and the call returns normally.
    if (docId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docId);
    }
    // Binding happens before the transaction starts, so the transaction brackets only the execute,
    // and a failure there rolls the update back.
    this.__db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether the id matched.
      // Example: an id whose row has an actionType other than 'download', or no row at all,
      // updates 0 rows and still returns normally.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Release comes after endTransaction in the same finally, so the statement returns to the
      // cache even when executeUpdateDelete throws.
      this.__preparedStmtOfDeleteFileDownload.release(_stmt);
    }
  }

  @Override
  public void performCleanUpOfInvalidData() {
    // Checked before acquire for the same reason as in deleteFileDownload: a throw here must not
    // leave the shared statement held.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfCleanUp.acquire();
    this.__db.beginTransaction();
    try {
      // One UPDATE resets every invalid download row together; on failure the transaction rolls
      // back and none of them changes.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfCleanUp.release(_stmt);
    }
  }

  @Override
  public List<Metadata> getAllDownloadMetadataWithStatusNonObservable(String status) {
    // Status is compared with '=', so a null argument matches nothing and the method returns an
    // empty list, not the rows whose status is NULL.
    final String _sql = "SELECT * FROM Metadata WHERE status = ? AND actionType='download'";
    // Pooled query object with one bind slot; it goes back to the pool in finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Runs after binding but before the query, so a failed assertion needs no cursor cleanup; the
    // pooled query it leaves bound is not released on that path.
    this.__db.assertNotSuspendingTransaction();
    // The false copy flag and null cancellation signal return the live cursor unbuffered and not
    // cancellable, and the loop below reads it directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per call, before any row is read. SELECT * must
      // supply all 70 names or getColumnIndexOrThrow throws IllegalArgumentException, even when no
      // row matches; finally still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfResourceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_duration");
      final int _cursorIndexOfResourceLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_lastModified");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfThumbnailName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_name");
      final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_size");
      final int _cursorIndexOfThumbnailWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_width");
      final int _cursorIndexOfThumbnailHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_height");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_url");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfResourceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_width");
      final int _cursorIndexOfResourceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_height");
      final int _cursorIndexOfResourceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
      final int _cursorIndexOfUpdatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___seconds");
      final int _cursorIndexOfUpdatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___nanoseconds");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfConvertedJpegUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_url");
      final int _cursorIndexOfConvertedWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_width");
      final int _cursorIndexOfConvertedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_height");
      final int _cursorIndexOfConvertedMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_url");
      final int _cursorIndexOfConvertedMp4Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_size");
      final int _cursorIndexOfConvertedMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_url");
      final int _cursorIndexOfConvertedMp3Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_size");
      final int _cursorIndexOfConvertedJpegSize = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_size");
      final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "lower_name");
      final int _cursorIndexOfCollections = CursorUtil.getColumnIndexOrThrow(_cursor, "collections");
      final int _cursorIndexOfResourceMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_md5Hash");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_path");
      final int _cursorIndexOfResourceAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_album");
      final int _cursorIndexOfResourceArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_artist");
      final int _cursorIndexOfResourceGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_genre");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_title");
      final int _cursorIndexOfUploadedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___seconds");
      final int _cursorIndexOfUploadedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___nanoseconds");
      final int _cursorIndexOfCreatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___seconds");
      final int _cursorIndexOfCreatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___nanoseconds");
      final int _cursorIndexOfPostedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___seconds");
      final int _cursorIndexOfPostedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___nanoseconds");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group___id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection___id");
      final int _cursorIndexOfLocationCityLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "location__city__lower_name");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDeletedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___seconds");
      final int _cursorIndexOfDeletedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___nanoseconds");
      final int _cursorIndexOfCreatedByFirebaseUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdBy__firebaseUid");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSkipNetworkCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "skipNetworkCheck");
      final int _cursorIndexOfOnlyOnWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyOnWifi");
      final int _cursorIndexOfSpaceReserved = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReserved");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfPauseReason = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseReason");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfDownloadJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadJobId");
      final int _cursorIndexOfStopDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDownload");
      final int _cursorIndexOfUploadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSource");
      final int _cursorIndexOfSpaceReservedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReservedOn");
      final int _cursorIndexOfSecureType = CursorUtil.getColumnIndexOrThrow(_cursor, "secureType");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      // Sized from the row count so the list doesn't grow while filling; zero matches yields an
      // empty list, never null.
      final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
      // Each pass builds a fresh Metadata and sets all 70 fields through setters, in the same
      // order as the index lookups above.
      while(_cursor.moveToNext()) {
        final Metadata _item;
        _item = new Metadata();
        final String _tmp;
        // getString returns null for a NULL column, so text fields, _id included, can arrive as
        // null on the mapped object.
        _tmp = _cursor.getString(_cursorIndexOfId);
        _item.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateStr);
        _item.setDateStr(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFileUri);
        _item.setFileUri(_tmp_4);
        final double _tmp_5;
        // Numeric getters return 0 for a NULL column, so a missing duration, width, height or size
        // reads as 0.0 or 0 and cannot be told apart from a stored zero.
        _tmp_5 = _cursor.getDouble(_cursorIndexOfResourceDuration);
        _item.setResource_duration(_tmp_5);
        final double _tmp_6;
        _tmp_6 = _cursor.getDouble(_cursorIndexOfResourceLastModified);
        _item.setResource_lastModified(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.setThumbnail_url(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfThumbnailName);
        _item.setThumbnail_name(_tmp_8);
        final double _tmp_9;
        _tmp_9 = _cursor.getDouble(_cursorIndexOfThumbnailSize);
        _item.setThumbnail_size(_tmp_9);
        final double _tmp_10;
        _tmp_10 = _cursor.getDouble(_cursorIndexOfThumbnailWidth);
        _item.setThumbnail_width(_tmp_10);
        final double _tmp_11;
        _tmp_11 = _cursor.getDouble(_cursorIndexOfThumbnailHeight);
        _item.setThumbnail_height(_tmp_11);
        final int _tmp_12;
        // Flag-like columns such as uploaded, private, completed, favourite, gallery, deleted and
        // encrypted are read as plain ints; nothing here limits them to 0 or 1, so any stored
        // integer passes through.
        _tmp_12 = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmp_12);
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfPrivate);
        _item.set_private(_tmp_13);
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfCompleted);
        _item.setCompleted(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfResourceUrl);
        _item.setResource_url(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfResourceName);
        _item.setResource_name(_tmp_18);
        final double _tmp_19;
        _tmp_19 = _cursor.getDouble(_cursorIndexOfResourceWidth);
        _item.setResource_width(_tmp_19);
        final double _tmp_20;
        _tmp_20 = _cursor.getDouble(_cursorIndexOfResourceHeight);
        _item.setResource_height(_tmp_20);
        final long _tmp_21;
        // Read as long, so sizes above the int maximum of 2,147,483,647 keep their value; a NULL
        // size still reads as 0.
        _tmp_21 = _cursor.getLong(_cursorIndexOfResourceSize);
        _item.setResource_size(_tmp_21);
        final long _tmp_22;
        // Each timestamp is stored as a seconds column and a nanoseconds column, copied by two
        // separate setter calls with nothing combining or checking them. Example: seconds 100 with
        // nanoseconds NULL gives the object 100 and 0.
        _tmp_22 = _cursor.getLong(_cursorIndexOfUpdatedOnSeconds);
        _item.set_updatedOn___seconds(_tmp_22);
        final long _tmp_23;
        _tmp_23 = _cursor.getLong(_cursorIndexOfUpdatedOnNanoseconds);
        _item.set_updatedOn___nanoseconds(_tmp_23);
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfFavourite);
        _item.setFavourite(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfConvertedJpegUrl);
        _item.setConverted_jpeg_url(_tmp_25);
        final double _tmp_26;
        _tmp_26 = _cursor.getDouble(_cursorIndexOfConvertedWidth);
        _item.setConverted_width(_tmp_26);
        final double _tmp_27;
        _tmp_27 = _cursor.getDouble(_cursorIndexOfConvertedHeight);
        _item.setConverted_height(_tmp_27);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfConvertedMp4Url);
        _item.setConverted_mp4_url(_tmp_28);
        final long _tmp_29;
        _tmp_29 = _cursor.getLong(_cursorIndexOfConvertedMp4Size);
        _item.setConverted_mp4_size(_tmp_29);
        final String _tmp_30;
        _tmp_30 = _cursor.getString(_cursorIndexOfConvertedMp3Url);
        _item.setConverted_mp3_url(_tmp_30);
        final long _tmp_31;
        _tmp_31 = _cursor.getLong(_cursorIndexOfConvertedMp3Size);
        _item.setConverted_mp3_size(_tmp_31);
        final long _tmp_32;
        _tmp_32 = _cursor.getLong(_cursorIndexOfConvertedJpegSize);
        _item.setConverted_jpeg_size(_tmp_32);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfLowerName);
        _item.setLower_name(_tmp_33);
        final String _tmp_34;
        _tmp_34 = _cursor.getString(_cursorIndexOfCollections);
        _item.setCollections(_tmp_34);
        final String _tmp_35;
        _tmp_35 = _cursor.getString(_cursorIndexOfResourceMd5Hash);
        _item.setResource_md5Hash(_tmp_35);
        final String _tmp_36;
        _tmp_36 = _cursor.getString(_cursorIndexOfResourcePath);
        _item.setResource_path(_tmp_36);
        final String _tmp_37;
        _tmp_37 = _cursor.getString(_cursorIndexOfResourceAlbum);
        _item.setResource_album(_tmp_37);
        final String _tmp_38;
        _tmp_38 = _cursor.getString(_cursorIndexOfResourceArtist);
        _item.setResource_artist(_tmp_38);
        final String _tmp_39;
        _tmp_39 = _cursor.getString(_cursorIndexOfResourceGenre);
        _item.setResource_genre(_tmp_39);
        final String _tmp_40;
        _tmp_40 = _cursor.getString(_cursorIndexOfResourceTitle);
        _item.setResource_title(_tmp_40);
        final long _tmp_41;
        _tmp_41 = _cursor.getLong(_cursorIndexOfUploadedOnSeconds);
        _item.setUploadedOn___seconds(_tmp_41);
        final long _tmp_42;
        _tmp_42 = _cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
        _item.setUploadedOn___nanoseconds(_tmp_42);
        final long _tmp_43;
        _tmp_43 = _cursor.getLong(_cursorIndexOfCreatedOnSeconds);
        _item.set_createdOn___seconds(_tmp_43);
        final long _tmp_44;
        _tmp_44 = _cursor.getLong(_cursorIndexOfCreatedOnNanoseconds);
        _item.set_createdOn___nanoseconds(_tmp_44);
        final long _tmp_45;
        _tmp_45 = _cursor.getLong(_cursorIndexOfPostedOnSeconds);
        _item.setPostedOn___seconds(_tmp_45);
        final long _tmp_46;
        _tmp_46 = _cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
        _item.setPostedOn___nanoseconds(_tmp_46);
        final String _tmp_47;
        _tmp_47 = _cursor.getString(_cursorIndexOfGroupId);
        // Column names with doubled or tripled underscores, such as group___id and
        // location__city__lower_name, are flat columns here, each copied to the setter of the same
        // name.
        _item.setGroup___id(_tmp_47);
        final String _tmp_48;
        _tmp_48 = _cursor.getString(_cursorIndexOfCollectionId);
        _item.setCollection___id(_tmp_48);
        final String _tmp_49;
        _tmp_49 = _cursor.getString(_cursorIndexOfLocationCityLowerName);
        _item.setLocation__city__lower_name(_tmp_49);
        final int _tmp_50;
        _tmp_50 = _cursor.getInt(_cursorIndexOfGallery);
        _item.setGallery(_tmp_50);
        final int _tmp_51;
        _tmp_51 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.setDeleted(_tmp_51);
        final long _tmp_52;
        _tmp_52 = _cursor.getLong(_cursorIndexOfDeletedOnSeconds);
        _item.setDeletedOn___seconds(_tmp_52);
        final long _tmp_53;
        _tmp_53 = _cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
        _item.setDeletedOn___nanoseconds(_tmp_53);
        final String _tmp_54;
        _tmp_54 = _cursor.getString(_cursorIndexOfCreatedByFirebaseUid);
        // Read as an opaque string; no lookup or validation of the uid happens during mapping.
        _item.set_createdBy__firebaseUid(_tmp_54);
        final String _tmp_55;
        _tmp_55 = _cursor.getString(_cursorIndexOfDocType);
        _item.setDocType(_tmp_55);
        final String _tmp_56;
        _tmp_56 = _cursor.getString(_cursorIndexOfLocalUri);
        _item.setLocalUri(_tmp_56);
        final String _tmp_57;
        _tmp_57 = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmp_57);
        final int _tmp_58;
        _tmp_58 = _cursor.getInt(_cursorIndexOfSkipNetworkCheck);
        _item.setSkipNetworkCheck(_tmp_58);
        final int _tmp_59;
        _tmp_59 = _cursor.getInt(_cursorIndexOfOnlyOnWifi);
        _item.setOnlyOnWifi(_tmp_59);
        final int _tmp_60;
        _tmp_60 = _cursor.getInt(_cursorIndexOfSpaceReserved);
        _item.setSpaceReserved(_tmp_60);
        final String _tmp_61;
        _tmp_61 = _cursor.getString(_cursorIndexOfMetadata);
        // The metadata column is copied as a raw string; any structure inside it is left to
        // whoever reads the object.
        _item.setMetadata(_tmp_61);
        final String _tmp_62;
        _tmp_62 = _cursor.getString(_cursorIndexOfPauseReason);
        _item.setPauseReason(_tmp_62);
        final String _tmp_63;
        _tmp_63 = _cursor.getString(_cursorIndexOfActionType);
        _item.setActionType(_tmp_63);
        final int _tmp_64;
        // downloadJobId is read as int, so a NULL stored value and a stored 0 both reach the
        // object as 0.
        _tmp_64 = _cursor.getInt(_cursorIndexOfDownloadJobId);
        _item.setDownloadJobId(_tmp_64);
        final int _tmp_65;
        _tmp_65 = _cursor.getInt(_cursorIndexOfStopDownload);
        _item.setStopDownload(_tmp_65);
        final String _tmp_66;
        _tmp_66 = _cursor.getString(_cursorIndexOfUploadSource);
        _item.setUploadSource(_tmp_66);
        final double _tmp_67;
        _tmp_67 = _cursor.getDouble(_cursorIndexOfSpaceReservedOn);
        // spaceReservedOn is read as a double, unlike the long-based timestamp columns, so it
        // keeps whatever fractional part was stored.
        _item.setSpaceReservedOn(_tmp_67);
        final String _tmp_68;
        _tmp_68 = _cursor.getString(_cursorIndexOfSecureType);
        _item.setSecureType(_tmp_68);
        final int _tmp_69;
        _tmp_69 = _cursor.getInt(_cursorIndexOfEncrypted);
        _item.setEncrypted(_tmp_69);
        // Rows are appended in cursor order; with no ORDER BY in the query, that order is whatever
        // SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both after a full read and when
      // any getter or setter throws mid-row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Metadata getDownloadMetadataWithJobId(int jobId) {
    // Matches on downloadJobId and actionType. A stored NULL downloadJobId never equals the bound
    // value, although the mapping below would read it as 0; passing 0 matches only rows that hold
    // an actual 0.
    final String _sql = "SELECT * FROM Metadata WHERE downloadJobId=? AND actionType='download'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int jobId widens to long for binding; no null case exists because the parameter is
    // primitive.
    _statement.bindLong(_argIndex, jobId);
    // Same coroutine-context assertion as the other readers, placed after binding and before the
    // query.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved before moveToFirst, so a missing column throws
      // IllegalArgumentException even when no row matches the job id.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfResourceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_duration");
      final int _cursorIndexOfResourceLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_lastModified");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfThumbnailName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_name");
      final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_size");
      final int _cursorIndexOfThumbnailWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_width");
      final int _cursorIndexOfThumbnailHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_height");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_url");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfResourceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_width");
      final int _cursorIndexOfResourceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_height");
      final int _cursorIndexOfResourceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
      final int _cursorIndexOfUpdatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___seconds");
      final int _cursorIndexOfUpdatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___nanoseconds");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfConvertedJpegUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_url");
      final int _cursorIndexOfConvertedWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_width");
      final int _cursorIndexOfConvertedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_height");
      final int _cursorIndexOfConvertedMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_url");
      final int _cursorIndexOfConvertedMp4Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_size");
      final int _cursorIndexOfConvertedMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_url");
      final int _cursorIndexOfConvertedMp3Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_size");
      final int _cursorIndexOfConvertedJpegSize = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_size");
      final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "lower_name");
      final int _cursorIndexOfCollections = CursorUtil.getColumnIndexOrThrow(_cursor, "collections");
      final int _cursorIndexOfResourceMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_md5Hash");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_path");
      final int _cursorIndexOfResourceAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_album");
      final int _cursorIndexOfResourceArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_artist");
      final int _cursorIndexOfResourceGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_genre");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_title");
      final int _cursorIndexOfUploadedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___seconds");
      final int _cursorIndexOfUploadedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___nanoseconds");
      final int _cursorIndexOfCreatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___seconds");
      final int _cursorIndexOfCreatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___nanoseconds");
      final int _cursorIndexOfPostedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___seconds");
      final int _cursorIndexOfPostedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___nanoseconds");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group___id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection___id");
      final int _cursorIndexOfLocationCityLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "location__city__lower_name");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDeletedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___seconds");
      final int _cursorIndexOfDeletedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___nanoseconds");
      final int _cursorIndexOfCreatedByFirebaseUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdBy__firebaseUid");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSkipNetworkCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "skipNetworkCheck");
      final int _cursorIndexOfOnlyOnWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyOnWifi");
      final int _cursorIndexOfSpaceReserved = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReserved");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfPauseReason = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseReason");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfDownloadJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadJobId");
      final int _cursorIndexOfStopDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDownload");
      final int _cursorIndexOfUploadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSource");
      final int _cursorIndexOfSpaceReservedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReservedOn");
      final int _cursorIndexOfSecureType = CursorUtil.getColumnIndexOrThrow(_cursor, "secureType");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      final Metadata _result;
      // Only the first row is read. With no ORDER BY and no LIMIT, which row that is when several
      // share a job id is up to SQLite; no matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final String _tmp;
        // Field-by-field copy identical to the list reader, with the same NULL-to-null and
        // NULL-to-0 rules.
        _tmp = _cursor.getString(_cursorIndexOfId);
        _result.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateStr);
        _result.setDateStr(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFileUri);
        _result.setFileUri(_tmp_4);
        final double _tmp_5;
        _tmp_5 = _cursor.getDouble(_cursorIndexOfResourceDuration);
        _result.setResource_duration(_tmp_5);
        final double _tmp_6;
        _tmp_6 = _cursor.getDouble(_cursorIndexOfResourceLastModified);
        _result.setResource_lastModified(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnail_url(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfThumbnailName);
        _result.setThumbnail_name(_tmp_8);
        final double _tmp_9;
        _tmp_9 = _cursor.getDouble(_cursorIndexOfThumbnailSize);
        _result.setThumbnail_size(_tmp_9);
        final double _tmp_10;
        _tmp_10 = _cursor.getDouble(_cursorIndexOfThumbnailWidth);
        _result.setThumbnail_width(_tmp_10);
        final double _tmp_11;
        _tmp_11 = _cursor.getDouble(_cursorIndexOfThumbnailHeight);
        _result.setThumbnail_height(_tmp_11);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUploaded);
        _result.setUploaded(_tmp_12);
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfPrivate);
        _result.set_private(_tmp_13);
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfCompleted);
        _result.setCompleted(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfResourceUrl);
        _result.setResource_url(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfResourceName);
        _result.setResource_name(_tmp_18);
        final double _tmp_19;
        _tmp_19 = _cursor.getDouble(_cursorIndexOfResourceWidth);
        _result.setResource_width(_tmp_19);
        final double _tmp_20;
        _tmp_20 = _cursor.getDouble(_cursorIndexOfResourceHeight);
        _result.setResource_height(_tmp_20);
        final long _tmp_21;
        _tmp_21 = _cursor.getLong(_cursorIndexOfResourceSize);
        _result.setResource_size(_tmp_21);
        final long _tmp_22;
        _tmp_22 = _cursor.getLong(_cursorIndexOfUpdatedOnSeconds);
        _result.set_updatedOn___seconds(_tmp_22);
        final long _tmp_23;
        _tmp_23 = _cursor.getLong(_cursorIndexOfUpdatedOnNanoseconds);
        _result.set_updatedOn___nanoseconds(_tmp_23);
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfFavourite);
        _result.setFavourite(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfConvertedJpegUrl);
        _result.setConverted_jpeg_url(_tmp_25);
        final double _tmp_26;
        _tmp_26 = _cursor.getDouble(_cursorIndexOfConvertedWidth);
        _result.setConverted_width(_tmp_26);
        final double _tmp_27;
        _tmp_27 = _cursor.getDouble(_cursorIndexOfConvertedHeight);
        _result.setConverted_height(_tmp_27);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfConvertedMp4Url);
        _result.setConverted_mp4_url(_tmp_28);
        final long _tmp_29;
        _tmp_29 = _cursor.getLong(_cursorIndexOfConvertedMp4Size);
        _result.setConverted_mp4_size(_tmp_29);
        final String _tmp_30;
        _tmp_30 = _cursor.getString(_cursorIndexOfConvertedMp3Url);
        _result.setConverted_mp3_url(_tmp_30);
        final long _tmp_31;
        _tmp_31 = _cursor.getLong(_cursorIndexOfConvertedMp3Size);
        _result.setConverted_mp3_size(_tmp_31);
        final long _tmp_32;
        _tmp_32 = _cursor.getLong(_cursorIndexOfConvertedJpegSize);
        _result.setConverted_jpeg_size(_tmp_32);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfLowerName);
        _result.setLower_name(_tmp_33);
        final String _tmp_34;
        _tmp_34 = _cursor.getString(_cursorIndexOfCollections);
        _result.setCollections(_tmp_34);
        final String _tmp_35;
        _tmp_35 = _cursor.getString(_cursorIndexOfResourceMd5Hash);
        _result.setResource_md5Hash(_tmp_35);
        final String _tmp_36;
        _tmp_36 = _cursor.getString(_cursorIndexOfResourcePath);
        _result.setResource_path(_tmp_36);
        final String _tmp_37;
        _tmp_37 = _cursor.getString(_cursorIndexOfResourceAlbum);
        _result.setResource_album(_tmp_37);
        final String _tmp_38;
        _tmp_38 = _cursor.getString(_cursorIndexOfResourceArtist);
        _result.setResource_artist(_tmp_38);
        final String _tmp_39;
        _tmp_39 = _cursor.getString(_cursorIndexOfResourceGenre);
        _result.setResource_genre(_tmp_39);
        final String _tmp_40;
        _tmp_40 = _cursor.getString(_cursorIndexOfResourceTitle);
        _result.setResource_title(_tmp_40);
        final long _tmp_41;
        _tmp_41 = _cursor.getLong(_cursorIndexOfUploadedOnSeconds);
        _result.setUploadedOn___seconds(_tmp_41);
        final long _tmp_42;
        _tmp_42 = _cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
        _result.setUploadedOn___nanoseconds(_tmp_42);
        final long _tmp_43;
        _tmp_43 = _cursor.getLong(_cursorIndexOfCreatedOnSeconds);
        _result.set_createdOn___seconds(_tmp_43);
        final long _tmp_44;
        _tmp_44 = _cursor.getLong(_cursorIndexOfCreatedOnNanoseconds);
        _result.set_createdOn___nanoseconds(_tmp_44);
        final long _tmp_45;
        _tmp_45 = _cursor.getLong(_cursorIndexOfPostedOnSeconds);
        _result.setPostedOn___seconds(_tmp_45);
        final long _tmp_46;
        _tmp_46 = _cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
        _result.setPostedOn___nanoseconds(_tmp_46);
        final String _tmp_47;
        _tmp_47 = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroup___id(_tmp_47);
        final String _tmp_48;
        _tmp_48 = _cursor.getString(_cursorIndexOfCollectionId);
        _result.setCollection___id(_tmp_48);
        final String _tmp_49;
        _tmp_49 = _cursor.getString(_cursorIndexOfLocationCityLowerName);
        _result.setLocation__city__lower_name(_tmp_49);
        final int _tmp_50;
        _tmp_50 = _cursor.getInt(_cursorIndexOfGallery);
        _result.setGallery(_tmp_50);
        final int _tmp_51;
        _tmp_51 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.setDeleted(_tmp_51);
        final long _tmp_52;
        _tmp_52 = _cursor.getLong(_cursorIndexOfDeletedOnSeconds);
        _result.setDeletedOn___seconds(_tmp_52);
        final long _tmp_53;
        _tmp_53 = _cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
        _result.setDeletedOn___nanoseconds(_tmp_53);
        final String _tmp_54;
        _tmp_54 = _cursor.getString(_cursorIndexOfCreatedByFirebaseUid);
        _result.set_createdBy__firebaseUid(_tmp_54);
        final String _tmp_55;
        _tmp_55 = _cursor.getString(_cursorIndexOfDocType);
        _result.setDocType(_tmp_55);
        final String _tmp_56;
        _tmp_56 = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmp_56);
        final String _tmp_57;
        _tmp_57 = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmp_57);
        final int _tmp_58;
        _tmp_58 = _cursor.getInt(_cursorIndexOfSkipNetworkCheck);
        _result.setSkipNetworkCheck(_tmp_58);
        final int _tmp_59;
        _tmp_59 = _cursor.getInt(_cursorIndexOfOnlyOnWifi);
        _result.setOnlyOnWifi(_tmp_59);
        final int _tmp_60;
        _tmp_60 = _cursor.getInt(_cursorIndexOfSpaceReserved);
        _result.setSpaceReserved(_tmp_60);
        final String _tmp_61;
        _tmp_61 = _cursor.getString(_cursorIndexOfMetadata);
        _result.setMetadata(_tmp_61);
        final String _tmp_62;
        _tmp_62 = _cursor.getString(_cursorIndexOfPauseReason);
        _result.setPauseReason(_tmp_62);
        final String _tmp_63;
        _tmp_63 = _cursor.getString(_cursorIndexOfActionType);
        _result.setActionType(_tmp_63);
        final int _tmp_64;
        _tmp_64 = _cursor.getInt(_cursorIndexOfDownloadJobId);
        _result.setDownloadJobId(_tmp_64);
        final int _tmp_65;
        _tmp_65 = _cursor.getInt(_cursorIndexOfStopDownload);
        _result.setStopDownload(_tmp_65);
        final String _tmp_66;
        _tmp_66 = _cursor.getString(_cursorIndexOfUploadSource);
        _result.setUploadSource(_tmp_66);
        final double _tmp_67;
        _tmp_67 = _cursor.getDouble(_cursorIndexOfSpaceReservedOn);
        _result.setSpaceReservedOn(_tmp_67);
        final String _tmp_68;
        _tmp_68 = _cursor.getString(_cursorIndexOfSecureType);
        _result.setSecureType(_tmp_68);
        final int _tmp_69;
        _tmp_69 = _cursor.getInt(_cursorIndexOfEncrypted);
        _result.setEncrypted(_tmp_69);
      } else {
        // Null means no download row has this job id, including when the row exists but its
        // actionType is no longer 'download'.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, so a throw from any setter above still returns the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Metadata getDownloadMetadataUsingResource(String resource) {
    // The resource argument is compared with _id, not with a resource column, so callers must pass
    // the row id here.
    final String _sql = "SELECT * FROM Metadata WHERE _id=? AND actionType='download'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null resource binds SQL NULL, which _id=? never matches, so the method returns null rather
    // than throwing.
    if (resource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resource);
    }
    // Same coroutine-context assertion as the other readers, after binding and before the query
    // runs.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every name must exist in the result set or getColumnIndexOrThrow throws before any row is
      // examined.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfResourceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_duration");
      final int _cursorIndexOfResourceLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_lastModified");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfThumbnailName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_name");
      final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_size");
      final int _cursorIndexOfThumbnailWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_width");
      final int _cursorIndexOfThumbnailHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_height");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_url");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfResourceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_width");
      final int _cursorIndexOfResourceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_height");
      final int _cursorIndexOfResourceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
      final int _cursorIndexOfUpdatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___seconds");
      final int _cursorIndexOfUpdatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___nanoseconds");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfConvertedJpegUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_url");
      final int _cursorIndexOfConvertedWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_width");
      final int _cursorIndexOfConvertedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_height");
      final int _cursorIndexOfConvertedMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_url");
      final int _cursorIndexOfConvertedMp4Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_size");
      final int _cursorIndexOfConvertedMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_url");
      final int _cursorIndexOfConvertedMp3Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_size");
      final int _cursorIndexOfConvertedJpegSize = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_size");
      final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "lower_name");
      final int _cursorIndexOfCollections = CursorUtil.getColumnIndexOrThrow(_cursor, "collections");
      final int _cursorIndexOfResourceMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_md5Hash");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_path");
      final int _cursorIndexOfResourceAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_album");
      final int _cursorIndexOfResourceArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_artist");
      final int _cursorIndexOfResourceGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_genre");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_title");
      final int _cursorIndexOfUploadedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___seconds");
      final int _cursorIndexOfUploadedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___nanoseconds");
      final int _cursorIndexOfCreatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___seconds");
      final int _cursorIndexOfCreatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___nanoseconds");
      final int _cursorIndexOfPostedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___seconds");
      final int _cursorIndexOfPostedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___nanoseconds");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group___id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection___id");
      final int _cursorIndexOfLocationCityLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "location__city__lower_name");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDeletedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___seconds");
      final int _cursorIndexOfDeletedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___nanoseconds");
      final int _cursorIndexOfCreatedByFirebaseUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdBy__firebaseUid");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSkipNetworkCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "skipNetworkCheck");
      final int _cursorIndexOfOnlyOnWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyOnWifi");
      final int _cursorIndexOfSpaceReserved = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReserved");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfPauseReason = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseReason");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfDownloadJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadJobId");
      final int _cursorIndexOfStopDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDownload");
      final int _cursorIndexOfUploadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSource");
      final int _cursorIndexOfSpaceReservedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReservedOn");
      final int _cursorIndexOfSecureType = CursorUtil.getColumnIndexOrThrow(_cursor, "secureType");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      final Metadata _result;
      // Reads only the first matching row; no match, or a row whose actionType was cleared, gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfId);
        _result.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateStr);
        _result.setDateStr(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFileUri);
        _result.setFileUri(_tmp_4);
        final double _tmp_5;
        _tmp_5 = _cursor.getDouble(_cursorIndexOfResourceDuration);
        _result.setResource_duration(_tmp_5);
        final double _tmp_6;
        _tmp_6 = _cursor.getDouble(_cursorIndexOfResourceLastModified);
        _result.setResource_lastModified(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnail_url(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfThumbnailName);
        _result.setThumbnail_name(_tmp_8);
        final double _tmp_9;
        _tmp_9 = _cursor.getDouble(_cursorIndexOfThumbnailSize);
        _result.setThumbnail_size(_tmp_9);
        final double _tmp_10;
        _tmp_10 = _cursor.getDouble(_cursorIndexOfThumbnailWidth);
        _result.setThumbnail_width(_tmp_10);
        final double _tmp_11;
        _tmp_11 = _cursor.getDouble(_cursorIndexOfThumbnailHeight);
        _result.setThumbnail_height(_tmp_11);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUploaded);
        _result.setUploaded(_tmp_12);
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfPrivate);
        _result.set_private(_tmp_13);
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfCompleted);
        _result.setCompleted(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfResourceUrl);
        _result.setResource_url(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfResourceName);
        _result.setResource_name(_tmp_18);
        final double _tmp_19;
        _tmp_19 = _cursor.getDouble(_cursorIndexOfResourceWidth);
        _result.setResource_width(_tmp_19);
        final double _tmp_20;
        _tmp_20 = _cursor.getDouble(_cursorIndexOfResourceHeight);
        _result.setResource_height(_tmp_20);
        final long _tmp_21;
        _tmp_21 = _cursor.getLong(_cursorIndexOfResourceSize);
        _result.setResource_size(_tmp_21);
        final long _tmp_22;
        _tmp_22 = _cursor.getLong(_cursorIndexOfUpdatedOnSeconds);
        _result.set_updatedOn___seconds(_tmp_22);
        final long _tmp_23;
        _tmp_23 = _cursor.getLong(_cursorIndexOfUpdatedOnNanoseconds);
        _result.set_updatedOn___nanoseconds(_tmp_23);
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfFavourite);
        _result.setFavourite(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfConvertedJpegUrl);
        _result.setConverted_jpeg_url(_tmp_25);
        final double _tmp_26;
        _tmp_26 = _cursor.getDouble(_cursorIndexOfConvertedWidth);
        _result.setConverted_width(_tmp_26);
        final double _tmp_27;
        _tmp_27 = _cursor.getDouble(_cursorIndexOfConvertedHeight);
        _result.setConverted_height(_tmp_27);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfConvertedMp4Url);
        _result.setConverted_mp4_url(_tmp_28);
        final long _tmp_29;
        _tmp_29 = _cursor.getLong(_cursorIndexOfConvertedMp4Size);
        _result.setConverted_mp4_size(_tmp_29);
        final String _tmp_30;
        _tmp_30 = _cursor.getString(_cursorIndexOfConvertedMp3Url);
        _result.setConverted_mp3_url(_tmp_30);
        final long _tmp_31;
        _tmp_31 = _cursor.getLong(_cursorIndexOfConvertedMp3Size);
        _result.setConverted_mp3_size(_tmp_31);
        final long _tmp_32;
        _tmp_32 = _cursor.getLong(_cursorIndexOfConvertedJpegSize);
        _result.setConverted_jpeg_size(_tmp_32);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfLowerName);
        _result.setLower_name(_tmp_33);
        final String _tmp_34;
        _tmp_34 = _cursor.getString(_cursorIndexOfCollections);
        _result.setCollections(_tmp_34);
        final String _tmp_35;
        _tmp_35 = _cursor.getString(_cursorIndexOfResourceMd5Hash);
        _result.setResource_md5Hash(_tmp_35);
        final String _tmp_36;
        _tmp_36 = _cursor.getString(_cursorIndexOfResourcePath);
        _result.setResource_path(_tmp_36);
        final String _tmp_37;
        _tmp_37 = _cursor.getString(_cursorIndexOfResourceAlbum);
        _result.setResource_album(_tmp_37);
        final String _tmp_38;
        _tmp_38 = _cursor.getString(_cursorIndexOfResourceArtist);
        _result.setResource_artist(_tmp_38);
        final String _tmp_39;
        _tmp_39 = _cursor.getString(_cursorIndexOfResourceGenre);
        _result.setResource_genre(_tmp_39);
        final String _tmp_40;
        _tmp_40 = _cursor.getString(_cursorIndexOfResourceTitle);
        _result.setResource_title(_tmp_40);
        final long _tmp_41;
        _tmp_41 = _cursor.getLong(_cursorIndexOfUploadedOnSeconds);
        _result.setUploadedOn___seconds(_tmp_41);
        final long _tmp_42;
        _tmp_42 = _cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
        _result.setUploadedOn___nanoseconds(_tmp_42);
        final long _tmp_43;
        _tmp_43 = _cursor.getLong(_cursorIndexOfCreatedOnSeconds);
        _result.set_createdOn___seconds(_tmp_43);
        final long _tmp_44;
        _tmp_44 = _cursor.getLong(_cursorIndexOfCreatedOnNanoseconds);
        _result.set_createdOn___nanoseconds(_tmp_44);
        final long _tmp_45;
        _tmp_45 = _cursor.getLong(_cursorIndexOfPostedOnSeconds);
        _result.setPostedOn___seconds(_tmp_45);
        final long _tmp_46;
        _tmp_46 = _cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
        _result.setPostedOn___nanoseconds(_tmp_46);
        final String _tmp_47;
        _tmp_47 = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroup___id(_tmp_47);
        final String _tmp_48;
        _tmp_48 = _cursor.getString(_cursorIndexOfCollectionId);
        _result.setCollection___id(_tmp_48);
        final String _tmp_49;
        _tmp_49 = _cursor.getString(_cursorIndexOfLocationCityLowerName);
        _result.setLocation__city__lower_name(_tmp_49);
        final int _tmp_50;
        _tmp_50 = _cursor.getInt(_cursorIndexOfGallery);
        _result.setGallery(_tmp_50);
        final int _tmp_51;
        _tmp_51 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.setDeleted(_tmp_51);
        final long _tmp_52;
        _tmp_52 = _cursor.getLong(_cursorIndexOfDeletedOnSeconds);
        _result.setDeletedOn___seconds(_tmp_52);
        final long _tmp_53;
        _tmp_53 = _cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
        _result.setDeletedOn___nanoseconds(_tmp_53);
        final String _tmp_54;
        _tmp_54 = _cursor.getString(_cursorIndexOfCreatedByFirebaseUid);
        _result.set_createdBy__firebaseUid(_tmp_54);
        final String _tmp_55;
        _tmp_55 = _cursor.getString(_cursorIndexOfDocType);
        _result.setDocType(_tmp_55);
        final String _tmp_56;
        _tmp_56 = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmp_56);
        final String _tmp_57;
        _tmp_57 = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmp_57);
        final int _tmp_58;
        _tmp_58 = _cursor.getInt(_cursorIndexOfSkipNetworkCheck);
        _result.setSkipNetworkCheck(_tmp_58);
        final int _tmp_59;
        _tmp_59 = _cursor.getInt(_cursorIndexOfOnlyOnWifi);
        _result.setOnlyOnWifi(_tmp_59);
        final int _tmp_60;
        _tmp_60 = _cursor.getInt(_cursorIndexOfSpaceReserved);
        _result.setSpaceReserved(_tmp_60);
        final String _tmp_61;
        _tmp_61 = _cursor.getString(_cursorIndexOfMetadata);
        _result.setMetadata(_tmp_61);
        final String _tmp_62;
        _tmp_62 = _cursor.getString(_cursorIndexOfPauseReason);
        _result.setPauseReason(_tmp_62);
        final String _tmp_63;
        _tmp_63 = _cursor.getString(_cursorIndexOfActionType);
        _result.setActionType(_tmp_63);
        final int _tmp_64;
        _tmp_64 = _cursor.getInt(_cursorIndexOfDownloadJobId);
        _result.setDownloadJobId(_tmp_64);
        final int _tmp_65;
        _tmp_65 = _cursor.getInt(_cursorIndexOfStopDownload);
        _result.setStopDownload(_tmp_65);
        final String _tmp_66;
        _tmp_66 = _cursor.getString(_cursorIndexOfUploadSource);
        _result.setUploadSource(_tmp_66);
        final double _tmp_67;
        _tmp_67 = _cursor.getDouble(_cursorIndexOfSpaceReservedOn);
        _result.setSpaceReservedOn(_tmp_67);
        final String _tmp_68;
        _tmp_68 = _cursor.getString(_cursorIndexOfSecureType);
        _result.setSecureType(_tmp_68);
        final int _tmp_69;
        _tmp_69 = _cursor.getInt(_cursorIndexOfEncrypted);
        _result.setEncrypted(_tmp_69);
      } else {
        // Null is the no-match signal here, shared with getDownloadMetadataWithJobId and
        // getSingleDownloadMetadataWithStatus.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed, then the pooled query released, on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Metadata getSingleDownloadMetadataWithStatus(String status) {
    // LIMIT 1 with no ORDER BY returns one matching row, but which one, when several share the
    // status, is not fixed by this query.
    final String _sql = "SELECT * FROM Metadata WHERE status = ? AND actionType='download' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds SQL NULL, and status = NULL is never true, so the method returns null
    // even if rows with NULL status exist.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Same coroutine-context assertion as the other readers; it runs before the cursor opens.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same 70 name lookups as the other Metadata readers; schema drift makes this throw before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfResourceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_duration");
      final int _cursorIndexOfResourceLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_lastModified");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfThumbnailName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_name");
      final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_size");
      final int _cursorIndexOfThumbnailWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_width");
      final int _cursorIndexOfThumbnailHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_height");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_url");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfResourceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_width");
      final int _cursorIndexOfResourceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_height");
      final int _cursorIndexOfResourceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
      final int _cursorIndexOfUpdatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___seconds");
      final int _cursorIndexOfUpdatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___nanoseconds");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfConvertedJpegUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_url");
      final int _cursorIndexOfConvertedWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_width");
      final int _cursorIndexOfConvertedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_height");
      final int _cursorIndexOfConvertedMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_url");
      final int _cursorIndexOfConvertedMp4Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp4_size");
      final int _cursorIndexOfConvertedMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_url");
      final int _cursorIndexOfConvertedMp3Size = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_mp3_size");
      final int _cursorIndexOfConvertedJpegSize = CursorUtil.getColumnIndexOrThrow(_cursor, "converted_jpeg_size");
      final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "lower_name");
      final int _cursorIndexOfCollections = CursorUtil.getColumnIndexOrThrow(_cursor, "collections");
      final int _cursorIndexOfResourceMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_md5Hash");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_path");
      final int _cursorIndexOfResourceAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_album");
      final int _cursorIndexOfResourceArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_artist");
      final int _cursorIndexOfResourceGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_genre");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_title");
      final int _cursorIndexOfUploadedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___seconds");
      final int _cursorIndexOfUploadedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedOn___nanoseconds");
      final int _cursorIndexOfCreatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___seconds");
      final int _cursorIndexOfCreatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___nanoseconds");
      final int _cursorIndexOfPostedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___seconds");
      final int _cursorIndexOfPostedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___nanoseconds");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group___id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection___id");
      final int _cursorIndexOfLocationCityLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "location__city__lower_name");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDeletedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___seconds");
      final int _cursorIndexOfDeletedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___nanoseconds");
      final int _cursorIndexOfCreatedByFirebaseUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdBy__firebaseUid");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSkipNetworkCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "skipNetworkCheck");
      final int _cursorIndexOfOnlyOnWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyOnWifi");
      final int _cursorIndexOfSpaceReserved = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReserved");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfPauseReason = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseReason");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfDownloadJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadJobId");
      final int _cursorIndexOfStopDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDownload");
      final int _cursorIndexOfUploadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSource");
      final int _cursorIndexOfSpaceReservedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceReservedOn");
      final int _cursorIndexOfSecureType = CursorUtil.getColumnIndexOrThrow(_cursor, "secureType");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      final Metadata _result;
      // At most one row can come back because of LIMIT 1, so moveToFirst either reads it or falls
      // through to null.
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfId);
        _result.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateStr);
        _result.setDateStr(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFileUri);
        _result.setFileUri(_tmp_4);
        final double _tmp_5;
        _tmp_5 = _cursor.getDouble(_cursorIndexOfResourceDuration);
        _result.setResource_duration(_tmp_5);
        final double _tmp_6;
        _tmp_6 = _cursor.getDouble(_cursorIndexOfResourceLastModified);
        _result.setResource_lastModified(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnail_url(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfThumbnailName);
        _result.setThumbnail_name(_tmp_8);
        final double _tmp_9;
        _tmp_9 = _cursor.getDouble(_cursorIndexOfThumbnailSize);
        _result.setThumbnail_size(_tmp_9);
        final double _tmp_10;
        _tmp_10 = _cursor.getDouble(_cursorIndexOfThumbnailWidth);
        _result.setThumbnail_width(_tmp_10);
        final double _tmp_11;
        _tmp_11 = _cursor.getDouble(_cursorIndexOfThumbnailHeight);
        _result.setThumbnail_height(_tmp_11);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUploaded);
        _result.setUploaded(_tmp_12);
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfPrivate);
        _result.set_private(_tmp_13);
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfCompleted);
        _result.setCompleted(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfResourceUrl);
        _result.setResource_url(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfResourceName);
        _result.setResource_name(_tmp_18);
        final double _tmp_19;
        _tmp_19 = _cursor.getDouble(_cursorIndexOfResourceWidth);
        _result.setResource_width(_tmp_19);
        final double _tmp_20;
        _tmp_20 = _cursor.getDouble(_cursorIndexOfResourceHeight);
        _result.setResource_height(_tmp_20);
        final long _tmp_21;
        _tmp_21 = _cursor.getLong(_cursorIndexOfResourceSize);
        _result.setResource_size(_tmp_21);
        final long _tmp_22;
        _tmp_22 = _cursor.getLong(_cursorIndexOfUpdatedOnSeconds);
        _result.set_updatedOn___seconds(_tmp_22);
        final long _tmp_23;
        _tmp_23 = _cursor.getLong(_cursorIndexOfUpdatedOnNanoseconds);
        _result.set_updatedOn___nanoseconds(_tmp_23);
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfFavourite);
        _result.setFavourite(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfConvertedJpegUrl);
        _result.setConverted_jpeg_url(_tmp_25);
        final double _tmp_26;
        _tmp_26 = _cursor.getDouble(_cursorIndexOfConvertedWidth);
        _result.setConverted_width(_tmp_26);
        final double _tmp_27;
        _tmp_27 = _cursor.getDouble(_cursorIndexOfConvertedHeight);
        _result.setConverted_height(_tmp_27);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfConvertedMp4Url);
        _result.setConverted_mp4_url(_tmp_28);
        final long _tmp_29;
        _tmp_29 = _cursor.getLong(_cursorIndexOfConvertedMp4Size);
        _result.setConverted_mp4_size(_tmp_29);
        final String _tmp_30;
        _tmp_30 = _cursor.getString(_cursorIndexOfConvertedMp3Url);
        _result.setConverted_mp3_url(_tmp_30);
        final long _tmp_31;
        _tmp_31 = _cursor.getLong(_cursorIndexOfConvertedMp3Size);
        _result.setConverted_mp3_size(_tmp_31);
        final long _tmp_32;
        _tmp_32 = _cursor.getLong(_cursorIndexOfConvertedJpegSize);
        _result.setConverted_jpeg_size(_tmp_32);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfLowerName);
        _result.setLower_name(_tmp_33);
        final String _tmp_34;
        _tmp_34 = _cursor.getString(_cursorIndexOfCollections);
        _result.setCollections(_tmp_34);
        final String _tmp_35;
        _tmp_35 = _cursor.getString(_cursorIndexOfResourceMd5Hash);
        _result.setResource_md5Hash(_tmp_35);
        final String _tmp_36;
        _tmp_36 = _cursor.getString(_cursorIndexOfResourcePath);
        _result.setResource_path(_tmp_36);
        final String _tmp_37;
        _tmp_37 = _cursor.getString(_cursorIndexOfResourceAlbum);
        _result.setResource_album(_tmp_37);
        final String _tmp_38;
        _tmp_38 = _cursor.getString(_cursorIndexOfResourceArtist);
        _result.setResource_artist(_tmp_38);
        final String _tmp_39;
        _tmp_39 = _cursor.getString(_cursorIndexOfResourceGenre);
        _result.setResource_genre(_tmp_39);
        final String _tmp_40;
        _tmp_40 = _cursor.getString(_cursorIndexOfResourceTitle);
        _result.setResource_title(_tmp_40);
        final long _tmp_41;
        _tmp_41 = _cursor.getLong(_cursorIndexOfUploadedOnSeconds);
        _result.setUploadedOn___seconds(_tmp_41);
        final long _tmp_42;
        _tmp_42 = _cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
        _result.setUploadedOn___nanoseconds(_tmp_42);
        final long _tmp_43;
        _tmp_43 = _cursor.getLong(_cursorIndexOfCreatedOnSeconds);
        _result.set_createdOn___seconds(_tmp_43);
        final long _tmp_44;
        _tmp_44 = _cursor.getLong(_cursorIndexOfCreatedOnNanoseconds);
        _result.set_createdOn___nanoseconds(_tmp_44);
        final long _tmp_45;
        _tmp_45 = _cursor.getLong(_cursorIndexOfPostedOnSeconds);
        _result.setPostedOn___seconds(_tmp_45);
        final long _tmp_46;
        _tmp_46 = _cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
        _result.setPostedOn___nanoseconds(_tmp_46);
        final String _tmp_47;
        _tmp_47 = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroup___id(_tmp_47);
        final String _tmp_48;
        _tmp_48 = _cursor.getString(_cursorIndexOfCollectionId);
        _result.setCollection___id(_tmp_48);
        final String _tmp_49;
        _tmp_49 = _cursor.getString(_cursorIndexOfLocationCityLowerName);
        _result.setLocation__city__lower_name(_tmp_49);
        final int _tmp_50;
        _tmp_50 = _cursor.getInt(_cursorIndexOfGallery);
        _result.setGallery(_tmp_50);
        final int _tmp_51;
        _tmp_51 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.setDeleted(_tmp_51);
        final long _tmp_52;
        _tmp_52 = _cursor.getLong(_cursorIndexOfDeletedOnSeconds);
        _result.setDeletedOn___seconds(_tmp_52);
        final long _tmp_53;
        _tmp_53 = _cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
        _result.setDeletedOn___nanoseconds(_tmp_53);
        final String _tmp_54;
        _tmp_54 = _cursor.getString(_cursorIndexOfCreatedByFirebaseUid);
        _result.set_createdBy__firebaseUid(_tmp_54);
        final String _tmp_55;
        _tmp_55 = _cursor.getString(_cursorIndexOfDocType);
        _result.setDocType(_tmp_55);
        final String _tmp_56;
        _tmp_56 = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmp_56);
        final String _tmp_57;
        _tmp_57 = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmp_57);
        final int _tmp_58;
        _tmp_58 = _cursor.getInt(_cursorIndexOfSkipNetworkCheck);
        _result.setSkipNetworkCheck(_tmp_58);
        final int _tmp_59;
        _tmp_59 = _cursor.getInt(_cursorIndexOfOnlyOnWifi);
        _result.setOnlyOnWifi(_tmp_59);
        final int _tmp_60;
        _tmp_60 = _cursor.getInt(_cursorIndexOfSpaceReserved);
        _result.setSpaceReserved(_tmp_60);
        final String _tmp_61;
        _tmp_61 = _cursor.getString(_cursorIndexOfMetadata);
        _result.setMetadata(_tmp_61);
        final String _tmp_62;
        _tmp_62 = _cursor.getString(_cursorIndexOfPauseReason);
        _result.setPauseReason(_tmp_62);
        final String _tmp_63;
        _tmp_63 = _cursor.getString(_cursorIndexOfActionType);
        _result.setActionType(_tmp_63);
        final int _tmp_64;
        _tmp_64 = _cursor.getInt(_cursorIndexOfDownloadJobId);
        _result.setDownloadJobId(_tmp_64);
        final int _tmp_65;
        _tmp_65 = _cursor.getInt(_cursorIndexOfStopDownload);
        _result.setStopDownload(_tmp_65);
        final String _tmp_66;
        _tmp_66 = _cursor.getString(_cursorIndexOfUploadSource);
        _result.setUploadSource(_tmp_66);
        final double _tmp_67;
        _tmp_67 = _cursor.getDouble(_cursorIndexOfSpaceReservedOn);
        _result.setSpaceReservedOn(_tmp_67);
        final String _tmp_68;
        _tmp_68 = _cursor.getString(_cursorIndexOfSecureType);
        _result.setSecureType(_tmp_68);
        final int _tmp_69;
        _tmp_69 = _cursor.getInt(_cursorIndexOfEncrypted);
        _result.setEncrypted(_tmp_69);
      } else {
        // Null here means no download row currently has the requested status.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    // Counts download rows whose status is one of the three listed values; NULL and any other
    // status are not counted. Example: download rows with statuses queued, paused, completed and
    // NULL give 2.
    final String _sql = "SELECT COUNT(*) FROM Metadata WHERE status IN ('queued','paused','downloading') AND actionType='download'";
    // Zero bind slots, since the status list and actionType are fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, giving 0 through the getter; the 0
      // fallback covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isResumable(String resource) {
    // Returns a count, not a boolean: a row qualifies only if its status is paused or downloading,
    // its downloadJobId is non-zero and non-NULL, and its actionType is 'download'. Example: a
    // paused row with job id 42 gives 1; the same row with job id 0, or status queued, gives 0.
    final String _sql = "SELECT COUNT(*) FROM Metadata WHERE status IN ('paused','downloading') AND downloadJobId != 0 AND _id=? AND actionType='download'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null resource binds SQL NULL, and _id=NULL matches nothing, so the count is 0.
    if (resource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resource);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The single COUNT row is read as int; 0 results from both no match and an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFileDownloadsTableCount() {
    // Reads the FileDownloads table rather than Metadata. NOT status='failed' evaluates to NULL
    // for a NULL status, so those rows are not counted. Example: statuses failed, completed and
    // NULL give 1.
    final String _sql = "SELECT COUNT(*) FROM FileDownloads WHERE NOT status='failed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // One COUNT row read as int; an empty cursor falls back to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileDownloads> execFileDownloadQuery(SupportSQLiteQuery query) {
    // Runs the caller-built query without a transaction. The caller owns the query object, so only
    // the cursor is closed here and nothing is released to a pool.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Sized from the row count; a query matching nothing yields an empty list.
      List<FileDownloads> _result = new ArrayList<>(_cursor.getCount());

      while (_cursor.moveToNext()) {
        FileDownloads _item;
        // The converter is called once per row and looks up column names on every call, so a wide
        // result costs one name scan per column per row.
        _item = __entityCursorConverter_comRalvetixDatabaseFileDownloads(_cursor);
        _result.add(_item);
      }

      return _result;
    } finally {
      // Closing in finally ensures the cursor is released even if conversion of a row throws.
      _cursor.close();
    }
  }

  // Raw queries may select only some columns, so each one is read only when present.
  private FileDownloads __entityCursorConverter_comRalvetixDatabaseFileDownloads(Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not return; each -1 below skips its
    // field.
    final int indexOffailReason = cursor.getColumnIndex("failReason");
    final int indexOfresource = cursor.getColumnIndex("resource");
    final int indexOfuri = cursor.getColumnIndex("uri");
    final int indexOffileName = cursor.getColumnIndex("fileName");
    final int indexOfstatus = cursor.getColumnIndex("status");
    final int indexOfdownloadQueuedOn = cursor.getColumnIndex("downloadQueuedOn");
    final int indexOfdownloadStartedOn = cursor.getColumnIndex("downloadStartedOn");
    final int indexOfdownloadedOn = cursor.getColumnIndex("downloadedOn");
    final int indexOfauthToken = cursor.getColumnIndex("authToken");
    final int indexOfpath = cursor.getColumnIndex("path");
    final int indexOfpauseReason = cursor.getColumnIndex("pauseReason");
    final int indexOfthumbnailUrl = cursor.getColumnIndex("thumbnail_url");
    final int indexOfstopDownload = cursor.getColumnIndex("stopDownload");
    final int indexOfjobId = cursor.getColumnIndex("jobId");
    final int indexOffileType = cursor.getColumnIndex("fileType");
    final int indexOfskipNetworkCheck = cursor.getColumnIndex("skipNetworkCheck");
    final int indexOfonlyOnWifi = cursor.getColumnIndex("onlyOnWifi");
    
    // Skipped columns leave fields as the FileDownloads constructor set them, so a partial
    // projection yields a partly filled object rather than an error.
    final FileDownloads _entity = new FileDownloads();
    if (indexOffailReason != -1) {
      final String _cursorValue = cursor.getString(indexOffailReason);
      // Written straight to the field with no setter involved, unlike every other column in this
      // converter.
      _entity.failReason = _cursorValue;
    }
    if (indexOfresource != -1) {
      final String _cursorValue = cursor.getString(indexOfresource);
      _entity.setResource(_cursorValue);
    }
    if (indexOfuri != -1) {
      final String _cursorValue = cursor.getString(indexOfuri);
      _entity.setUri(_cursorValue);
    }
    if (indexOffileName != -1) {
      final String _cursorValue = cursor.getString(indexOffileName);
      _entity.setFileName(_cursorValue);
    }
    if (indexOfstatus != -1) {
      final String _cursorValue = cursor.getString(indexOfstatus);
      // Status is copied as stored; a NULL status becomes a null field, not a default value.
      _entity.setStatus(_cursorValue);
    }
    if (indexOfdownloadQueuedOn != -1) {
      final String _cursorValue = cursor.getString(indexOfdownloadQueuedOn);
      _entity.setDownloadQueuedOn(_cursorValue);
    }
    if (indexOfdownloadStartedOn != -1) {
      final String _cursorValue = cursor.getString(indexOfdownloadStartedOn);
      _entity.setDownloadStartedOn(_cursorValue);
    }
    if (indexOfdownloadedOn != -1) {
      final String _cursorValue = cursor.getString(indexOfdownloadedOn);
      _entity.setDownloadedOn(_cursorValue);
    }
    if (indexOfauthToken != -1) {
      final String _cursorValue = cursor.getString(indexOfauthToken);
      // The auth token is read like any other text column, with no decoding or checking.
      _entity.setAuthToken(_cursorValue);
    }
    if (indexOfpath != -1) {
      final String _cursorValue = cursor.getString(indexOfpath);
      _entity.setPath(_cursorValue);
    }
    if (indexOfpauseReason != -1) {
      final String _cursorValue = cursor.getString(indexOfpauseReason);
      _entity.setPauseReason(_cursorValue);
    }
    if (indexOfthumbnailUrl != -1) {
      final String _cursorValue = cursor.getString(indexOfthumbnailUrl);
      // The thumbnail_url column fills the thumbnail setter of the same name; any result column
      // with that name is copied.
      _entity.setThumbnail_url(_cursorValue);
    }
    if (indexOfstopDownload != -1) {
      final int _cursorValue = cursor.getInt(indexOfstopDownload);
      // Read with getInt, so a NULL stopDownload reaches the entity as 0.
      _entity.setStopDownload(_cursorValue);
    }
    if (indexOfjobId != -1) {
      final int _cursorValue = cursor.getInt(indexOfjobId);
      // A NULL jobId also becomes 0, indistinguishable from a stored 0.
      _entity.setJobId(_cursorValue);
    }
    if (indexOffileType != -1) {
      final String _cursorValue = cursor.getString(indexOffileType);
      _entity.setFileType(_cursorValue);
    }
    if (indexOfskipNetworkCheck != -1) {
      final int _cursorValue = cursor.getInt(indexOfskipNetworkCheck);
      _entity.setSkipNetworkCheck(_cursorValue);
    }
    if (indexOfonlyOnWifi != -1) {
      final int _cursorValue = cursor.getInt(indexOfonlyOnWifi);
      _entity.setOnlyOnWifi(_cursorValue);
    }
    // Always a new non-null object, even when none of the known columns were present in the query.
    return _entity;
  }
}
