/*
 * Holds one row of the Room table Metadata, describing a stored file through its identity,
 * resource and thumbnail attributes, converted renditions, paired seconds/nanoseconds timestamps,
 * integer flags and transfer state. Room reads and writes each column through the matching getter
 * and setter, and every column carries the field's name except _private, which maps to the column
 * private. The static convertToMap copies a row into a React Native WritableMap whose keys equal
 * the column names, for handing to JavaScript. getFileUploadsInstance and getFileDownloadsInstance
 * each build and return a new FileUploads or FileDownloads object from a subset of the same
 * fields.
 */
package com.ralvetix.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nullable;

/**
 * Four composite indices. Each lets SQLite answer a query that fixes the leading columns by
 * equality and orders by the rest straight from the index, for example gallery = 1 and deleted = 0
 * sorted by resource_lastModified and then _id. Column order matters: a filter on deleted alone
 * cannot use the first index because gallery leads it. Index names and column lists are part of
 * the schema Room checks when the database opens, so editing them needs a version bump with a
 * migration.
 */
@Entity(indices = {
        @Index(name = "Metadata_gallery_deleted_resource_lastModified__id", value = {"gallery", "deleted", "resource_lastModified","_id"}),
        @Index(name = "Metadata_type_deleted_resource_lastModified__id", value = {"type", "deleted", "resource_lastModified","_id"}),
        @Index(name = "Metadata_type_deleted_lower_name__id", value = {"type", "deleted", "lower_name","_id"}),
        @Index(name = "Metadata_status_actionType", value = {"status", "actionType"})
})
public class Metadata {

    // Row key, required to be non-null, so _id must be set before any insert; a second row with
    // the same _id collides with the first.
    @PrimaryKey
    @NonNull
    private String _id;
    private String ext;
    private String deviceId;
    private String fileUri;
    private String name;
    // lower_name is its own column and is never derived from name in this class; setName leaves it
    // untouched, so code that writes name must also write lower_name or the
    // type/deleted/lower_name index will order rows by a stale value.
    private String lower_name;
    private String type;
    private String docType;
    private String collections;

    // String columns here are nullable in the table, while the primitive double, long and int
    // columns are created NOT NULL; a primitive field never set in Java is written as 0.
    private String resource_url;
    private String resource_name;
    private double resource_width;
    private double resource_height;
    private String resource_md5Hash;
    private double resource_duration;

    // resource_size is a long while dimensions and durations are doubles; convertToMap widens it
    // to a double, which stays exact only up to 2^53.
    private long resource_size;
    private double resource_lastModified;

    // The thumbnail width and height double as the oriented dimensions that getFileUploadsInstance
    // passes on, narrowed to float.
    private String thumbnail_url;
    private String thumbnail_name;
    private double thumbnail_size;
    private double thumbnail_width;
    private double thumbnail_height;

    private String converted_jpeg_url;
    private double converted_width;
    private double converted_height;

    private String converted_mp4_url;
    private long converted_mp4_size;

    private String converted_mp3_url;
    private long converted_mp3_size;

    private long converted_jpeg_size;


    // Each timestamp is kept as two long columns, seconds and nanoseconds, and nothing in this
    // class combines or normalizes them, so code that changes one half should write the other half
    // too.
    private long _updatedOn___seconds;
    private long _updatedOn___nanoseconds;


    private long uploadedOn___seconds;
    private long uploadedOn___nanoseconds;

    private long _createdOn___seconds;
    private long _createdOn___nanoseconds;

    private String _createdBy__firebaseUid;

    // gallery, deleted, favourite, uploaded, completed and the other int flags are stored as plain
    // integers; inside this class only isEncrypted interprets one as a boolean.
    private int gallery;

    // deleted sits second in the gallery and type indices, so changing its value moves the row to
    // a different part of those index orders.
    private int deleted;

    private long deletedOn___seconds;
    private long deletedOn___nanoseconds;

    private int favourite;
    private int uploaded;
    private int completed;

    // private is a Java keyword, so the field is named _private while @ColumnInfo keeps the column
    // name private, which is also the key convertToMap uses.
    @ColumnInfo(name = "private")
    private int _private;
    private String dateStr;
    private String resource_album;
    private String resource_artist;
    private String resource_genre;
    private String resource_title;
    // status and actionType together make up the last index, so a lookup by status alone, or by
    // both, can use it, but a lookup by actionType alone cannot.
    private String status;
    private String localUri;
    private String pauseReason;
    private String metadata;
    private String resource_path;

    // skipNetworkCheck and onlyOnWifi are copied into both FileUploads and FileDownloads, whereas
    // spaceReserved and spaceReservedOn reach only FileUploads.
    private int spaceReserved;
    private int skipNetworkCheck;
    private int onlyOnWifi;
    private String actionType;
    // downloadJobId and stopDownload feed only getFileDownloadsInstance, where they become the
    // download's job id and stop flag.
    private int downloadJobId;
    private int stopDownload;

    private long postedOn___seconds;
    private long postedOn___nanoseconds;

    private String uploadSource;
    private String group___id;
    // Annotated @Nullable, unlike the other String columns, which carry no annotation; Room treats
    // a Java String column as nullable either way.
    @Nullable
    private String collection___id;
    private String location__city__lower_name;

    private double spaceReservedOn;

    private String secureType;

    // The column's SQL DEFAULT is 0, so a row written by SQL that omits encrypted reads back as 0,
    // which isEncrypted reports as false.
    @ColumnInfo(defaultValue = "0")
    private int encrypted;


    // Returns the raw stored integer; convertToMap and both builders use this value, not the
    // boolean from isEncrypted.
    public int getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(int encrypted) {
        this.encrypted = encrypted;
    }

    // True only for the stored value 1; 0 and any other integer, such as 2 or -1, give false.
    public boolean isEncrypted() {
        return encrypted == 1;
    }

    // The @NonNull here matches the field and primary key, which Room uses to create the _id
    // column NOT NULL.
    @NonNull
    public String get_id() {
        return _id;
    }

    public void set_id(@NonNull String _id) {
        this._id = _id;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public double getResource_duration() {
        return resource_duration;
    }

    public void setResource_duration(double resource_duration) {
        this.resource_duration = resource_duration;
    }

    // resource_lastModified is the sort column of the gallery and type indices, so updating it
    // reorders the row there; both builders copy it unchanged.
    public double getResource_lastModified() {
        return resource_lastModified;
    }

    public void setResource_lastModified(double resource_lastModified) {
        this.resource_lastModified = resource_lastModified;
    }

    public double getSpaceReservedOn() {
        return spaceReservedOn;
    }

    public void setSpaceReservedOn(double spaceReservedOn) {
        this.spaceReservedOn = spaceReservedOn;
    }

    public String getSecureType() {
        return secureType;
    }

    public void setSecureType(String secureType) {
        this.secureType = secureType;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getThumbnail_name() {
        return thumbnail_name;
    }

    public void setThumbnail_name(String thumbnail_name) {
        this.thumbnail_name = thumbnail_name;
    }

    public double getThumbnail_size() {
        return thumbnail_size;
    }

    public void setThumbnail_size(double thumbnail_size) {
        this.thumbnail_size = thumbnail_size;
    }

    public double getThumbnail_width() {
        return thumbnail_width;
    }

    public void setThumbnail_width(double thumbnail_width) {
        this.thumbnail_width = thumbnail_width;
    }

    public double getThumbnail_height() {
        return thumbnail_height;
    }

    public void setThumbnail_height(double thumbnail_height) {
        this.thumbnail_height = thumbnail_height;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int get_private() {
        return _private;
    }

    public void set_private(int _private) {
        this._private = _private;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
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

    public String getGroup___id() {
        return group___id;
    }

    public void setGroup___id(String group___id) {
        this.group___id = group___id;
    }

    @Nullable
    public String getCollection___id() {
        return collection___id;
    }

    public void setCollection___id(@Nullable String collection___id) {
        this.collection___id = collection___id;
    }

    public String getLocation__city__lower_name() {
        return location__city__lower_name;
    }

    public void setLocation__city__lower_name(String location__city__lower_name) {
        this.location__city__lower_name = location__city__lower_name;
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

    public double getResource_width() {
        return resource_width;
    }

    public void setResource_width(double resource_width) {
        this.resource_width = resource_width;
    }

    public double getResource_height() {
        return resource_height;
    }

    public void setResource_height(double resource_height) {
        this.resource_height = resource_height;
    }

    public long getResource_size() {
        return resource_size;
    }

    public void setResource_size(long resource_size) {
        this.resource_size = resource_size;
    }

    public long get_updatedOn___seconds() {
        return _updatedOn___seconds;
    }

    public void set_updatedOn___seconds(long _updatedOn___seconds) {
        this._updatedOn___seconds = _updatedOn___seconds;
    }

    public long get_updatedOn___nanoseconds() {
        return _updatedOn___nanoseconds;
    }

    public void set_updatedOn___nanoseconds(long _updatedOn___nanoseconds) {
        this._updatedOn___nanoseconds = _updatedOn___nanoseconds;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public String getConverted_jpeg_url() {
        return converted_jpeg_url;
    }

    public void setConverted_jpeg_url(String converted_jpeg_url) {
        this.converted_jpeg_url = converted_jpeg_url;
    }

    public String getConverted_mp3_url() {
        return converted_mp3_url;
    }

    public void setConverted_mp3_url(String converted_mp3_url) {
        this.converted_mp3_url = converted_mp3_url;
    }

    public long getConverted_mp3_size() {
        return converted_mp3_size;
    }

    public void setConverted_mp3_size(long converted_mp3_size) {
        this.converted_mp3_size = converted_mp3_size;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public double getConverted_width() {
        return converted_width;
    }

    public void setConverted_width(double converted_width) {
        this.converted_width = converted_width;
    }

    public double getConverted_height() {
        return converted_height;
    }

    public void setConverted_height(double converted_height) {
        this.converted_height = converted_height;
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

    public String getLower_name() {
        return lower_name;
    }

    public void setLower_name(String lower_name) {
        this.lower_name = lower_name;
    }

    public String getCollections() {
        return collections;
    }

    public void setCollections(String collections) {
        this.collections = collections;
    }

    public String getResource_md5Hash() {
        return resource_md5Hash;
    }

    public void setResource_md5Hash(String resource_md5Hash) {
        this.resource_md5Hash = resource_md5Hash;
    }

    public String getResource_album() {
        return resource_album;
    }

    public void setResource_album(String resource_album) {
        this.resource_album = resource_album;
    }

    public String getResource_artist() {
        return resource_artist;
    }

    public void setResource_artist(String resource_artist) {
        this.resource_artist = resource_artist;
    }

    public String getResource_genre() {
        return resource_genre;
    }

    public void setResource_genre(String resource_genre) {
        this.resource_genre = resource_genre;
    }

    public String getResource_title() {
        return resource_title;
    }

    public void setResource_title(String resource_title) {
        this.resource_title = resource_title;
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

    public long get_createdOn___seconds() {
        return _createdOn___seconds;
    }

    public void set_createdOn___seconds(long _createdOn___seconds) {
        this._createdOn___seconds = _createdOn___seconds;
    }

    public long get_createdOn___nanoseconds() {
        return _createdOn___nanoseconds;
    }

    public void set_createdOn___nanoseconds(long _createdOn___nanoseconds) {
        this._createdOn___nanoseconds = _createdOn___nanoseconds;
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

    public long getDeletedOn___seconds() {
        return deletedOn___seconds;
    }

    public void setDeletedOn___seconds(long deletedOn___seconds) {
        this.deletedOn___seconds = deletedOn___seconds;
    }

    public long getDeletedOn___nanoseconds() {
        return deletedOn___nanoseconds;
    }

    public void setDeletedOn___nanoseconds(long deletedOn___nanoseconds) {
        this.deletedOn___nanoseconds = deletedOn___nanoseconds;
    }

    public String get_createdBy__firebaseUid() {
        return _createdBy__firebaseUid;
    }

    public void set_createdBy__firebaseUid(String _createdBy__firebaseUid) {
        this._createdBy__firebaseUid = _createdBy__firebaseUid;
    }

    public String getResource_path() {
        return resource_path;
    }

    public void setResource_path(String resource_path) {
        this.resource_path = resource_path;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    // status leads the status/actionType index, and both builders copy it, so the upload or
    // download they produce starts in whatever state was last saved here.
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSkipNetworkCheck() {
        return skipNetworkCheck;
    }

    public void setSkipNetworkCheck(int skipNetworkCheck) {
        this.skipNetworkCheck = skipNetworkCheck;
    }

    public int getOnlyOnWifi() {
        return onlyOnWifi;
    }

    public void setOnlyOnWifi(int onlyOnWifi) {
        this.onlyOnWifi = onlyOnWifi;
    }

    public int getSpaceReserved() {
        return spaceReserved;
    }

    public void setSpaceReserved(int spaceReserved) {
        this.spaceReserved = spaceReserved;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getPauseReason() {
        return pauseReason;
    }

    public void setPauseReason(String pauseReason) {
        this.pauseReason = pauseReason;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getDownloadJobId() {
        return downloadJobId;
    }

    public void setDownloadJobId(int downloadJobId) {
        this.downloadJobId = downloadJobId;
    }

    public int getStopDownload() {
        return stopDownload;
    }

    public void setStopDownload(int stopDownload) {
        this.stopDownload = stopDownload;
    }


    // Builds a fresh WritableMap keyed by column name. A null argument yields an empty map rather
    // than an exception, so the receiving side must cope with absent keys. Long columns (sizes and
    // timestamp halves) and double columns go through putDouble, int flags through putInt and
    // String columns through putString. For example, a resource_size of 5000000000 arrives as the
    // number 5000000000, exact because it is below 2^53.
    public static WritableMap convertToMap(Metadata metadataFile) {
        WritableMap map = Arguments.createMap();
        // With null input none of the puts below run, and the empty map from createMap is returned
        // as is.
        if (metadataFile != null) {
            map.putString("_id", metadataFile.get_id());
            map.putString("ext", metadataFile.getExt());
            map.putString("deviceId", metadataFile.getDeviceId());
            map.putString("fileUri", metadataFile.getFileUri());
            map.putString("name", metadataFile.getName());
            map.putString("lower_name", metadataFile.getLower_name());
            map.putString("type", metadataFile.getType());
            map.putString("docType", metadataFile.getDocType());
            map.putString("collections", metadataFile.getCollections());

            map.putString("resource_url", metadataFile.getResource_url());
            map.putString("resource_name", metadataFile.getResource_name());
            map.putDouble("resource_width", metadataFile.getResource_width());
            map.putDouble("resource_height", metadataFile.getResource_height());
            map.putString("resource_md5Hash", metadataFile.getResource_md5Hash());
            map.putDouble("resource_duration", metadataFile.getResource_duration());
            // resource_size is a long widened to double here; values above 2^53, about 9.007e15,
            // would lose their lowest digits.
            map.putDouble("resource_size", metadataFile.getResource_size());
            map.putDouble("resource_lastModified", metadataFile.getResource_lastModified());

            map.putString("thumbnail_url", metadataFile.getThumbnail_url());
            map.putString("thumbnail_name", metadataFile.getThumbnail_name());
            map.putDouble("thumbnail_size", metadataFile.getThumbnail_size());
            map.putDouble("thumbnail_width", metadataFile.getThumbnail_width());
            map.putDouble("thumbnail_height", metadataFile.getThumbnail_height());

            map.putString("converted_jpeg_url", metadataFile.getConverted_jpeg_url());
            map.putString("converted_mp4_url", metadataFile.getConverted_mp4_url());
            map.putString("converted_mp3_url", metadataFile.getConverted_mp3_url());
            map.putDouble("converted_width", metadataFile.getConverted_width());
            map.putDouble("converted_height", metadataFile.getConverted_height());
            map.putDouble("converted_mp4_size", metadataFile.getConverted_mp4_size());
            map.putDouble("converted_jpeg_size", metadataFile.getConverted_jpeg_size());
            map.putDouble("converted_mp3_size", metadataFile.getConverted_mp3_size());

            // Each timestamp half goes out as its own double under the split key name, so the
            // receiver has to join seconds and nanoseconds itself.
            map.putDouble("_updatedOn___seconds", metadataFile.get_updatedOn___seconds());
            map.putDouble("_updatedOn___nanoseconds", metadataFile.get_updatedOn___nanoseconds());

            map.putDouble("uploadedOn___seconds", metadataFile.getUploadedOn___seconds());
            map.putDouble("uploadedOn___nanoseconds", metadataFile.getUploadedOn___nanoseconds());

            map.putDouble("_createdOn___seconds", metadataFile.get_createdOn___seconds());
            map.putDouble("_createdOn___nanoseconds", metadataFile.get_createdOn___nanoseconds());
            map.putString("_createdBy__firebaseUid", metadataFile.get_createdBy__firebaseUid());

            map.putInt("gallery", metadataFile.getGallery());
            map.putInt("deleted", metadataFile.getDeleted());
            map.putDouble("deletedOn___seconds", metadataFile.getDeletedOn___seconds());
            map.putDouble("deletedOn___nanoseconds", metadataFile.getDeletedOn___nanoseconds());

            map.putInt("favourite", metadataFile.getFavourite());
            map.putInt("uploaded", metadataFile.getUploaded());
            map.putInt("completed", metadataFile.getCompleted());
            // The key is private, matching the column name rather than the Java field _private.
            map.putInt("private", metadataFile.get_private());

            map.putString("dateStr", metadataFile.getDateStr());

            map.putString("resource_album", metadataFile.getResource_album());
            map.putString("resource_artist", metadataFile.getResource_artist());
            map.putString("resource_genre", metadataFile.getResource_genre());
            map.putString("resource_title", metadataFile.getResource_title());
            map.putString("status", metadataFile.getStatus());
            map.putString("localUri", metadataFile.getLocalUri());
            map.putString("pauseReason", metadataFile.getPauseReason());
            map.putString("metadata", metadataFile.getMetadata());

            map.putString("resource_path", metadataFile.getResource_path());
            map.putInt("spaceReserved", metadataFile.getSpaceReserved());
            map.putInt("skipNetworkCheck", metadataFile.getSkipNetworkCheck());
            map.putInt("onlyOnWifi", metadataFile.getOnlyOnWifi());
            map.putString("actionType", metadataFile.getActionType());
            map.putInt("downloadJobId", metadataFile.getDownloadJobId());
            map.putInt("stopDownload", metadataFile.getStopDownload());
            map.putString("uploadSource", metadataFile.getUploadSource());
            map.putString("group___id", metadataFile.getGroup___id());
            map.putString("collection___id", metadataFile.getCollection___id());
            map.putDouble("postedOn___seconds", metadataFile.getPostedOn___seconds());
            map.putDouble("postedOn___nanoseconds", metadataFile.getPostedOn___nanoseconds());
            map.putDouble("spaceReservedOn", metadataFile.getSpaceReservedOn());
            map.putString("secureType", metadataFile.getSecureType());
            // encrypted is sent as the raw int, so JavaScript sees the stored number, normally 0
            // or 1, rather than a boolean.
            map.putInt("encrypted", metadataFile.getEncrypted());
            map.putString("collection___id",metadataFile.getCollection___id());
            map.putString("location__city__lower_name",metadataFile.getLocation__city__lower_name());

        }
        return map;
    }

    // Creates a new FileUploads from this row's identity, local uri, resource attributes and
    // transfer settings. type must be non-null, because type.equals is called on it directly and a
    // null type throws a NullPointerException before the object is returned. Width and height are
    // doubles here and are cast to float, so very precise values get rounded.
    public FileUploads getFileUploadsInstance() {
        FileUploads fileUpload = new FileUploads();
        // _id becomes the upload's resource key and localUri its uri; the upload path comes from
        // resource_path further down, not from resource_url.
        fileUpload.setResource(_id);
        fileUpload.setUri(localUri);
        fileUpload.setFileName(resource_name);
        fileUpload.setStatus(status);
        fileUpload.setLastModified(resource_lastModified);
        // thumbnail dimensions stand in for the oriented dimensions
        fileUpload.setOrientedHeight((float)thumbnail_height);
        fileUpload.setOrientedWidth((float)thumbnail_width);
        fileUpload.setHeight((float)resource_height);
        fileUpload.setWidth((float)resource_width);
        // Images and videos share one file type: an image or video type gives gallery, while any
        // other value, such as audio, passes through unchanged. setOriginalFileType keeps the
        // value before that merge, so a video row still shows video there.
        fileUpload.setFileType(type.equals("image")||type.equals("video")?"gallery":type);
        fileUpload.setOriginalFileType(type);
        fileUpload.setSize(resource_size);
        fileUpload.setDuration(resource_duration);
        fileUpload.setAlbum(resource_album);
        fileUpload.setArtist(resource_artist);
        fileUpload.setGenre(resource_genre);
        fileUpload.setTitle(resource_title);
        fileUpload.setPauseReason(pauseReason);
        fileUpload.setOnlyOnWifi(onlyOnWifi);
        fileUpload.setSkipNetworkCheck(skipNetworkCheck);
        fileUpload.setSpaceReserved(spaceReserved);
        fileUpload.setSpaceReservedOn(spaceReservedOn);
        fileUpload.setMD5(resource_md5Hash);
        fileUpload.setPath(resource_path);
        fileUpload.setMetadata(metadata);
        fileUpload.setUploadSource(uploadSource);
        fileUpload.setSecureType(secureType);
        // The encryption flag is copied as the raw int, the same way getFileDownloadsInstance
        // copies it.
        fileUpload.setEncrypted(encrypted);

        return fileUpload;

    }

    // Creates a new FileDownloads from the fields a download needs. Unlike the upload builder it
    // never inspects type, so a null type is passed on instead of throwing. It also carries
    // thumbnail_url, thumbnail_name, the creator uid, collection___id, the job id and the stop
    // flag, and it leaves out the size, dimension and audio tag fields.
    public FileDownloads getFileDownloadsInstance() {
        FileDownloads fileDownload = new FileDownloads();
        fileDownload.setResource(_id);
        // The download path is taken from resource_url, while getFileUploadsInstance sets path
        // from resource_path; both builders set uri from localUri.
        fileDownload.setPath(resource_url);
        fileDownload.setUri(localUri);
        fileDownload.setThumbnail_url(thumbnail_url);
        fileDownload.setFileName(resource_name);
        fileDownload.setFileType(type);
        fileDownload.setStatus(status);
        fileDownload.setPauseReason(pauseReason);
        fileDownload.setStopDownload(stopDownload);
        // downloadJobId and stopDownload come straight from the row, so a download rebuilt from
        // the database keeps the job id and stop request that were last saved.
        fileDownload.setJobId(downloadJobId);
        fileDownload.setSkipNetworkCheck(skipNetworkCheck);
        fileDownload.setOnlyOnWifi(onlyOnWifi);
        fileDownload.setEncrypted(encrypted);
        fileDownload.set_createdBy_firebaseUid(_createdBy__firebaseUid);
        fileDownload.setCollection___id(collection___id);
        fileDownload.setResource_lastModified(resource_lastModified);
        fileDownload.setThumbnail_name(thumbnail_name);

        return fileDownload;
    }

    // Joins the fields into one name=value string for logging, with _private under the label
    // private; the output includes ids, uris and the creator uid, so anything that logs it records
    // those values.
    @Override
    public String toString() {
        return "Metadata{" +
                "_id='" + _id + '\'' +
                ", ext='" + ext + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fileUri='" + fileUri + '\'' +
                ", name='" + name + '\'' +
                ", lower_name='" + lower_name + '\'' +
                ", type='" + type + '\'' +
                ", docType='" + docType + '\'' +
                ", collections='" + collections + '\'' +
                ", resource_url='" + resource_url + '\'' +
                ", resource_name='" + resource_name + '\'' +
                ", resource_width=" + resource_width +
                ", resource_height=" + resource_height +
                ", resource_md5Hash='" + resource_md5Hash + '\'' +
                ", resource_duration=" + resource_duration +
                ", resource_size=" + resource_size +
                ", resource_lastModified=" + resource_lastModified +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", thumbnail_name='" + thumbnail_name + '\'' +
                ", thumbnail_size=" + thumbnail_size +
                ", thumbnail_width=" + thumbnail_width +
                ", thumbnail_height=" + thumbnail_height +
                ", converted_jpeg_url='" + converted_jpeg_url + '\'' +
                ", converted_width=" + converted_width +
                ", converted_height=" + converted_height +
                ", converted_mp4_url='" + converted_mp4_url + '\'' +
                ", converted_mp4_size=" + converted_mp4_size +
                ", converted_mp3_url='" + converted_mp3_url + '\'' +
                ", converted_mp3_size=" + converted_mp3_size +
                ", converted_jpeg_size=" + converted_jpeg_size +
                ", _updatedOn___seconds=" + _updatedOn___seconds +
                ", _updatedOn___nanoseconds=" + _updatedOn___nanoseconds +
                ", uploadedOn___seconds=" + uploadedOn___seconds +
                ", uploadedOn___nanoseconds=" + uploadedOn___nanoseconds +
                ", _createdOn___seconds=" + _createdOn___seconds +
                ", _createdOn___nanoseconds=" + _createdOn___nanoseconds +
                ", _createdBy__firebaseUid='" + _createdBy__firebaseUid + '\'' +
                ", gallery=" + gallery +
                ", deleted=" + deleted +
                ", deletedOn___seconds=" + deletedOn___seconds +
                ", deletedOn___nanoseconds=" + deletedOn___nanoseconds +
                ", favourite=" + favourite +
                ", uploaded=" + uploaded +
                ", completed=" + completed +
                ", private=" + _private +
                ", dateStr=" + dateStr +
                ", resource_album=" + resource_album +
                ", resource_artist=" + resource_artist +
                ", resource_genre=" + resource_genre +
                ", resource_title=" + resource_title  +
                ", status=" + status  +
                ", localUri=" + localUri +
                ", pauseReason=" + pauseReason +
                ", metadata=" + metadata +
                ", resource_path=" + resource_path  +
                ", spaceReserved=" + spaceReserved  +
                ", skipNetworkCheck=" + skipNetworkCheck  +
                ", onlyOnWifi=" + onlyOnWifi  +
                ", actionType=" + actionType  +
                ", downloadJobId=" + downloadJobId  +
                ", stopDownload=" + stopDownload  +
                ", uploadSource=" + uploadSource  +
                ", group___id=" + group___id  +
                ", collection___id=" + collection___id  +
                ", location__city__lower_name=" + location__city__lower_name  +
                ", postedOn___seconds=" + postedOn___seconds  +
                ", postedOn___nanoseconds=" + postedOn___nanoseconds  +
                ", spaceReservedOn=" + spaceReservedOn  +
                ", secureType=" + secureType  +
                '}';
    }
}
