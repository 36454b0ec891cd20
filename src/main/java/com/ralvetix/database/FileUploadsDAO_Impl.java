/*
 * Data access for pending file uploads, kept in two SQLite tables through Room: upload rows of the
 * Metadata table (those with actionType 'upload') and the FileUploads table. Three methods run a
 * base-class body inside one transaction. The others either run a fixed SQL query and copy each
 * row field by field into Metadata objects, counts or URI strings, or run a caller-supplied query
 * and map its rows to FileUploads. The database handle and the shared delete statement are set
 * once in the constructor and used by every method. Each query method returns its pooled query
 * object and closes its cursor in a finally block, so an exception while mapping leaks neither.
 */
package com.ralvetix.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings across the whole class, so new code added here will
 * not show such warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileUploadsDAO_Impl extends FileUploadsDAO {
  // Room database handle passed to the constructor. Every method takes its transactions, cursors
  // and statements from it, so all of them act on the same database.
  private final RoomDatabase __db;

  // One compiled DELETE statement shared by every delete call. Each call acquires it, binds the
  // id, runs it and releases it, so the SQL is compiled once rather than on every call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the shared delete statement here but does not compile it; the SQL is compiled the first
  // time delete acquires the statement.
  public FileUploadsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass whose only job is to supply the SQL text. The base class takes care of
    // compiling the statement and reusing it.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The actionType filter keeps this statement to upload rows. A Metadata row with the same
        // _id but another actionType is left in place, so the same table can hold other kinds of
        // rows.
        final String _query = "DELETE FROM Metadata WHERE _id = ? AND actionType='upload'";
        return _query;
      }
    };
  }

  // Runs the base-class body of this method inside one database transaction. Every read or write
  // it makes therefore sees one consistent state and commits together. If the body throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the work back.
  @Override
  public List<FileUploads> getAllFileUploadsWithStatusNonObservable(final String status) {
    // The transaction is begun before the try block, so endTransaction in the finally block always
    // pairs with a transaction that was actually started.
    __db.beginTransaction();
    try {
      List<FileUploads> _result = super.getAllFileUploadsWithStatusNonObservable(status);
      // Marks success only after the base method has returned. A return value alone does not
      // commit; it is endTransaction in the finally block that commits.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base-class body in one transaction, in the same way as the list variant above, so
  // the single row it picks and any changes it makes commit or roll back together.
  @Override
  public FileUploads getSingleFileUploadWithStatus(final String status) {
    __db.beginTransaction();
    try {
      FileUploads _result = super.getSingleFileUploadWithStatus(status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base-class way of picking the next file to process inside one transaction, so
  // choosing the row and any change to its state happen as one unit. Two callers therefore cannot
  // see a half-written state partway through the step.
  @Override
  public FileUploads getNextFile() {
    __db.beginTransaction();
    try {
      FileUploads _result = super.getNextFile();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the upload row of Metadata with the given _id. A null id is bound as SQL NULL, and
  // because "_id = NULL" is never true, zero rows are deleted and no error is raised. An id with
  // no matching row is likewise a silent no-op.
  @Override
  public void delete(final String _id) {
    // Room check that throws if a suspending (coroutine) transaction is in progress and this
    // blocking call is not running inside it.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. Room hands out a fresh one if the shared statement is
    // already in use, so concurrent deletes do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    // The delete runs in its own transaction. If the caller already holds an outer transaction,
    // this becomes nested and commits only when the outer one does.
    __db.beginTransaction();
    try {
      // The number of rows removed is ignored, so a caller cannot tell a deleted row from an id
      // that did not match.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both happen in the finally
      // block, so a failed delete still returns the statement for the next caller.
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Returns every upload row of Metadata whose status equals the argument, each mapped to a new
  // Metadata object. No match gives an empty list, never null. A null status also gives an empty
  // list, because "status = NULL" matches no row in SQL. There is no ORDER BY, so the order of
  // rows is whatever SQLite returns.
  @Override
  public List<Metadata> getAllUploadMetadataWithStatusNonObservable(final String status) {
    final String _sql = "SELECT * FROM Metadata WHERE status =? AND actionType='upload'";
    // Takes a pooled query object sized for one argument. It has to go back through release in the
    // finally block, or the pool keeps growing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The guard runs after binding but before the query opens a cursor, so a call made from the
    // wrong transaction context fails without opening one.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null means the query cannot be
    // cancelled, so it runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column positions are resolved once, before the row loop, and reused for every row.
      // getColumnIndexOrThrow throws if the table lacks one of these names, so a schema without
      // any listed column fails here before any row is read.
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
      // Timestamps are stored as two integer columns, one for seconds and one for nanoseconds.
      // Both positions are kept so the pair can be copied back unchanged; they are not combined
      // here.
      final int _cursorIndexOf_updatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___seconds");
      final int _cursorIndexOf_updatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___nanoseconds");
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
      final int _cursorIndexOf_createdOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___seconds");
      final int _cursorIndexOf_createdOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___nanoseconds");
      final int _cursorIndexOfPostedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___seconds");
      final int _cursorIndexOfPostedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___nanoseconds");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group___id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection___id");
      final int _cursorIndexOfLocationCityLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "location__city__lower_name");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDeletedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___seconds");
      final int _cursorIndexOfDeletedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___nanoseconds");
      final int _cursorIndexOf_createdByFirebaseUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdBy__firebaseUid");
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
      // Pre-sizes the list to the cursor's row count, so adding each mapped row never has to grow
      // the backing array.
      final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
      // moveToNext starts before the first row, so this loop visits every row exactly once and is
      // skipped entirely when nothing matched.
      while (_cursor.moveToNext()) {
        final Metadata _item;
        // A new Metadata is created for each row, so the objects in the list are independent of
        // one another and of the cursor.
        _item = new Metadata();
        final String _tmp_id;
        // Text columns are read with getString, which yields null for a SQL NULL. Null therefore
        // passes through unchanged into the setter.
        _tmp_id = _cursor.getString(_cursorIndexOfId);
        _item.set_id(_tmp_id);
        final String _tmpDateStr;
        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
        _item.setDateStr(_tmpDateStr);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFileUri;
        _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
        _item.setFileUri(_tmpFileUri);
        // Numeric columns read into primitives cannot carry NULL. SQLite returns 0 or 0.0 for a
        // NULL value, so a missing duration or size shows up as zero and not as null.
        final double _tmpResource_duration;
        _tmpResource_duration = _cursor.getDouble(_cursorIndexOfResourceDuration);
        _item.setResource_duration(_tmpResource_duration);
        final double _tmpResource_lastModified;
        _tmpResource_lastModified = _cursor.getDouble(_cursorIndexOfResourceLastModified);
        _item.setResource_lastModified(_tmpResource_lastModified);
        final String _tmpThumbnail_url;
        _tmpThumbnail_url = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.setThumbnail_url(_tmpThumbnail_url);
        final String _tmpThumbnail_name;
        _tmpThumbnail_name = _cursor.getString(_cursorIndexOfThumbnailName);
        _item.setThumbnail_name(_tmpThumbnail_name);
        final double _tmpThumbnail_size;
        _tmpThumbnail_size = _cursor.getDouble(_cursorIndexOfThumbnailSize);
        _item.setThumbnail_size(_tmpThumbnail_size);
        final double _tmpThumbnail_width;
        _tmpThumbnail_width = _cursor.getDouble(_cursorIndexOfThumbnailWidth);
        _item.setThumbnail_width(_tmpThumbnail_width);
        final double _tmpThumbnail_height;
        _tmpThumbnail_height = _cursor.getDouble(_cursorIndexOfThumbnailHeight);
        _item.setThumbnail_height(_tmpThumbnail_height);
        // Flag columns such as uploaded, private and completed are stored as integers and copied
        // as int. No conversion to boolean happens here, so callers compare against the stored
        // numbers.
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        final int _tmpPrivate;
        _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate);
        _item.set_private(_tmpPrivate);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _item.setCompleted(_tmpCompleted);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpResource_url;
        _tmpResource_url = _cursor.getString(_cursorIndexOfResourceUrl);
        _item.setResource_url(_tmpResource_url);
        final String _tmpResource_name;
        _tmpResource_name = _cursor.getString(_cursorIndexOfResourceName);
        _item.setResource_name(_tmpResource_name);
        final double _tmpResource_width;
        _tmpResource_width = _cursor.getDouble(_cursorIndexOfResourceWidth);
        _item.setResource_width(_tmpResource_width);
        final double _tmpResource_height;
        _tmpResource_height = _cursor.getDouble(_cursorIndexOfResourceHeight);
        _item.setResource_height(_tmpResource_height);
        // Sizes are read as long. A file larger than 2,147,483,647 bytes (about 2 GiB) would
        // overflow an int but fits here.
        final long _tmpResource_size;
        _tmpResource_size = _cursor.getLong(_cursorIndexOfResourceSize);
        _item.setResource_size(_tmpResource_size);
        // Each half of the update timestamp gets its own setter. A row stored with seconds
        // 1,700,000,000 and nanoseconds 500 comes back with exactly those two longs, with no
        // rounding.
        final long _tmp_updatedOnSeconds;
        _tmp_updatedOnSeconds = _cursor.getLong(_cursorIndexOf_updatedOnSeconds);
        _item.set_updatedOn___seconds(_tmp_updatedOnSeconds);
        final long _tmp_updatedOnNanoseconds;
        _tmp_updatedOnNanoseconds = _cursor.getLong(_cursorIndexOf_updatedOnNanoseconds);
        _item.set_updatedOn___nanoseconds(_tmp_updatedOnNanoseconds);
        final int _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
        _item.setFavourite(_tmpFavourite);
        final String _tmpConverted_jpeg_url;
        _tmpConverted_jpeg_url = _cursor.getString(_cursorIndexOfConvertedJpegUrl);
        _item.setConverted_jpeg_url(_tmpConverted_jpeg_url);
        final double _tmpConverted_width;
        _tmpConverted_width = _cursor.getDouble(_cursorIndexOfConvertedWidth);
        _item.setConverted_width(_tmpConverted_width);
        final double _tmpConverted_height;
        _tmpConverted_height = _cursor.getDouble(_cursorIndexOfConvertedHeight);
        _item.setConverted_height(_tmpConverted_height);
        final String _tmpConverted_mp4_url;
        _tmpConverted_mp4_url = _cursor.getString(_cursorIndexOfConvertedMp4Url);
        _item.setConverted_mp4_url(_tmpConverted_mp4_url);
        final long _tmpConverted_mp4_size;
        _tmpConverted_mp4_size = _cursor.getLong(_cursorIndexOfConvertedMp4Size);
        _item.setConverted_mp4_size(_tmpConverted_mp4_size);
        final String _tmpConverted_mp3_url;
        _tmpConverted_mp3_url = _cursor.getString(_cursorIndexOfConvertedMp3Url);
        _item.setConverted_mp3_url(_tmpConverted_mp3_url);
        final long _tmpConverted_mp3_size;
        _tmpConverted_mp3_size = _cursor.getLong(_cursorIndexOfConvertedMp3Size);
        _item.setConverted_mp3_size(_tmpConverted_mp3_size);
        final long _tmpConverted_jpeg_size;
        _tmpConverted_jpeg_size = _cursor.getLong(_cursorIndexOfConvertedJpegSize);
        _item.setConverted_jpeg_size(_tmpConverted_jpeg_size);
        final String _tmpLower_name;
        _tmpLower_name = _cursor.getString(_cursorIndexOfLowerName);
        _item.setLower_name(_tmpLower_name);
        final String _tmpCollections;
        _tmpCollections = _cursor.getString(_cursorIndexOfCollections);
        _item.setCollections(_tmpCollections);
        final String _tmpResource_md5Hash;
        _tmpResource_md5Hash = _cursor.getString(_cursorIndexOfResourceMd5Hash);
        _item.setResource_md5Hash(_tmpResource_md5Hash);
        final String _tmpResource_path;
        _tmpResource_path = _cursor.getString(_cursorIndexOfResourcePath);
        _item.setResource_path(_tmpResource_path);
        final String _tmpResource_album;
        _tmpResource_album = _cursor.getString(_cursorIndexOfResourceAlbum);
        _item.setResource_album(_tmpResource_album);
        final String _tmpResource_artist;
        _tmpResource_artist = _cursor.getString(_cursorIndexOfResourceArtist);
        _item.setResource_artist(_tmpResource_artist);
        final String _tmpResource_genre;
        _tmpResource_genre = _cursor.getString(_cursorIndexOfResourceGenre);
        _item.setResource_genre(_tmpResource_genre);
        final String _tmpResource_title;
        _tmpResource_title = _cursor.getString(_cursorIndexOfResourceTitle);
        _item.setResource_title(_tmpResource_title);
        // The uploaded, created, posted and deleted timestamps below follow the same
        // seconds-and-nanoseconds split, so any change to how one pair is stored must be made to
        // both of its columns.
        final long _tmpUploadedOnSeconds;
        _tmpUploadedOnSeconds = _cursor.getLong(_cursorIndexOfUploadedOnSeconds);
        _item.setUploadedOn___seconds(_tmpUploadedOnSeconds);
        final long _tmpUploadedOnNanoseconds;
        _tmpUploadedOnNanoseconds = _cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
        _item.setUploadedOn___nanoseconds(_tmpUploadedOnNanoseconds);
        final long _tmp_createdOnSeconds;
        _tmp_createdOnSeconds = _cursor.getLong(_cursorIndexOf_createdOnSeconds);
        _item.set_createdOn___seconds(_tmp_createdOnSeconds);
        final long _tmp_createdOnNanoseconds;
        _tmp_createdOnNanoseconds = _cursor.getLong(_cursorIndexOf_createdOnNanoseconds);
        _item.set_createdOn___nanoseconds(_tmp_createdOnNanoseconds);
        final long _tmpPostedOnSeconds;
        _tmpPostedOnSeconds = _cursor.getLong(_cursorIndexOfPostedOnSeconds);
        _item.setPostedOn___seconds(_tmpPostedOnSeconds);
        final long _tmpPostedOnNanoseconds;
        _tmpPostedOnNanoseconds = _cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
        _item.setPostedOn___nanoseconds(_tmpPostedOnNanoseconds);
        final String _tmpGroup___id;
        _tmpGroup___id = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroup___id(_tmpGroup___id);
        final String _tmpCollection___id;
        _tmpCollection___id = _cursor.getString(_cursorIndexOfCollectionId);
        _item.setCollection___id(_tmpCollection___id);
        final String _tmpLocation__city__lower_name;
        _tmpLocation__city__lower_name = _cursor.getString(_cursorIndexOfLocationCityLowerName);
        _item.setLocation__city__lower_name(_tmpLocation__city__lower_name);
        final int _tmpGallery;
        _tmpGallery = _cursor.getInt(_cursorIndexOfGallery);
        _item.setGallery(_tmpGallery);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final long _tmpDeletedOnSeconds;
        _tmpDeletedOnSeconds = _cursor.getLong(_cursorIndexOfDeletedOnSeconds);
        _item.setDeletedOn___seconds(_tmpDeletedOnSeconds);
        final long _tmpDeletedOnNanoseconds;
        _tmpDeletedOnNanoseconds = _cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
        _item.setDeletedOn___nanoseconds(_tmpDeletedOnNanoseconds);
        final String _tmp_createdByFirebaseUid;
        _tmp_createdByFirebaseUid = _cursor.getString(_cursorIndexOf_createdByFirebaseUid);
        _item.set_createdBy__firebaseUid(_tmp_createdByFirebaseUid);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _item.setDocType(_tmpDocType);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _item.setLocalUri(_tmpLocalUri);
        // The status column is copied back as stored. The query only selected rows equal to the
        // argument, so for a non-null argument this field holds that same value.
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpSkipNetworkCheck;
        _tmpSkipNetworkCheck = _cursor.getInt(_cursorIndexOfSkipNetworkCheck);
        _item.setSkipNetworkCheck(_tmpSkipNetworkCheck);
        final int _tmpOnlyOnWifi;
        _tmpOnlyOnWifi = _cursor.getInt(_cursorIndexOfOnlyOnWifi);
        _item.setOnlyOnWifi(_tmpOnlyOnWifi);
        final int _tmpSpaceReserved;
        _tmpSpaceReserved = _cursor.getInt(_cursorIndexOfSpaceReserved);
        _item.setSpaceReserved(_tmpSpaceReserved);
        final String _tmpMetadata;
        _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        _item.setMetadata(_tmpMetadata);
        final String _tmpPauseReason;
        _tmpPauseReason = _cursor.getString(_cursorIndexOfPauseReason);
        _item.setPauseReason(_tmpPauseReason);
        // actionType is always 'upload' for rows read here, because the WHERE clause filtered on
        // it.
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        // downloadJobId and stopDownload are mapped even on upload rows, because every mapping
        // copies the full column set of Metadata whatever the actionType.
        final int _tmpDownloadJobId;
        _tmpDownloadJobId = _cursor.getInt(_cursorIndexOfDownloadJobId);
        _item.setDownloadJobId(_tmpDownloadJobId);
        final int _tmpStopDownload;
        _tmpStopDownload = _cursor.getInt(_cursorIndexOfStopDownload);
        _item.setStopDownload(_tmpStopDownload);
        final String _tmpUploadSource;
        _tmpUploadSource = _cursor.getString(_cursorIndexOfUploadSource);
        _item.setUploadSource(_tmpUploadSource);
        // spaceReservedOn is read as a double, unlike the other timestamp-like values, which are
        // stored as second and nanosecond longs.
        final double _tmpSpaceReservedOn;
        _tmpSpaceReservedOn = _cursor.getDouble(_cursorIndexOfSpaceReservedOn);
        _item.setSpaceReservedOn(_tmpSpaceReservedOn);
        final String _tmpSecureType;
        _tmpSecureType = _cursor.getString(_cursorIndexOfSecureType);
        _item.setSecureType(_tmpSecureType);
        final int _tmpEncrypted;
        _tmpEncrypted = _cursor.getInt(_cursorIndexOfEncrypted);
        _item.setEncrypted(_tmpEncrypted);
        // The item is added only after every setter has run, so the list never holds a half-filled
        // object.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and then the pooled query released, whether or not mapping threw
      // partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one upload row of Metadata with the given status, or null when none matches. A null
  // status always gives null, since "status = NULL" never matches. LIMIT 1 without ORDER BY means
  // that when several rows match, which one comes back is up to SQLite.
  @Override
  public Metadata getSingleUploadMetadataWithStatus(final String status) {
    final String _sql = "SELECT * FROM Metadata WHERE status=? AND actionType='upload' LIMIT 1";
    // Pooled query object with room for the single status argument, released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Same guard against blocking inside someone else's suspending transaction as in the list
    // query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved the same way as in the list query, and this method throws
      // just as early if the schema lacks any listed column.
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
      final int _cursorIndexOf_updatedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___seconds");
      final int _cursorIndexOf_updatedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_updatedOn___nanoseconds");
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
      final int _cursorIndexOf_createdOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___seconds");
      final int _cursorIndexOf_createdOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdOn___nanoseconds");
      final int _cursorIndexOfPostedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___seconds");
      final int _cursorIndexOfPostedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "postedOn___nanoseconds");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group___id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection___id");
      final int _cursorIndexOfLocationCityLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "location__city__lower_name");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDeletedOnSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___seconds");
      final int _cursorIndexOfDeletedOnNanoseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedOn___nanoseconds");
      final int _cursorIndexOf_createdByFirebaseUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_createdBy__firebaseUid");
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
      // Declared final without a value, so each branch of the if below has to assign it exactly
      // once.
      final Metadata _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch. When
      // it returns true, only the first row is mapped, even though LIMIT 1 already limits the
      // result to one row.
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final String _tmp_id;
        _tmp_id = _cursor.getString(_cursorIndexOfId);
        _result.set_id(_tmp_id);
        final String _tmpDateStr;
        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
        _result.setDateStr(_tmpDateStr);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpFileUri;
        _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
        _result.setFileUri(_tmpFileUri);
        // As in the list query, a NULL numeric column comes back as 0.0 or 0 here and not as null,
        // so callers cannot tell a zero value from a missing one.
        final double _tmpResource_duration;
        _tmpResource_duration = _cursor.getDouble(_cursorIndexOfResourceDuration);
        _result.setResource_duration(_tmpResource_duration);
        final double _tmpResource_lastModified;
        _tmpResource_lastModified = _cursor.getDouble(_cursorIndexOfResourceLastModified);
        _result.setResource_lastModified(_tmpResource_lastModified);
        final String _tmpThumbnail_url;
        _tmpThumbnail_url = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnail_url(_tmpThumbnail_url);
        final String _tmpThumbnail_name;
        _tmpThumbnail_name = _cursor.getString(_cursorIndexOfThumbnailName);
        _result.setThumbnail_name(_tmpThumbnail_name);
        final double _tmpThumbnail_size;
        _tmpThumbnail_size = _cursor.getDouble(_cursorIndexOfThumbnailSize);
        _result.setThumbnail_size(_tmpThumbnail_size);
        final double _tmpThumbnail_width;
        _tmpThumbnail_width = _cursor.getDouble(_cursorIndexOfThumbnailWidth);
        _result.setThumbnail_width(_tmpThumbnail_width);
        final double _tmpThumbnail_height;
        _tmpThumbnail_height = _cursor.getDouble(_cursorIndexOfThumbnailHeight);
        _result.setThumbnail_height(_tmpThumbnail_height);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _result.setUploaded(_tmpUploaded);
        final int _tmpPrivate;
        _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate);
        _result.set_private(_tmpPrivate);
        final int _tmpCompleted;
        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        _result.setCompleted(_tmpCompleted);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmpExt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpResource_url;
        _tmpResource_url = _cursor.getString(_cursorIndexOfResourceUrl);
        _result.setResource_url(_tmpResource_url);
        final String _tmpResource_name;
        _tmpResource_name = _cursor.getString(_cursorIndexOfResourceName);
        _result.setResource_name(_tmpResource_name);
        final double _tmpResource_width;
        _tmpResource_width = _cursor.getDouble(_cursorIndexOfResourceWidth);
        _result.setResource_width(_tmpResource_width);
        final double _tmpResource_height;
        _tmpResource_height = _cursor.getDouble(_cursorIndexOfResourceHeight);
        _result.setResource_height(_tmpResource_height);
        // Size read as long, so values beyond the int range survive the round trip.
        final long _tmpResource_size;
        _tmpResource_size = _cursor.getLong(_cursorIndexOfResourceSize);
        _result.setResource_size(_tmpResource_size);
        // The update timestamp is copied as its two stored halves, exactly as in the list mapping.
        final long _tmp_updatedOnSeconds;
        _tmp_updatedOnSeconds = _cursor.getLong(_cursorIndexOf_updatedOnSeconds);
        _result.set_updatedOn___seconds(_tmp_updatedOnSeconds);
        final long _tmp_updatedOnNanoseconds;
        _tmp_updatedOnNanoseconds = _cursor.getLong(_cursorIndexOf_updatedOnNanoseconds);
        _result.set_updatedOn___nanoseconds(_tmp_updatedOnNanoseconds);
        final int _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
        _result.setFavourite(_tmpFavourite);
        final String _tmpConverted_jpeg_url;
        _tmpConverted_jpeg_url = _cursor.getString(_cursorIndexOfConvertedJpegUrl);
        _result.setConverted_jpeg_url(_tmpConverted_jpeg_url);
        final double _tmpConverted_width;
        _tmpConverted_width = _cursor.getDouble(_cursorIndexOfConvertedWidth);
        _result.setConverted_width(_tmpConverted_width);
        final double _tmpConverted_height;
        _tmpConverted_height = _cursor.getDouble(_cursorIndexOfConvertedHeight);
        _result.setConverted_height(_tmpConverted_height);
        final String _tmpConverted_mp4_url;
        _tmpConverted_mp4_url = _cursor.getString(_cursorIndexOfConvertedMp4Url);
        _result.setConverted_mp4_url(_tmpConverted_mp4_url);
        final long _tmpConverted_mp4_size;
        _tmpConverted_mp4_size = _cursor.getLong(_cursorIndexOfConvertedMp4Size);
        _result.setConverted_mp4_size(_tmpConverted_mp4_size);
        final String _tmpConverted_mp3_url;
        _tmpConverted_mp3_url = _cursor.getString(_cursorIndexOfConvertedMp3Url);
        _result.setConverted_mp3_url(_tmpConverted_mp3_url);
        final long _tmpConverted_mp3_size;
        _tmpConverted_mp3_size = _cursor.getLong(_cursorIndexOfConvertedMp3Size);
        _result.setConverted_mp3_size(_tmpConverted_mp3_size);
        final long _tmpConverted_jpeg_size;
        _tmpConverted_jpeg_size = _cursor.getLong(_cursorIndexOfConvertedJpegSize);
        _result.setConverted_jpeg_size(_tmpConverted_jpeg_size);
        final String _tmpLower_name;
        _tmpLower_name = _cursor.getString(_cursorIndexOfLowerName);
        _result.setLower_name(_tmpLower_name);
        final String _tmpCollections;
        _tmpCollections = _cursor.getString(_cursorIndexOfCollections);
        _result.setCollections(_tmpCollections);
        final String _tmpResource_md5Hash;
        _tmpResource_md5Hash = _cursor.getString(_cursorIndexOfResourceMd5Hash);
        _result.setResource_md5Hash(_tmpResource_md5Hash);
        final String _tmpResource_path;
        _tmpResource_path = _cursor.getString(_cursorIndexOfResourcePath);
        _result.setResource_path(_tmpResource_path);
        final String _tmpResource_album;
        _tmpResource_album = _cursor.getString(_cursorIndexOfResourceAlbum);
        _result.setResource_album(_tmpResource_album);
        final String _tmpResource_artist;
        _tmpResource_artist = _cursor.getString(_cursorIndexOfResourceArtist);
        _result.setResource_artist(_tmpResource_artist);
        final String _tmpResource_genre;
        _tmpResource_genre = _cursor.getString(_cursorIndexOfResourceGenre);
        _result.setResource_genre(_tmpResource_genre);
        final String _tmpResource_title;
        _tmpResource_title = _cursor.getString(_cursorIndexOfResourceTitle);
        _result.setResource_title(_tmpResource_title);
        final long _tmpUploadedOnSeconds;
        _tmpUploadedOnSeconds = _cursor.getLong(_cursorIndexOfUploadedOnSeconds);
        _result.setUploadedOn___seconds(_tmpUploadedOnSeconds);
        final long _tmpUploadedOnNanoseconds;
        _tmpUploadedOnNanoseconds = _cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
        _result.setUploadedOn___nanoseconds(_tmpUploadedOnNanoseconds);
        final long _tmp_createdOnSeconds;
        _tmp_createdOnSeconds = _cursor.getLong(_cursorIndexOf_createdOnSeconds);
        _result.set_createdOn___seconds(_tmp_createdOnSeconds);
        final long _tmp_createdOnNanoseconds;
        _tmp_createdOnNanoseconds = _cursor.getLong(_cursorIndexOf_createdOnNanoseconds);
        _result.set_createdOn___nanoseconds(_tmp_createdOnNanoseconds);
        final long _tmpPostedOnSeconds;
        _tmpPostedOnSeconds = _cursor.getLong(_cursorIndexOfPostedOnSeconds);
        _result.setPostedOn___seconds(_tmpPostedOnSeconds);
        final long _tmpPostedOnNanoseconds;
        _tmpPostedOnNanoseconds = _cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
        _result.setPostedOn___nanoseconds(_tmpPostedOnNanoseconds);
        final String _tmpGroup___id;
        _tmpGroup___id = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroup___id(_tmpGroup___id);
        final String _tmpCollection___id;
        _tmpCollection___id = _cursor.getString(_cursorIndexOfCollectionId);
        _result.setCollection___id(_tmpCollection___id);
        final String _tmpLocation__city__lower_name;
        _tmpLocation__city__lower_name = _cursor.getString(_cursorIndexOfLocationCityLowerName);
        _result.setLocation__city__lower_name(_tmpLocation__city__lower_name);
        final int _tmpGallery;
        _tmpGallery = _cursor.getInt(_cursorIndexOfGallery);
        _result.setGallery(_tmpGallery);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _result.setDeleted(_tmpDeleted);
        final long _tmpDeletedOnSeconds;
        _tmpDeletedOnSeconds = _cursor.getLong(_cursorIndexOfDeletedOnSeconds);
        _result.setDeletedOn___seconds(_tmpDeletedOnSeconds);
        final long _tmpDeletedOnNanoseconds;
        _tmpDeletedOnNanoseconds = _cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
        _result.setDeletedOn___nanoseconds(_tmpDeletedOnNanoseconds);
        final String _tmp_createdByFirebaseUid;
        _tmp_createdByFirebaseUid = _cursor.getString(_cursorIndexOf_createdByFirebaseUid);
        _result.set_createdBy__firebaseUid(_tmp_createdByFirebaseUid);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _result.setDocType(_tmpDocType);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        // Status is copied back from the row. With a non-null argument it equals the value the
        // query filtered on.
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpSkipNetworkCheck;
        _tmpSkipNetworkCheck = _cursor.getInt(_cursorIndexOfSkipNetworkCheck);
        _result.setSkipNetworkCheck(_tmpSkipNetworkCheck);
        final int _tmpOnlyOnWifi;
        _tmpOnlyOnWifi = _cursor.getInt(_cursorIndexOfOnlyOnWifi);
        _result.setOnlyOnWifi(_tmpOnlyOnWifi);
        final int _tmpSpaceReserved;
        _tmpSpaceReserved = _cursor.getInt(_cursorIndexOfSpaceReserved);
        _result.setSpaceReserved(_tmpSpaceReserved);
        final String _tmpMetadata;
        _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        _result.setMetadata(_tmpMetadata);
        final String _tmpPauseReason;
        _tmpPauseReason = _cursor.getString(_cursorIndexOfPauseReason);
        _result.setPauseReason(_tmpPauseReason);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        _result.setActionType(_tmpActionType);
        final int _tmpDownloadJobId;
        _tmpDownloadJobId = _cursor.getInt(_cursorIndexOfDownloadJobId);
        _result.setDownloadJobId(_tmpDownloadJobId);
        final int _tmpStopDownload;
        _tmpStopDownload = _cursor.getInt(_cursorIndexOfStopDownload);
        _result.setStopDownload(_tmpStopDownload);
        final String _tmpUploadSource;
        _tmpUploadSource = _cursor.getString(_cursorIndexOfUploadSource);
        _result.setUploadSource(_tmpUploadSource);
        final double _tmpSpaceReservedOn;
        _tmpSpaceReservedOn = _cursor.getDouble(_cursorIndexOfSpaceReservedOn);
        _result.setSpaceReservedOn(_tmpSpaceReservedOn);
        final String _tmpSecureType;
        _tmpSecureType = _cursor.getString(_cursorIndexOfSecureType);
        _result.setSecureType(_tmpSecureType);
        // The encrypted flag is the last column mapped. Any column added to Metadata has to be
        // mapped in both this method and the list method, or it will be silently missing from one
        // of them.
        final int _tmpEncrypted;
        _tmpEncrypted = _cursor.getInt(_cursorIndexOfEncrypted);
        _result.setEncrypted(_tmpEncrypted);
      } else {
        // No matching row gives null and not an empty object, so callers must check for null
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs after the return value has been computed and also runs if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts upload rows of Metadata whose status is queued, paused or uploading. Rows in any other
  // status, including NULL, are not counted. For example, three queued rows, one failed row and
  // one paused row give 4.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM Metadata WHERE status IN ('queued','paused','uploading') AND actionType='upload'";
    // Zero arguments, since the status list and the actionType are written directly into the SQL
    // text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, even over an empty table, so this branch is taken
      // whenever the query succeeds. The else branch returning 0 is only a fallback.
      if (_cursor.moveToFirst()) {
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

  // Returns the localUri of each Metadata row, of any actionType, whose localUri is in the given
  // list, that is not marked deleted, and whose status is set and is not 'failed'. The result has
  // one entry per matching row, not per input, so duplicated inputs do not repeat output, but two
  // live rows with the same localUri both appear. There is no ORDER BY, so the order is whatever
  // SQLite returns. A null list throws on size().
  @Override
  public List<String> getExistingUris(final List<String> uris) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call, because the number of placeholders depends on the list size and
    // so cannot be fixed ahead of time.
    _stringBuilder.append("SELECT localUri FROM Metadata WHERE localUri IN (");
    final int _inputSize = uris.size();
    // Appends one "?" per URI, separated by commas. Three URIs give "?,?,?". The list size is
    // therefore limited by SQLite's maximum number of bound parameters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // "status IS NOT NULL" drops rows with no status. Without it, "NOT status = 'failed'" would
    // evaluate to NULL for those rows, which also drops them, so the check states that exclusion
    // plainly. Rows with a deleted flag other than 0 are left out.
    _stringBuilder.append(") AND deleted = 0 AND status IS NOT NULL AND NOT status = 'failed'");
    final String _sql = _stringBuilder.toString();
    // Every argument comes from the list, so the argument count equals its size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each URI in list order to placeholders 1 to n. A null entry is bound as NULL, which
    // never matches in an IN list, so it contributes nothing.
    for (String _item : uris) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // The index advances for null entries too, so each placeholder stays paired with its list
      // position.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query after all n placeholders have been bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized from the row count, as in the other list queries.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_1;
        // Column 0 is the only column selected, localUri. A row whose localUri is NULL cannot
        // match the IN list, so no null is added here.
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including exceptions
      // thrown while reading.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every row in the FileUploads table, whatever its status. This table is separate from
  // the Metadata rows counted by getCount, so the two counts can differ.
  @Override
  public int getFileUploadsTableCount() {
    final String _sql = "SELECT COUNT(*) FROM FileUploads";
    // No arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 fallback is only reached if the cursor is
      // unexpectedly empty.
      if (_cursor.moveToFirst()) {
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

  // Runs a query built by the caller and maps each row to a FileUploads object. The caller owns
  // the query object, so it is not released here. Whether the columns read exist depends on that
  // query, which is why mapping uses the lenient converter below.
  @Override
  public List<FileUploads> execFileUploadQuery(final SupportSQLiteQuery query) {
    // Same suspending-transaction guard as the fixed queries, applied before the caller's SQL
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // An empty result gives an empty list.
      final List<FileUploads> _result = new ArrayList<FileUploads>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileUploads _item;
        // Each row goes through the converter, which copies only the columns present in the
        // caller's SELECT.
        _item = __entityCursorConverter_comRalvetixDatabaseFileUploads(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the query object stays with the caller.
      _cursor.close();
    }
  }

  // Maps the current cursor row to a new FileUploads. Unlike the Metadata mapping, columns are
  // looked up with getColumnIndex, which returns -1 for a missing column, and absent columns are
  // skipped. A query that selects only "uri" and "status" yields objects with just those two
  // setters called and every other field at its default. Column lookup runs again for every row.
  private FileUploads __entityCursorConverter_comRalvetixDatabaseFileUploads(
      Cursor cursor) {
    int cursorIndexOfResource = cursor.getColumnIndex("resource");
    int cursorIndexOfUri = cursor.getColumnIndex("uri");
    int cursorIndexOfFileName = cursor.getColumnIndex("fileName");
    int cursorIndexOfStatus = cursor.getColumnIndex("status");
    int cursorIndexOfLastModified = cursor.getColumnIndex("lastModified");
    int cursorIndexOfHeight = cursor.getColumnIndex("height");
    int cursorIndexOfWidth = cursor.getColumnIndex("width");
    int cursorIndexOfOrientedHeight = cursor.getColumnIndex("orientedHeight");
    int cursorIndexOfOrientedWidth = cursor.getColumnIndex("orientedWidth");
    int cursorIndexOfFileType = cursor.getColumnIndex("fileType");
    int cursorIndexOfSize = cursor.getColumnIndex("size");
    int cursorIndexOfDuration = cursor.getColumnIndex("duration");
    int cursorIndexOfAlbum = cursor.getColumnIndex("album");
    int cursorIndexOfArtist = cursor.getColumnIndex("artist");
    int cursorIndexOfGenre = cursor.getColumnIndex("genre");
    int cursorIndexOfTitle = cursor.getColumnIndex("title");
    int cursorIndexOfPauseReason = cursor.getColumnIndex("pauseReason");
    int cursorIndexOfOnlyOnWifi = cursor.getColumnIndex("onlyOnWifi");
    int cursorIndexOfSkipNetworkCheck = cursor.getColumnIndex("skipNetworkCheck");
    int cursorIndexOfSpaceReserved = cursor.getColumnIndex("spaceReserved");
    int cursorIndexOfMD5 = cursor.getColumnIndex("MD5");
    int cursorIndexOfPath = cursor.getColumnIndex("path");
    int cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    // The entity is created before any field is read, so a query that selects none of these
    // columns still yields one empty object per row.
    final FileUploads entity = new FileUploads();
    // Each field is set only when its column exists. A NULL value in a present column still goes
    // through the setter, as null for text and 0 for numbers.
    if (cursorIndexOfResource != -1) {
      entity.setResource(cursor.getString(cursorIndexOfResource));
    }
    if (cursorIndexOfUri != -1) {
      entity.setUri(cursor.getString(cursorIndexOfUri));
    }
    if (cursorIndexOfFileName != -1) {
      entity.setFileName(cursor.getString(cursorIndexOfFileName));
    }
    if (cursorIndexOfStatus != -1) {
      entity.setStatus(cursor.getString(cursorIndexOfStatus));
    }
    if (cursorIndexOfLastModified != -1) {
      // lastModified, size and duration are read as double, while the dimensions below are read as
      // float, so they keep less precision.
      entity.setLastModified(cursor.getDouble(cursorIndexOfLastModified));
    }
    if (cursorIndexOfHeight != -1) {
      // Height and width, plus their oriented versions, are read as float.
      entity.setHeight(cursor.getFloat(cursorIndexOfHeight));
    }
    if (cursorIndexOfWidth != -1) {
      entity.setWidth(cursor.getFloat(cursorIndexOfWidth));
    }
    if (cursorIndexOfOrientedHeight != -1) {
      entity.setOrientedHeight(cursor.getFloat(cursorIndexOfOrientedHeight));
    }
    if (cursorIndexOfOrientedWidth != -1) {
      entity.setOrientedWidth(cursor.getFloat(cursorIndexOfOrientedWidth));
    }
    if (cursorIndexOfFileType != -1) {
      entity.setFileType(cursor.getString(cursorIndexOfFileType));
    }
    if (cursorIndexOfSize != -1) {
      entity.setSize(cursor.getDouble(cursorIndexOfSize));
    }
    if (cursorIndexOfDuration != -1) {
      entity.setDuration(cursor.getDouble(cursorIndexOfDuration));
    }
    if (cursorIndexOfAlbum != -1) {
      entity.setAlbum(cursor.getString(cursorIndexOfAlbum));
    }
    if (cursorIndexOfArtist != -1) {
      entity.setArtist(cursor.getString(cursorIndexOfArtist));
    }
    if (cursorIndexOfGenre != -1) {
      entity.setGenre(cursor.getString(cursorIndexOfGenre));
    }
    if (cursorIndexOfTitle != -1) {
      entity.setTitle(cursor.getString(cursorIndexOfTitle));
    }
    if (cursorIndexOfPauseReason != -1) {
      entity.setPauseReason(cursor.getString(cursorIndexOfPauseReason));
    }
    if (cursorIndexOfOnlyOnWifi != -1) {
      // The onlyOnWifi, skipNetworkCheck and spaceReserved flags are read as int, in the same form
      // as the matching Metadata columns.
      entity.setOnlyOnWifi(cursor.getInt(cursorIndexOfOnlyOnWifi));
    }
    if (cursorIndexOfSkipNetworkCheck != -1) {
      entity.setSkipNetworkCheck(cursor.getInt(cursorIndexOfSkipNetworkCheck));
    }
    if (cursorIndexOfSpaceReserved != -1) {
      entity.setSpaceReserved(cursor.getInt(cursorIndexOfSpaceReserved));
    }
    // The MD5 column name is matched exactly as written here, so a query must select this exact
    // name for the field to be set.
    if (cursorIndexOfMD5 != -1) {
      entity.setMD5(cursor.getString(cursorIndexOfMD5));
    }
    if (cursorIndexOfPath != -1) {
      entity.setPath(cursor.getString(cursorIndexOfPath));
    }
    if (cursorIndexOfMetadata != -1) {
      entity.setMetadata(cursor.getString(cursorIndexOfMetadata));
    }
    // Returns the entity with only the present columns copied in and every other field left at its
    // default.
    return entity;
  }
}
