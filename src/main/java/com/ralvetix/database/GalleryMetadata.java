/*
 * Room entity that stores one gallery item as a flat row. Each private field becomes a column of
 * the same name, except _private, and is read and written only through its getter and setter.
 * Nested data is flattened into prefixed column groups (resource_, thumbnail_, converted_,
 * createdBy, postedBy). Each ...On timestamp is split into a seconds column and a nanoseconds
 * column. The accessors store and return values unchanged, with no checks and no derived fields,
 * and toString renders every field on one line.
 */
package com.ralvetix.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * No tableName is given, so Room names the table after the class. Renaming the class or any field
 * therefore changes the schema that existing rows were stored under.
 */
@Entity
public class GalleryMetadata {
    /**
     * The NOT NULL primary key means set_id must be called before the row is inserted. Two
     * instances with the same _id map to the same row key.
     */
    @NonNull
    @PrimaryKey
    private String _id;
    private String aggregateId;
    /**
     * The date is kept as three separate int columns with no range check. An unset field stays 0,
     * and a value such as 13 for month is stored as given.
     */
    private int day;
    private int month;
    private int year;
    private String ext;
    /**
     * Declared as a long, so values above 2,147,483,647 fit, which an int could not hold.
     */
    private long initialSize;
    private String deviceId;
    private String fileUri;
    private String name;
    /**
     * lower_name is its own column and is not derived from name anywhere here. The two stay in
     * step only if callers set both.
     */
    private String lower_name;
    private String type;
    private String collections;
    /**
     * The resource_ block describes the stored media. Width, height, duration and rotation are
     * ints; size and lastModified are longs. No units or ranges are enforced.
     */
    private String resource_url;
    private String resource_name;
    private int resource_width;
    private int resource_height;
    private String resource_md5Hash;
    private int resource_duration;
    private long resource_size;
    private int resource_rotation;
    private long resource_lastModified;
    /**
     * thumbnail_uploaded, thumbnailRequired and the converted_*_uploaded fields are ints rather
     * than booleans. SQLite keeps whatever integer is set, and nothing here limits them to 0 and
     * 1.
     */
    private int thumbnail_uploaded;
    private String thumbnail_url;
    private int thumbnail_width;
    private int thumbnail_height;
    private int thumbnailRequired;
    /**
     * The converted_ block holds two outputs, jpeg and mp4, each with its own url, uploaded flag
     * and size. Both outputs share a single converted_width and converted_height pair.
     */
    private String converted_jpeg_url;
    private int converted_width;
    private int converted_height;
    private int converted_jpeg_uploaded;
    private int converted_mp4_uploaded;
    private String converted_mp4_url;
    private long converted_mp4_size;
    private long converted_jpeg_size;
    /**
     * Each timestamp is stored as two longs, one for seconds and one for nanoseconds, and readers
     * get the halves back separately. The leading and triple underscores are part of the column
     * names, so they must stay spelled exactly as written.
     */
    private long _updatedOn___seconds;
    private long _updatedOn___nanoseconds;
    private long uploadedOn___seconds;
    private long uploadedOn___nanoseconds;
    private long acceptedOn___seconds;
    private long acceptedOn___nanoseconds;
    private long postedOn___seconds;
    private long postedOn___nanoseconds;
    private long _createdOn___seconds;
    private long _createdOn___nanoseconds;
    /**
     * The createdBy group mixes ___id with three underscores and __name / __firebaseUid with two.
     * Those exact spellings are the column names, and the postedBy group repeats the same pattern.
     */
    private String _createdBy___id;
    private String _createdBy__name;
    private String _createdBy__firebaseUid;
    private String postedBy___id;
    private String postedBy__name;
    private String postedBy__firebaseUid;
    private String group___id;
    /**
     * The int columns from pictureOfDay to exported start at 0 on a new instance and keep whatever
     * integer a setter stores.
     */
    private int pictureOfDay;
    private int spaceReserved;
    private int gallery;
    private int deleted;
    private int favourite;
    private int uploaded;
    private int accepted;
    @ColumnInfo(name = "private")
    private int _private;
    private int empty;
    private int exported;

    /**
     * Room creates rows through this no-argument constructor and then fills each column through
     * its setter. A fresh instance has null strings and zero numbers, including a null _id.
     */
    public GalleryMetadata() {}

    /**
     * The accessor names carry the field name unchanged, underscore included, which is how each
     * one pairs with its column field.
     */
    @NonNull
    public String get_id() {
        return _id;
    }

    public void set_id(@NonNull String _id) {
        this._id = _id;
    }

    public String getAggregateId() {
        return aggregateId;
    }

    public void setAggregateId(String aggregateId) {
        this.aggregateId = aggregateId;
    }

    public int getDay() {
        return day;
    }

    /**
     * Stores the value without validation; for example, setDay(0) or setDay(40) is kept as is.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getInitialSize() {
        return initialSize;
    }

    public void setInitialSize(long initialSize) {
        this.initialSize = initialSize;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns only what setLower_name stored, so it is null on a new instance even when name is
     * set.
     */
    public String getLower_name() {
        return lower_name;
    }

    public void setLower_name(String lower_name) {
        this.lower_name = lower_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCollections() {
        return collections;
    }

    public void setCollections(String collections) {
        this.collections = collections;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public int getResource_width() {
        return resource_width;
    }

    public void setResource_width(int resource_width) {
        this.resource_width = resource_width;
    }

    public int getResource_height() {
        return resource_height;
    }

    public void setResource_height(int resource_height) {
        this.resource_height = resource_height;
    }

    public String getResource_md5Hash() {
        return resource_md5Hash;
    }

    public void setResource_md5Hash(String resource_md5Hash) {
        this.resource_md5Hash = resource_md5Hash;
    }

    public int getResource_duration() {
        return resource_duration;
    }

    public void setResource_duration(int resource_duration) {
        this.resource_duration = resource_duration;
    }

    public long getResource_size() {
        return resource_size;
    }

    public void setResource_size(long resource_size) {
        this.resource_size = resource_size;
    }

    public int getResource_rotation() {
        return resource_rotation;
    }

    /**
     * Any int is accepted and kept unchanged; for example, -90 and 450 are stored exactly as
     * given.
     */
    public void setResource_rotation(int resource_rotation) {
        this.resource_rotation = resource_rotation;
    }

    public long getResource_lastModified() {
        return resource_lastModified;
    }

    public void setResource_lastModified(long resource_lastModified) {
        this.resource_lastModified = resource_lastModified;
    }

    public int getThumbnail_uploaded() {
        return thumbnail_uploaded;
    }

    public void setThumbnail_uploaded(int thumbnail_uploaded) {
        this.thumbnail_uploaded = thumbnail_uploaded;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getThumbnail_width() {
        return thumbnail_width;
    }

    public void setThumbnail_width(int thumbnail_width) {
        this.thumbnail_width = thumbnail_width;
    }

    public int getThumbnail_height() {
        return thumbnail_height;
    }

    public void setThumbnail_height(int thumbnail_height) {
        this.thumbnail_height = thumbnail_height;
    }

    public int getThumbnailRequired() {
        return thumbnailRequired;
    }

    public void setThumbnailRequired(int thumbnailRequired) {
        this.thumbnailRequired = thumbnailRequired;
    }

    public String getConverted_jpeg_url() {
        return converted_jpeg_url;
    }

    public void setConverted_jpeg_url(String converted_jpeg_url) {
        this.converted_jpeg_url = converted_jpeg_url;
    }

    public int getConverted_width() {
        return converted_width;
    }

    public void setConverted_width(int converted_width) {
        this.converted_width = converted_width;
    }

    public int getConverted_height() {
        return converted_height;
    }

    public void setConverted_height(int converted_height) {
        this.converted_height = converted_height;
    }

    public int getConverted_jpeg_uploaded() {
        return converted_jpeg_uploaded;
    }

    public void setConverted_jpeg_uploaded(int converted_jpeg_uploaded) {
        this.converted_jpeg_uploaded = converted_jpeg_uploaded;
    }

    public int getConverted_mp4_uploaded() {
        return converted_mp4_uploaded;
    }

    public void setConverted_mp4_uploaded(int converted_mp4_uploaded) {
        this.converted_mp4_uploaded = converted_mp4_uploaded;
    }

    public String getConverted_mp4_url() {
        return converted_mp4_url;
    }

    public void setConverted_mp4_url(String converted_mp4_url) {
        this.converted_mp4_url = converted_mp4_url;
    }

    public long getConverted_mp4_size() {
        return converted_mp4_size;
    }

    public void setConverted_mp4_size(long converted_mp4_size) {
        this.converted_mp4_size = converted_mp4_size;
    }

    public long getConverted_jpeg_size() {
        return converted_jpeg_size;
    }

    public void setConverted_jpeg_size(long converted_jpeg_size) {
        this.converted_jpeg_size = converted_jpeg_size;
    }

    public long get_updatedOn___seconds() {
        return _updatedOn___seconds;
    }

    /**
     * Sets only the seconds half. The nanoseconds column keeps its old value until
     * set_updatedOn___nanoseconds is also called, so updating one half alone leaves a mixed
     * timestamp.
     */
    public void set_updatedOn___seconds(long _updatedOn___seconds) {
        this._updatedOn___seconds = _updatedOn___seconds;
    }

    public long get_updatedOn___nanoseconds() {
        return _updatedOn___nanoseconds;
    }

    public void set_updatedOn___nanoseconds(long _updatedOn___nanoseconds) {
        this._updatedOn___nanoseconds = _updatedOn___nanoseconds;
    }

    public long getUploadedOn___seconds() {
        return uploadedOn___seconds;
    }

    public void setUploadedOn___seconds(long uploadedOn___seconds) {
        this.uploadedOn___seconds = uploadedOn___seconds;
    }

    public long getUploadedOn___nanoseconds() {
        return uploadedOn___nanoseconds;
    }

    public void setUploadedOn___nanoseconds(long uploadedOn___nanoseconds) {
        this.uploadedOn___nanoseconds = uploadedOn___nanoseconds;
    }

    public long getAcceptedOn___seconds() {
        return acceptedOn___seconds;
    }

    public void setAcceptedOn___seconds(long acceptedOn___seconds) {
        this.acceptedOn___seconds = acceptedOn___seconds;
    }

    public long getAcceptedOn___nanoseconds() {
        return acceptedOn___nanoseconds;
    }

    public void setAcceptedOn___nanoseconds(long acceptedOn___nanoseconds) {
        this.acceptedOn___nanoseconds = acceptedOn___nanoseconds;
    }

    public long getPostedOn___seconds() {
        return postedOn___seconds;
    }

    public void setPostedOn___seconds(long postedOn___seconds) {
        this.postedOn___seconds = postedOn___seconds;
    }

    public long getPostedOn___nanoseconds() {
        return postedOn___nanoseconds;
    }

    public void setPostedOn___nanoseconds(long postedOn___nanoseconds) {
        this.postedOn___nanoseconds = postedOn___nanoseconds;
    }

    public long get_createdOn___seconds() {
        return _createdOn___seconds;
    }

    /**
     * The creation timestamp follows the same two-part rule, so set_createdOn___seconds and
     * set_createdOn___nanoseconds belong together.
     */
    public void set_createdOn___seconds(long _createdOn___seconds) {
        this._createdOn___seconds = _createdOn___seconds;
    }

    public long get_createdOn___nanoseconds() {
        return _createdOn___nanoseconds;
    }

    public void set_createdOn___nanoseconds(long _createdOn___nanoseconds) {
        this._createdOn___nanoseconds = _createdOn___nanoseconds;
    }

    public String get_createdBy___id() {
        return _createdBy___id;
    }

    public void set_createdBy___id(String _createdBy___id) {
        this._createdBy___id = _createdBy___id;
    }

    public String get_createdBy__name() {
        return _createdBy__name;
    }

    public void set_createdBy__name(String _createdBy__name) {
        this._createdBy__name = _createdBy__name;
    }

    public String get_createdBy__firebaseUid() {
        return _createdBy__firebaseUid;
    }

    public void set_createdBy__firebaseUid(String _createdBy__firebaseUid) {
        this._createdBy__firebaseUid = _createdBy__firebaseUid;
    }

    public String getPostedBy___id() {
        return postedBy___id;
    }

    public void setPostedBy___id(String postedBy___id) {
        this.postedBy___id = postedBy___id;
    }

    public String getPostedBy__name() {
        return postedBy__name;
    }

    public void setPostedBy__name(String postedBy__name) {
        this.postedBy__name = postedBy__name;
    }

    public String getPostedBy__firebaseUid() {
        return postedBy__firebaseUid;
    }

    public void setPostedBy__firebaseUid(String postedBy__firebaseUid) {
        this.postedBy__firebaseUid = postedBy__firebaseUid;
    }

    public String getGroup___id() {
        return group___id;
    }

    public void setGroup___id(String group___id) {
        this.group___id = group___id;
    }

    public int getPictureOfDay() {
        return pictureOfDay;
    }

    public void setPictureOfDay(int pictureOfDay) {
        this.pictureOfDay = pictureOfDay;
    }

    public int getSpaceReserved() {
        return spaceReserved;
    }

    public void setSpaceReserved(int spaceReserved) {
        this.spaceReserved = spaceReserved;
    }

    public int getGallery() {
        return gallery;
    }

    public void setGallery(int gallery) {
        this.gallery = gallery;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    /**
     * Same plain read and write as the other accessors, just written on one line; uploaded and
     * accepted are ordinary int columns.
     */
    public int getUploaded() {return uploaded;}

    public void setUploaded(int uploaded) {this.uploaded = uploaded;}

    public int getAccepted() {return accepted;}

    public void setAccepted(int accepted) {this.accepted = accepted;}

    public int get_private() {
        return _private;
    }

    /**
     * The value goes to the table column named private, not _private.
     */
    public void set_private(int _private) {
        this._private = _private;
    }

    public int getEmpty() {
        return empty;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
    }

    public int getExported() {
        return exported;
    }

    public void setExported(int exported) {
        this.exported = exported;
    }

    /**
     * Strings are wrapped in quotes even when null, so a null name prints as name='null', the same
     * as the text "null". Numbers print bare, and every field appears in declaration order under
     * its Java name.
     */
    @Override
    public String toString() {
        return "GalleryMetadata{" +
                "_id='" + _id + '\'' +
                ", aggregateId='" + aggregateId + '\'' +
                ", day=" + day +
                ", month=" + month +
                ", year=" + year +
                ", ext='" + ext + '\'' +
                ", initialSize=" + initialSize +
                ", deviceId='" + deviceId + '\'' +
                ", fileUri='" + fileUri + '\'' +
                ", name='" + name + '\'' +
                ", lower_name='" + lower_name + '\'' +
                ", type='" + type + '\'' +
                ", collections='" + collections + '\'' +
                ", resource_url='" + resource_url + '\'' +
                ", resource_name='" + resource_name + '\'' +
                ", resource_width=" + resource_width +
                ", resource_height=" + resource_height +
                ", resource_md5Hash='" + resource_md5Hash + '\'' +
                ", resource_duration=" + resource_duration +
                ", resource_size=" + resource_size +
                ", resource_rotation=" + resource_rotation +
                ", resource_lastModified=" + resource_lastModified +
                ", thumbnail_uploaded=" + thumbnail_uploaded +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", thumbnail_width=" + thumbnail_width +
                ", thumbnail_height=" + thumbnail_height +
                ", thumbnailRequired=" + thumbnailRequired +
                ", converted_jpeg_url='" + converted_jpeg_url + '\'' +
                ", converted_width=" + converted_width +
                ", converted_height=" + converted_height +
                ", converted_jpeg_uploaded=" + converted_jpeg_uploaded +
                ", converted_mp4_uploaded=" + converted_mp4_uploaded +
                ", converted_mp4_url='" + converted_mp4_url + '\'' +
                ", converted_mp4_size=" + converted_mp4_size +
                ", converted_jpeg_size=" + converted_jpeg_size +
                ", _updatedOn___seconds=" + _updatedOn___seconds +
                ", _updatedOn___nanoseconds=" + _updatedOn___nanoseconds +
                ", uploadedOn___seconds=" + uploadedOn___seconds +
                ", uploadedOn___nanoseconds=" + uploadedOn___nanoseconds +
                ", acceptedOn___seconds=" + acceptedOn___seconds +
                ", acceptedOn___nanoseconds=" + acceptedOn___nanoseconds +
                ", postedOn___seconds=" + postedOn___seconds +
                ", postedOn___nanoseconds=" + postedOn___nanoseconds +
                ", _createdOn___seconds=" + _createdOn___seconds +
                ", _createdOn___nanoseconds=" + _createdOn___nanoseconds +
                ", _createdBy___id='" + _createdBy___id + '\'' +
                ", _createdBy__name='" + _createdBy__name + '\'' +
                ", _createdBy__firebaseUid='" + _createdBy__firebaseUid + '\'' +
                ", postedBy___id='" + postedBy___id + '\'' +
                ", postedBy__name='" + postedBy__name + '\'' +
                ", postedBy__firebaseUid='" + postedBy__firebaseUid + '\'' +
                ", group___id='" + group___id + '\'' +
                ", pictureOfDay=" + pictureOfDay +
                ", spaceReserved=" + spaceReserved +
                ", gallery=" + gallery +
                ", deleted=" + deleted +
                ", favourite=" + favourite +
                ", uploaded=" + uploaded +
                ", accepted=" + accepted +
                ", _private=" + _private +
                ", empty=" + empty +
                ", exported=" + exported +
                '}';
    }
}
