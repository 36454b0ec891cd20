/*
 * Stores and loads Metadata records in a Room database table named Metadata. The constructor
 * builds one insertion adapter whose SQL lists the table's columns and whose bind method copies
 * each Metadata getter into the matching 1-based parameter. insertMetadata runs that adapter over
 * all given records inside a single transaction. execMetadataRawQuery runs a caller-supplied query
 * and turns each cursor row into a Metadata through the private converter, which looks up columns
 * by name. The column order in the INSERT text and the bind indexes must stay in step, and the
 * converter's column names must match the table's names.
 */
package com.ralvetix.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MetadataDao_Impl implements MetadataDao {
  // Database handle shared by the insertion adapter and both DAO methods; every transaction and
  // query in this class goes through it.
  private final RoomDatabase __db;

  // Built once per DAO instance so the INSERT text and its compiled statement can be reused across
  // calls instead of being rebuilt for every record.
  private final EntityInsertionAdapter<Metadata> __insertionAdapterOfMetadata;

  // Takes the database the DAO works against; nothing is read or written here, only the adapter is
  // prepared.
  public MetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter subclass: createQuery supplies the SQL once and bind fills one statement
    // per record, so the two methods below must agree column for column.
    this.__insertionAdapterOfMetadata = new EntityInsertionAdapter<Metadata>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with an existing row on a primary key or
        // unique constraint replaces that row rather than failing the insert. The Nth column named
        // here is filled by bind index N, from _id at 1 to encrypted at 70, so adding, removing or
        // reordering a column means shifting every later index in bind as well.
        return "INSERT OR REPLACE INTO `Metadata` (`_id`,`dateStr`,`deviceId`,`type`,`fileUri`,`resource_duration`,`resource_lastModified`,`thumbnail_url`,`thumbnail_name`,`thumbnail_size`,`thumbnail_width`,`thumbnail_height`,`uploaded`,`private`,`completed`,`ext`,`name`,`resource_url`,`resource_name`,`resource_width`,`resource_height`,`resource_size`,`_updatedOn___seconds`,`_updatedOn___nanoseconds`,`favourite`,`converted_jpeg_url`,`converted_width`,`converted_height`,`converted_mp4_url`,`converted_mp4_size`,`converted_mp3_url`,`converted_mp3_size`,`converted_jpeg_size`,`lower_name`,`collections`,`resource_md5Hash`,`resource_path`,`resource_album`,`resource_artist`,`resource_genre`,`resource_title`,`uploadedOn___seconds`,`uploadedOn___nanoseconds`,`_createdOn___seconds`,`_createdOn___nanoseconds`,`postedOn___seconds`,`postedOn___nanoseconds`,`group___id`,`collection___id`,`location__city__lower_name`,`gallery`,`deleted`,`deletedOn___seconds`,`deletedOn___nanoseconds`,`_createdBy__firebaseUid`,`docType`,`localUri`,`status`,`skipNetworkCheck`,`onlyOnWifi`,`spaceReserved`,`metadata`,`pauseReason`,`actionType`,`downloadJobId`,`stopDownload`,`uploadSource`,`spaceReservedOn`,`secureType`,`encrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Metadata value) {
        // Index 1 is the _id column; a null _id is written as SQL NULL rather than passed to
        // bindString.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getDateStr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateStr());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getFileUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileUri());
        }
        // Duration and last-modified time are stored as REAL through bindDouble and read back with
        // getDouble in the converter, so the round trip keeps them as doubles.
        stmt.bindDouble(6, value.getResource_duration());
        stmt.bindDouble(7, value.getResource_lastModified());
        if (value.getThumbnail_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnail_url());
        }
        if (value.getThumbnail_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnail_name());
        }
        // Thumbnail size, width and height all go in as doubles; the converter reads the same
        // three columns with getDouble, keeping both directions consistent.
        stmt.bindDouble(10, value.getThumbnail_size());
        stmt.bindDouble(11, value.getThumbnail_width());
        stmt.bindDouble(12, value.getThumbnail_height());
        // Uploaded, private and completed are bound with bindLong but the converter reads them
        // with getInt, so a round trip only keeps values that fit in a Java int.
        stmt.bindLong(13, value.getUploaded());
        stmt.bindLong(14, value.get_private());
        stmt.bindLong(15, value.getCompleted());
        if (value.getExt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExt());
        }
        if (value.getName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getName());
        }
        if (value.getResource_url() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getResource_url());
        }
        if (value.getResource_name() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getResource_name());
        }
        stmt.bindDouble(20, value.getResource_width());
        stmt.bindDouble(21, value.getResource_height());
        // Resource size is bound as a long and read back with getLong, so sizes beyond the int
        // range survive the round trip.
        stmt.bindLong(22, value.getResource_size());
        // Each timestamp is split into a seconds column and a nanoseconds column; this class
        // writes and reads the two halves separately and never combines them into one value.
        stmt.bindLong(23, value.get_updatedOn___seconds());
        stmt.bindLong(24, value.get_updatedOn___nanoseconds());
        stmt.bindLong(25, value.getFavourite());
        if (value.getConverted_jpeg_url() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getConverted_jpeg_url());
        }
        // Converted width and height are doubles, unlike the converted sizes at 30, 32 and 33,
        // which are bound as longs.
        stmt.bindDouble(27, value.getConverted_width());
        stmt.bindDouble(28, value.getConverted_height());
        if (value.getConverted_mp4_url() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getConverted_mp4_url());
        }
        // The mp4 size at 30 comes after its URL at 29; the mp3 pair at 31 and 32 follows the same
        // URL-then-size order, and the jpeg size sits apart at 33.
        stmt.bindLong(30, value.getConverted_mp4_size());
        if (value.getConverted_mp3_url() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getConverted_mp3_url());
        }
        stmt.bindLong(32, value.getConverted_mp3_size());
        stmt.bindLong(33, value.getConverted_jpeg_size());
        if (value.getLower_name() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLower_name());
        }
        if (value.getCollections() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCollections());
        }
        if (value.getResource_md5Hash() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getResource_md5Hash());
        }
        if (value.getResource_path() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getResource_path());
        }
        if (value.getResource_album() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getResource_album());
        }
        if (value.getResource_artist() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getResource_artist());
        }
        if (value.getResource_genre() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getResource_genre());
        }
        if (value.getResource_title() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getResource_title());
        }
        // Indexes 42 to 47 hold three timestamp pairs in the order uploadedOn, _createdOn,
        // postedOn, each as seconds then nanoseconds; swapping two of these lines would store one
        // time in another's columns with no error.
        stmt.bindLong(42, value.getUploadedOn___seconds());
        stmt.bindLong(43, value.getUploadedOn___nanoseconds());
        stmt.bindLong(44, value.get_createdOn___seconds());
        stmt.bindLong(45, value.get_createdOn___nanoseconds());
        stmt.bindLong(46, value.getPostedOn___seconds());
        stmt.bindLong(47, value.getPostedOn___nanoseconds());
        // Group, collection and city name are optional strings and may be stored as SQL NULL like
        // the other text columns.
        if (value.getGroup___id() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getGroup___id());
        }
        if (value.getCollection___id() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getCollection___id());
        }
        if (value.getLocation__city__lower_name() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getLocation__city__lower_name());
        }
        // Gallery and deleted flags go in with bindLong and come back through getInt, with the
        // same int-range limit as the flags at 13 to 15.
        stmt.bindLong(51, value.getGallery());
        stmt.bindLong(52, value.getDeleted());
        // The deletedOn pair follows the deleted flag; both halves are written even when the flag
        // is unset, since bind always writes every column.
        stmt.bindLong(53, value.getDeletedOn___seconds());
        stmt.bindLong(54, value.getDeletedOn___nanoseconds());
        if (value.get_createdBy__firebaseUid() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.get_createdBy__firebaseUid());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getDocType());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getLocalUri());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getStatus());
        }
        // Indexes 59 to 61 take the three network and space flags as longs; the converter reads
        // them as ints.
        stmt.bindLong(59, value.getSkipNetworkCheck());
        stmt.bindLong(60, value.getOnlyOnWifi());
        stmt.bindLong(61, value.getSpaceReserved());
        if (value.getMetadata() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getMetadata());
        }
        if (value.getPauseReason() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getPauseReason());
        }
        if (value.getActionType() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getActionType());
        }
        // The download job id and the stop flag are bound as longs but read with getInt, so an id
        // outside the int range would not come back unchanged.
        stmt.bindLong(65, value.getDownloadJobId());
        stmt.bindLong(66, value.getStopDownload());
        if (value.getUploadSource() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getUploadSource());
        }
        // spaceReservedOn is the one value among these trailing columns stored through bindDouble;
        // the converter reads it with getDouble.
        stmt.bindDouble(68, value.getSpaceReservedOn());
        if (value.getSecureType() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getSecureType());
        }
        // Index 70 is the last column in the INSERT list; adding a column means appending it both
        // here and in that list with index 71.
        stmt.bindLong(70, value.getEncrypted());
      }
    };
  }

  // Writes all given records in one transaction: if any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back the whole batch, so either every record is written or
  // none is. With no arguments the transaction opens and commits with no rows changed.
  @Override
  public void insertMetadata(Metadata... metadata) {
    // Room's check that this blocking call is not made inside a coroutine-based transaction, where
    // blocking on the database could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter takes its shared statement, binds and executes it once per array element in
      // order, then releases the statement. A later element with the same key replaces one written
      // earlier in the same call.
      __insertionAdapterOfMetadata.insert(metadata);
      // Must come after every insert and before endTransaction; without it endTransaction rolls
      // back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is always closed and the database is not left inside an
      // open transaction after an exception.
      __db.endTransaction();
    }
  }

  // Runs an arbitrary query supplied by the caller and maps every returned row to a Metadata.
  // Columns the query does not select are left unset on each entity, so callers may select a
  // subset. No rows gives an empty list, never null.
  @Override
  public List<Metadata> execMetadataRawQuery(SupportSQLiteQuery query) {
    // Same coroutine-transaction guard as in insertMetadata, since this call also blocks on the
    // database.
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory first, and the null
    // argument supplies no cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Row count sizes the list up front; for a cursor with 5 rows the list starts with capacity
      // 5 and never grows while filling.
      final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // moveToNext starts before the first row, so the first call lands on row 0 and the loop
        // stops once it returns false after the last row.
        _result.add(__entityCursorConverter_comRalvetixDatabaseMetadata(_cursor));
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when a row fails to convert, in which case no
      // list is returned.
      _cursor.close();
    }
  }

  // Builds one Metadata from the cursor's current row. Each column is found by name with
  // getColumnIndex, which gives -1 when the query did not select that column; such fields are
  // skipped and keep whatever value new Metadata() gave them. For example, a row from SELECT _id,
  // name FROM Metadata only calls set_id and setName. The name lookups run again for every row,
  // because the loop above calls this method once per row.
  private Metadata __entityCursorConverter_comRalvetixDatabaseMetadata(
      Cursor cursor) {
    // Lookups go by the column name as written in the table, so a query that renames a column with
    // AS and a different name leaves the matching field unset.
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfDateStr = cursor.getColumnIndex("dateStr");
    final int _cursorIndexOfDeviceId = cursor.getColumnIndex("deviceId");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfFileUri = cursor.getColumnIndex("fileUri");
    final int _cursorIndexOfResourceDuration = cursor.getColumnIndex("resource_duration");
    final int _cursorIndexOfResourceLastModified = cursor.getColumnIndex("resource_lastModified");
    final int _cursorIndexOfThumbnailUrl = cursor.getColumnIndex("thumbnail_url");
    final int _cursorIndexOfThumbnailName = cursor.getColumnIndex("thumbnail_name");
    final int _cursorIndexOfThumbnailSize = cursor.getColumnIndex("thumbnail_size");
    final int _cursorIndexOfThumbnailWidth = cursor.getColumnIndex("thumbnail_width");
    final int _cursorIndexOfThumbnailHeight = cursor.getColumnIndex("thumbnail_height");
    final int _cursorIndexOfUploaded = cursor.getColumnIndex("uploaded");
    final int _cursorIndexOfPrivate = cursor.getColumnIndex("private");
    final int _cursorIndexOfCompleted = cursor.getColumnIndex("completed");
    final int _cursorIndexOfExt = cursor.getColumnIndex("ext");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfResourceUrl = cursor.getColumnIndex("resource_url");
    final int _cursorIndexOfResourceName = cursor.getColumnIndex("resource_name");
    final int _cursorIndexOfResourceWidth = cursor.getColumnIndex("resource_width");
    final int _cursorIndexOfResourceHeight = cursor.getColumnIndex("resource_height");
    final int _cursorIndexOfResourceSize = cursor.getColumnIndex("resource_size");
    final int _cursorIndex_updatedOnSeconds = cursor.getColumnIndex("_updatedOn___seconds");
    final int _cursorIndex_updatedOnNanoseconds = cursor.getColumnIndex("_updatedOn___nanoseconds");
    final int _cursorIndexOfFavourite = cursor.getColumnIndex("favourite");
    final int _cursorIndexOfConvertedJpegUrl = cursor.getColumnIndex("converted_jpeg_url");
    final int _cursorIndexOfConvertedWidth = cursor.getColumnIndex("converted_width");
    final int _cursorIndexOfConvertedHeight = cursor.getColumnIndex("converted_height");
    final int _cursorIndexOfConvertedMp4Url = cursor.getColumnIndex("converted_mp4_url");
    final int _cursorIndexOfConvertedMp4Size = cursor.getColumnIndex("converted_mp4_size");
    final int _cursorIndexOfConvertedMp3Url = cursor.getColumnIndex("converted_mp3_url");
    final int _cursorIndexOfConvertedMp3Size = cursor.getColumnIndex("converted_mp3_size");
    final int _cursorIndexOfConvertedJpegSize = cursor.getColumnIndex("converted_jpeg_size");
    final int _cursorIndexOfLowerName = cursor.getColumnIndex("lower_name");
    final int _cursorIndexOfCollections = cursor.getColumnIndex("collections");
    final int _cursorIndexOfResourceMd5Hash = cursor.getColumnIndex("resource_md5Hash");
    final int _cursorIndexOfResourcePath = cursor.getColumnIndex("resource_path");
    final int _cursorIndexOfResourceAlbum = cursor.getColumnIndex("resource_album");
    final int _cursorIndexOfResourceArtist = cursor.getColumnIndex("resource_artist");
    final int _cursorIndexOfResourceGenre = cursor.getColumnIndex("resource_genre");
    final int _cursorIndexOfResourceTitle = cursor.getColumnIndex("resource_title");
    final int _cursorIndexOfUploadedOnSeconds = cursor.getColumnIndex("uploadedOn___seconds");
    final int _cursorIndexOfUploadedOnNanoseconds = cursor.getColumnIndex("uploadedOn___nanoseconds");
    final int _cursorIndex_createdOnSeconds = cursor.getColumnIndex("_createdOn___seconds");
    final int _cursorIndex_createdOnNanoseconds = cursor.getColumnIndex("_createdOn___nanoseconds");
    final int _cursorIndexOfPostedOnSeconds = cursor.getColumnIndex("postedOn___seconds");
    final int _cursorIndexOfPostedOnNanoseconds = cursor.getColumnIndex("postedOn___nanoseconds");
    final int _cursorIndexOfGroupId = cursor.getColumnIndex("group___id");
    final int _cursorIndexOfCollectionId = cursor.getColumnIndex("collection___id");
    final int _cursorIndexOfLocationCityLowerName = cursor.getColumnIndex("location__city__lower_name");
    final int _cursorIndexOfGallery = cursor.getColumnIndex("gallery");
    final int _cursorIndexOfDeleted = cursor.getColumnIndex("deleted");
    final int _cursorIndexOfDeletedOnSeconds = cursor.getColumnIndex("deletedOn___seconds");
    final int _cursorIndexOfDeletedOnNanoseconds = cursor.getColumnIndex("deletedOn___nanoseconds");
    final int _cursorIndex_createdByFirebaseUid = cursor.getColumnIndex("_createdBy__firebaseUid");
    final int _cursorIndexOfDocType = cursor.getColumnIndex("docType");
    final int _cursorIndexOfLocalUri = cursor.getColumnIndex("localUri");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfSkipNetworkCheck = cursor.getColumnIndex("skipNetworkCheck");
    final int _cursorIndexOfOnlyOnWifi = cursor.getColumnIndex("onlyOnWifi");
    final int _cursorIndexOfSpaceReserved = cursor.getColumnIndex("spaceReserved");
    final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
    final int _cursorIndexOfPauseReason = cursor.getColumnIndex("pauseReason");
    final int _cursorIndexOfActionType = cursor.getColumnIndex("actionType");
    final int _cursorIndexOfDownloadJobId = cursor.getColumnIndex("downloadJobId");
    final int _cursorIndexOfStopDownload = cursor.getColumnIndex("stopDownload");
    final int _cursorIndexOfUploadSource = cursor.getColumnIndex("uploadSource");
    final int _cursorIndexOfSpaceReservedOn = cursor.getColumnIndex("spaceReservedOn");
    final int _cursorIndexOfSecureType = cursor.getColumnIndex("secureType");
    final int _cursorIndexOfEncrypted = cursor.getColumnIndex("encrypted");
    final Metadata _entity;
    // Starts from a no-argument construction; only the setters for columns found in the cursor are
    // called after this.
    _entity = new Metadata();
    final String _tmp_id;
    // The -1 test is the only guard against a missing column; without it getString would be asked
    // for a column that does not exist.
    if (_cursorIndexOfId != -1) {
      // For a stored SQL NULL getString gives null, which is passed straight to the setter,
      // matching the null binding in bind.
      _tmp_id = cursor.getString(_cursorIndexOfId);
      _entity.set_id(_tmp_id);
    }
    final String _tmpDateStr;
    if (_cursorIndexOfDateStr != -1) {
      _tmpDateStr = cursor.getString(_cursorIndexOfDateStr);
      _entity.setDateStr(_tmpDateStr);
    }
    final String _tmpDeviceId;
    if (_cursorIndexOfDeviceId != -1) {
      _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
      _entity.setDeviceId(_tmpDeviceId);
    }
    final String _tmpType;
    if (_cursorIndexOfType != -1) {
      _tmpType = cursor.getString(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    final String _tmpFileUri;
    if (_cursorIndexOfFileUri != -1) {
      _tmpFileUri = cursor.getString(_cursorIndexOfFileUri);
      _entity.setFileUri(_tmpFileUri);
    }
    final double _tmpResource_duration;
    if (_cursorIndexOfResourceDuration != -1) {
      // Read with getDouble to match the bindDouble used for this column when writing.
      _tmpResource_duration = cursor.getDouble(_cursorIndexOfResourceDuration);
      _entity.setResource_duration(_tmpResource_duration);
    }
    final double _tmpResource_lastModified;
    if (_cursorIndexOfResourceLastModified != -1) {
      _tmpResource_lastModified = cursor.getDouble(_cursorIndexOfResourceLastModified);
      _entity.setResource_lastModified(_tmpResource_lastModified);
    }
    final String _tmpThumbnail_url;
    if (_cursorIndexOfThumbnailUrl != -1) {
      _tmpThumbnail_url = cursor.getString(_cursorIndexOfThumbnailUrl);
      _entity.setThumbnail_url(_tmpThumbnail_url);
    }
    final String _tmpThumbnail_name;
    if (_cursorIndexOfThumbnailName != -1) {
      _tmpThumbnail_name = cursor.getString(_cursorIndexOfThumbnailName);
      _entity.setThumbnail_name(_tmpThumbnail_name);
    }
    final double _tmpThumbnail_size;
    if (_cursorIndexOfThumbnailSize != -1) {
      _tmpThumbnail_size = cursor.getDouble(_cursorIndexOfThumbnailSize);
      _entity.setThumbnail_size(_tmpThumbnail_size);
    }
    final double _tmpThumbnail_width;
    if (_cursorIndexOfThumbnailWidth != -1) {
      _tmpThumbnail_width = cursor.getDouble(_cursorIndexOfThumbnailWidth);
      _entity.setThumbnail_width(_tmpThumbnail_width);
    }
    final double _tmpThumbnail_height;
    if (_cursorIndexOfThumbnailHeight != -1) {
      _tmpThumbnail_height = cursor.getDouble(_cursorIndexOfThumbnailHeight);
      _entity.setThumbnail_height(_tmpThumbnail_height);
    }
    final int _tmpUploaded;
    if (_cursorIndexOfUploaded != -1) {
      // Flags written with bindLong are read here as int, so only the low range that fits an int
      // is expected.
      _tmpUploaded = cursor.getInt(_cursorIndexOfUploaded);
      _entity.setUploaded(_tmpUploaded);
    }
    final int _tmpPrivate;
    if (_cursorIndexOfPrivate != -1) {
      _tmpPrivate = cursor.getInt(_cursorIndexOfPrivate);
      _entity.set_private(_tmpPrivate);
    }
    final int _tmpCompleted;
    if (_cursorIndexOfCompleted != -1) {
      _tmpCompleted = cursor.getInt(_cursorIndexOfCompleted);
      _entity.setCompleted(_tmpCompleted);
    }
    final String _tmpExt;
    if (_cursorIndexOfExt != -1) {
      _tmpExt = cursor.getString(_cursorIndexOfExt);
      _entity.setExt(_tmpExt);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    final String _tmpResource_url;
    if (_cursorIndexOfResourceUrl != -1) {
      _tmpResource_url = cursor.getString(_cursorIndexOfResourceUrl);
      _entity.setResource_url(_tmpResource_url);
    }
    final String _tmpResource_name;
    if (_cursorIndexOfResourceName != -1) {
      _tmpResource_name = cursor.getString(_cursorIndexOfResourceName);
      _entity.setResource_name(_tmpResource_name);
    }
    final double _tmpResource_width;
    if (_cursorIndexOfResourceWidth != -1) {
      _tmpResource_width = cursor.getDouble(_cursorIndexOfResourceWidth);
      _entity.setResource_width(_tmpResource_width);
    }
    final double _tmpResource_height;
    if (_cursorIndexOfResourceHeight != -1) {
      _tmpResource_height = cursor.getDouble(_cursorIndexOfResourceHeight);
      _entity.setResource_height(_tmpResource_height);
    }
    final long _tmpResource_size;
    if (_cursorIndexOfResourceSize != -1) {
      // Resource size is read as a long, matching the bindLong at index 22.
      _tmpResource_size = cursor.getLong(_cursorIndexOfResourceSize);
      _entity.setResource_size(_tmpResource_size);
    }
    final long _tmp_updatedOnSeconds;
    if (_cursorIndex_updatedOnSeconds != -1) {
      // The seconds and nanoseconds of each timestamp are read into separate setters; nothing here
      // checks that the nanoseconds part is within a second.
      _tmp_updatedOnSeconds = cursor.getLong(_cursorIndex_updatedOnSeconds);
      _entity.set_updatedOn___seconds(_tmp_updatedOnSeconds);
    }
    final long _tmp_updatedOnNanoseconds;
    if (_cursorIndex_updatedOnNanoseconds != -1) {
      _tmp_updatedOnNanoseconds = cursor.getLong(_cursorIndex_updatedOnNanoseconds);
      _entity.set_updatedOn___nanoseconds(_tmp_updatedOnNanoseconds);
    }
    final int _tmpFavourite;
    if (_cursorIndexOfFavourite != -1) {
      _tmpFavourite = cursor.getInt(_cursorIndexOfFavourite);
      _entity.setFavourite(_tmpFavourite);
    }
    final String _tmpConverted_jpeg_url;
    if (_cursorIndexOfConvertedJpegUrl != -1) {
      _tmpConverted_jpeg_url = cursor.getString(_cursorIndexOfConvertedJpegUrl);
      _entity.setConverted_jpeg_url(_tmpConverted_jpeg_url);
    }
    final double _tmpConverted_width;
    if (_cursorIndexOfConvertedWidth != -1) {
      _tmpConverted_width = cursor.getDouble(_cursorIndexOfConvertedWidth);
      _entity.setConverted_width(_tmpConverted_width);
    }
    final double _tmpConverted_height;
    if (_cursorIndexOfConvertedHeight != -1) {
      _tmpConverted_height = cursor.getDouble(_cursorIndexOfConvertedHeight);
      _entity.setConverted_height(_tmpConverted_height);
    }
    final String _tmpConverted_mp4_url;
    if (_cursorIndexOfConvertedMp4Url != -1) {
      _tmpConverted_mp4_url = cursor.getString(_cursorIndexOfConvertedMp4Url);
      _entity.setConverted_mp4_url(_tmpConverted_mp4_url);
    }
    final long _tmpConverted_mp4_size;
    if (_cursorIndexOfConvertedMp4Size != -1) {
      // Converted media sizes are read as longs, mirroring their bindLong calls.
      _tmpConverted_mp4_size = cursor.getLong(_cursorIndexOfConvertedMp4Size);
      _entity.setConverted_mp4_size(_tmpConverted_mp4_size);
    }
    final String _tmpConverted_mp3_url;
    if (_cursorIndexOfConvertedMp3Url != -1) {
      _tmpConverted_mp3_url = cursor.getString(_cursorIndexOfConvertedMp3Url);
      _entity.setConverted_mp3_url(_tmpConverted_mp3_url);
    }
    final long _tmpConverted_mp3_size;
    if (_cursorIndexOfConvertedMp3Size != -1) {
      _tmpConverted_mp3_size = cursor.getLong(_cursorIndexOfConvertedMp3Size);
      _entity.setConverted_mp3_size(_tmpConverted_mp3_size);
    }
    final long _tmpConverted_jpeg_size;
    if (_cursorIndexOfConvertedJpegSize != -1) {
      _tmpConverted_jpeg_size = cursor.getLong(_cursorIndexOfConvertedJpegSize);
      _entity.setConverted_jpeg_size(_tmpConverted_jpeg_size);
    }
    final String _tmpLower_name;
    if (_cursorIndexOfLowerName != -1) {
      _tmpLower_name = cursor.getString(_cursorIndexOfLowerName);
      _entity.setLower_name(_tmpLower_name);
    }
    final String _tmpCollections;
    if (_cursorIndexOfCollections != -1) {
      _tmpCollections = cursor.getString(_cursorIndexOfCollections);
      _entity.setCollections(_tmpCollections);
    }
    final String _tmpResource_md5Hash;
    if (_cursorIndexOfResourceMd5Hash != -1) {
      _tmpResource_md5Hash = cursor.getString(_cursorIndexOfResourceMd5Hash);
      _entity.setResource_md5Hash(_tmpResource_md5Hash);
    }
    final String _tmpResource_path;
    if (_cursorIndexOfResourcePath != -1) {
      _tmpResource_path = cursor.getString(_cursorIndexOfResourcePath);
      _entity.setResource_path(_tmpResource_path);
    }
    final String _tmpResource_album;
    if (_cursorIndexOfResourceAlbum != -1) {
      _tmpResource_album = cursor.getString(_cursorIndexOfResourceAlbum);
      _entity.setResource_album(_tmpResource_album);
    }
    final String _tmpResource_artist;
    if (_cursorIndexOfResourceArtist != -1) {
      _tmpResource_artist = cursor.getString(_cursorIndexOfResourceArtist);
      _entity.setResource_artist(_tmpResource_artist);
    }
    final String _tmpResource_genre;
    if (_cursorIndexOfResourceGenre != -1) {
      _tmpResource_genre = cursor.getString(_cursorIndexOfResourceGenre);
      _entity.setResource_genre(_tmpResource_genre);
    }
    final String _tmpResource_title;
    if (_cursorIndexOfResourceTitle != -1) {
      _tmpResource_title = cursor.getString(_cursorIndexOfResourceTitle);
      _entity.setResource_title(_tmpResource_title);
    }
    // uploadedOn, _createdOn, postedOn and deletedOn each come back as separate seconds and
    // nanoseconds longs, in the same column names used by the INSERT.
    final long _tmpUploadedOnSeconds;
    if (_cursorIndexOfUploadedOnSeconds != -1) {
      _tmpUploadedOnSeconds = cursor.getLong(_cursorIndexOfUploadedOnSeconds);
      _entity.setUploadedOn___seconds(_tmpUploadedOnSeconds);
    }
    final long _tmpUploadedOnNanoseconds;
    if (_cursorIndexOfUploadedOnNanoseconds != -1) {
      _tmpUploadedOnNanoseconds = cursor.getLong(_cursorIndexOfUploadedOnNanoseconds);
      _entity.setUploadedOn___nanoseconds(_tmpUploadedOnNanoseconds);
    }
    final long _tmp_createdOnSeconds;
    if (_cursorIndex_createdOnSeconds != -1) {
      _tmp_createdOnSeconds = cursor.getLong(_cursorIndex_createdOnSeconds);
      _entity.set_createdOn___seconds(_tmp_createdOnSeconds);
    }
    final long _tmp_createdOnNanoseconds;
    if (_cursorIndex_createdOnNanoseconds != -1) {
      _tmp_createdOnNanoseconds = cursor.getLong(_cursorIndex_createdOnNanoseconds);
      _entity.set_createdOn___nanoseconds(_tmp_createdOnNanoseconds);
    }
    final long _tmpPostedOnSeconds;
    if (_cursorIndexOfPostedOnSeconds != -1) {
      _tmpPostedOnSeconds = cursor.getLong(_cursorIndexOfPostedOnSeconds);
      _entity.setPostedOn___seconds(_tmpPostedOnSeconds);
    }
    final long _tmpPostedOnNanoseconds;
    if (_cursorIndexOfPostedOnNanoseconds != -1) {
      _tmpPostedOnNanoseconds = cursor.getLong(_cursorIndexOfPostedOnNanoseconds);
      _entity.setPostedOn___nanoseconds(_tmpPostedOnNanoseconds);
    }
    final String _tmpGroup_id;
    if (_cursorIndexOfGroupId != -1) {
      _tmpGroup_id = cursor.getString(_cursorIndexOfGroupId);
      _entity.setGroup___id(_tmpGroup_id);
    }
    final String _tmpCollection_id;
    if (_cursorIndexOfCollectionId != -1) {
      _tmpCollection_id = cursor.getString(_cursorIndexOfCollectionId);
      _entity.setCollection___id(_tmpCollection_id);
    }
    final String _tmpLocation__city__lower_name;
    if (_cursorIndexOfLocationCityLowerName != -1) {
      _tmpLocation__city__lower_name = cursor.getString(_cursorIndexOfLocationCityLowerName);
      _entity.setLocation__city__lower_name(_tmpLocation__city__lower_name);
    }
    final int _tmpGallery;
    if (_cursorIndexOfGallery != -1) {
      // Gallery and deleted are read as ints like the other flags.
      _tmpGallery = cursor.getInt(_cursorIndexOfGallery);
      _entity.setGallery(_tmpGallery);
    }
    final int _tmpDeleted;
    if (_cursorIndexOfDeleted != -1) {
      _tmpDeleted = cursor.getInt(_cursorIndexOfDeleted);
      _entity.setDeleted(_tmpDeleted);
    }
    final long _tmpDeletedOnSeconds;
    if (_cursorIndexOfDeletedOnSeconds != -1) {
      _tmpDeletedOnSeconds = cursor.getLong(_cursorIndexOfDeletedOnSeconds);
      _entity.setDeletedOn___seconds(_tmpDeletedOnSeconds);
    }
    final long _tmpDeletedOnNanoseconds;
    if (_cursorIndexOfDeletedOnNanoseconds != -1) {
      _tmpDeletedOnNanoseconds = cursor.getLong(_cursorIndexOfDeletedOnNanoseconds);
      _entity.setDeletedOn___nanoseconds(_tmpDeletedOnNanoseconds);
    }
    final String _tmp_createdByFirebaseUid;
    if (_cursorIndex_createdByFirebaseUid != -1) {
      _tmp_createdByFirebaseUid = cursor.getString(_cursorIndex_createdByFirebaseUid);
      _entity.set_createdBy__firebaseUid(_tmp_createdByFirebaseUid);
    }
    final String _tmpDocType;
    if (_cursorIndexOfDocType != -1) {
      _tmpDocType = cursor.getString(_cursorIndexOfDocType);
      _entity.setDocType(_tmpDocType);
    }
    final String _tmpLocalUri;
    if (_cursorIndexOfLocalUri != -1) {
      _tmpLocalUri = cursor.getString(_cursorIndexOfLocalUri);
      _entity.setLocalUri(_tmpLocalUri);
    }
    final String _tmpStatus;
    if (_cursorIndexOfStatus != -1) {
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      _entity.setStatus(_tmpStatus);
    }
    final int _tmpSkipNetworkCheck;
    // The network and space flags come back as ints even though they were bound with bindLong.
    if (_cursorIndexOfSkipNetworkCheck != -1) {
      _tmpSkipNetworkCheck = cursor.getInt(_cursorIndexOfSkipNetworkCheck);
      _entity.setSkipNetworkCheck(_tmpSkipNetworkCheck);
    }
    final int _tmpOnlyOnWifi;
    if (_cursorIndexOfOnlyOnWifi != -1) {
      _tmpOnlyOnWifi = cursor.getInt(_cursorIndexOfOnlyOnWifi);
      _entity.setOnlyOnWifi(_tmpOnlyOnWifi);
    }
    final int _tmpSpaceReserved;
    if (_cursorIndexOfSpaceReserved != -1) {
      _tmpSpaceReserved = cursor.getInt(_cursorIndexOfSpaceReserved);
      _entity.setSpaceReserved(_tmpSpaceReserved);
    }
    final String _tmpMetadata;
    if (_cursorIndexOfMetadata != -1) {
      _tmpMetadata = cursor.getString(_cursorIndexOfMetadata);
      _entity.setMetadata(_tmpMetadata);
    }
    final String _tmpPauseReason;
    if (_cursorIndexOfPauseReason != -1) {
      _tmpPauseReason = cursor.getString(_cursorIndexOfPauseReason);
      _entity.setPauseReason(_tmpPauseReason);
    }
    final String _tmpActionType;
    if (_cursorIndexOfActionType != -1) {
      _tmpActionType = cursor.getString(_cursorIndexOfActionType);
      _entity.setActionType(_tmpActionType);
    }
    final int _tmpDownloadJobId;
    if (_cursorIndexOfDownloadJobId != -1) {
      // The download job id is read with getInt, so only ids that fit in an int come back
      // unchanged.
      _tmpDownloadJobId = cursor.getInt(_cursorIndexOfDownloadJobId);
      _entity.setDownloadJobId(_tmpDownloadJobId);
    }
    final int _tmpStopDownload;
    if (_cursorIndexOfStopDownload != -1) {
      _tmpStopDownload = cursor.getInt(_cursorIndexOfStopDownload);
      _entity.setStopDownload(_tmpStopDownload);
    }
    final String _tmpUploadSource;
    if (_cursorIndexOfUploadSource != -1) {
      _tmpUploadSource = cursor.getString(_cursorIndexOfUploadSource);
      _entity.setUploadSource(_tmpUploadSource);
    }
    final double _tmpSpaceReservedOn;
    if (_cursorIndexOfSpaceReservedOn != -1) {
      // Read as a double, matching the bindDouble at index 68 and unlike the flags around it.
      _tmpSpaceReservedOn = cursor.getDouble(_cursorIndexOfSpaceReservedOn);
      _entity.setSpaceReservedOn(_tmpSpaceReservedOn);
    }
    final String _tmpSecureType;
    if (_cursorIndexOfSecureType != -1) {
      _tmpSecureType = cursor.getString(_cursorIndexOfSecureType);
      _entity.setSecureType(_tmpSecureType);
    }
    final int _tmpEncrypted;
    if (_cursorIndexOfEncrypted != -1) {
      // Last column handled; a new column needs a lookup above, a read block here and a matching
      // bind index in the adapter.
      _tmpEncrypted = cursor.getInt(_cursorIndexOfEncrypted);
      _entity.setEncrypted(_tmpEncrypted);
    }
    // The entity is returned even when none of the columns were found, in which case it carries
    // only its default field values.
    return _entity;
  }
}
