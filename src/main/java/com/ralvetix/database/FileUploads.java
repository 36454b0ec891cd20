/*
 * Holds one file waiting to be uploaded: its columns keep the local uri, media details, 0/1 upload
 * flags, server path and custom metadata, while @Ignore fields carry values held only in memory.
 * getMetadataInstance turns the object into its Metadata row, the two update methods write the
 * fields that change during an upload back into that row, and delete asks the FileUploads DAO to
 * remove it by resource on a background thread. getJSON and getUploadRequestJSON shape request
 * bodies for the server, and convertToMap shapes the object for JS. The int flags are read as
 * booleans through the is methods, where only 1 counts as true.
 */
package com.ralvetix.database;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings.Secure;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.storage.StorageMetadata;
import com.ralvetix.Helpers.OnAsyncTaskComplete;
import com.ralvetix.Helpers.UploadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An upload of the queue. Its state lives in the Metadata row with the same _id and
 * actionType 'upload': Metadata.getFileUploadsInstance reads it, getMetadataInstance builds it and
 * update writes it back.
 */
@Entity
public class FileUploads {

    /**
     * Key of the row; it is also written as the Metadata _id, matched in the UPDATE's WHERE clause
     * and sent as resourceId, so it ties this object, its Metadata row and the server request
     * together.
     */
    @PrimaryKey
    @NonNull
    private String resource;
    // "file://" followed by the local path of the file
    private String uri;
    private String fileName;
    private String status;
    private double lastModified;
    /**
     * The raw height goes to resource_height in the Metadata row, while orientedHeight goes to
     * thumbnail_height.
     */
    private float height;
    private float width;
    private float orientedHeight;
    private float orientedWidth;
    private String fileType;
    /**
     * Held as a double, but cast to long wherever it leaves the object except convertToMap.
     */
    private double size;
    private double duration;
    private String album;
    private String artist;
    private String genre;
    private String title;
    private String pauseReason;
    // 0 == false; 1 == true
    private int onlyOnWifi;
    // 0 == false; 1 == true
    private int skipNetworkCheck;
    // 0 == false; 1 == true
    private int spaceReserved;
    /**
     * Sent as "md5" by getJSON and written to resource_md5Hash in the Metadata row.
     */
    private String MD5;
    // path of the object in Firebase Storage, given by the server
    private String path;
    // custom metadata of the object, a JSON object as text
    private String metadata;

    /**
     * The type before image and video were joined as "gallery".
     */
    @Ignore
    private String originalFileType;
    /**
     * Not a column of this entity; carried in memory and passed on through getMetadataInstance,
     * getJSON and convertToMap.
     */
    @Ignore
    private String uploadSource;
    @Ignore
    private String secureType;
    /**
     * Also written to the Metadata row by update, even though it has no column here.
     */
    @Ignore
    private int encrypted;
    /**
     * Not a column here, but update writes it to the Metadata row's spaceReservedOn.
     */
    @Ignore
    private double spaceReservedOn;
    /**
     * Read only by getDateAdded and convertToMap, where it is sent as a double.
     */
    @Ignore
    private long dateAdded;
    /**
     * Not written to the Metadata row; only convertToMap passes it on.
     */
    @Ignore
    private String bucketId;
    /**
     * Has no getter; convertToMap is the only place it is read.
     */
    @Ignore
    private String authToken;
    /**
     * True when the last failure was a lost connection.
     */
    @Ignore
    private boolean byException;

    public FileUploads() {
    }

    /**
     * path is the local file path; uri becomes "file://" + path. description has no column and is
     * not kept.
     */
    @Ignore
    public FileUploads(String resource, String path, String fileName, String status, double lastModified, float height,
                       float width, String fileType, double size, double duration, String album, String artist,
                       String genre, String title, String description, int onlyOnWifi) {
        this.resource = resource;
        this.uri = "file://" + path;
        this.fileName = fileName;
        this.status = status;
        this.lastModified = lastModified;
        this.height = height;
        this.width = width;
        this.fileType = fileType;
        this.size = size;
        this.duration = duration;
        this.album = album;
        this.artist = artist;
        this.genre = genre;
        this.title = title;
        this.onlyOnWifi = onlyOnWifi;
    }

    @NonNull
    public String getResource() {
        return resource;
    }

    public void setResource(@NonNull String resource) {
        this.resource = resource;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Uri.parse throws on null, so call this only after uri has been set.
     */
    @Ignore
    public Uri getUriAsUri() {
        return Uri.parse(uri);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getLastModified() {
        return lastModified;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getOrientedHeight() {
        return orientedHeight;
    }

    public void setOrientedHeight(float orientedHeight) {
        this.orientedHeight = orientedHeight;
    }

    public float getOrientedWidth() {
        return orientedWidth;
    }

    public void setOrientedWidth(float orientedWidth) {
        this.orientedWidth = orientedWidth;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPauseReason() {
        return pauseReason;
    }

    public void setPauseReason(String pauseReason) {
        this.pauseReason = pauseReason;
    }

    public int getOnlyOnWifi() {
        return onlyOnWifi;
    }

    public void setOnlyOnWifi(int onlyOnWifi) {
        this.onlyOnWifi = onlyOnWifi;
    }

    @Ignore
    public boolean isOnlyOnWifi() {
        // Any value other than 1, such as 2, reads as false.
        return onlyOnWifi == 1;
    }

    public int getSkipNetworkCheck() {
        return skipNetworkCheck;
    }

    public void setSkipNetworkCheck(int skipNetworkCheck) {
        this.skipNetworkCheck = skipNetworkCheck;
    }

    @Ignore
    public boolean isForceUpload() {
        // True exactly when skipNetworkCheck is 1.
        return skipNetworkCheck == 1;
    }

    public int getSpaceReserved() {
        return spaceReserved;
    }

    public void setSpaceReserved(int spaceReserved) {
        this.spaceReserved = spaceReserved;
    }

    @Ignore
    public boolean isSpaceReserved() {
        return spaceReserved == 1;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * True once the server has given the storage path, so only space is left to reserve.
     */
    @Ignore
    public boolean isReadyToUpload() {
        // An empty string counts the same as no path.
        return path != null && !path.isEmpty();
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    @Ignore
    public void setMetadataAsString(String metadata) {
        // Same effect as setMetadata.
        this.metadata = metadata;
    }

    /**
     * Null when no custom metadata is set.
     */
    @Ignore
    public StorageMetadata getMetadataAsStorageMetadata() {
        return metadata == null ? null : UploadHelper.convertStringToMetadata(metadata);
    }

    @Ignore
    public void setOriginalFileType(String originalFileType) {
        this.originalFileType = originalFileType;
    }

    @Ignore
    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    @Ignore
    public void setSecureType(String secureType) {
        this.secureType = secureType;
    }

    @Ignore
    public void setEncrypted(int encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * Only the value 1 counts as encrypted.
     */
    @Ignore
    public boolean isEncrypted() {
        return encrypted == 1;
    }

    @Ignore
    public void setSpaceReservedOn(double spaceReservedOn) {
        this.spaceReservedOn = spaceReservedOn;
    }

    @Ignore
    public long getDateAdded() {
        return dateAdded;
    }

    @Ignore
    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    @Ignore
    public String getBucketId() {
        return bucketId;
    }

    @Ignore
    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    @Ignore
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Ignore
    public boolean isByException() {
        return byException;
    }

    @Ignore
    public void setByException(boolean byException) {
        this.byException = byException;
    }

    /**
     * A null file gives an empty map.
     */
    @Ignore
    public static WritableMap convertToMap(FileUploads file) {
        // The bridge map has no float or long type, so float and long fields are widened to
        // double, while the int flags stay ints.
        WritableMap map = Arguments.createMap();
        if (file != null) {
            map.putString("resource", file.resource);
            map.putString("uri", file.uri);
            map.putString("fileName", file.fileName);
            map.putString("status", file.status);
            map.putString("fileType", file.fileType);
            map.putString("originalFileType", file.originalFileType);
            map.putString("pauseReason", file.pauseReason);
            map.putString("album", file.album);
            map.putString("artist", file.artist);
            map.putString("genre", file.genre);
            map.putString("title", file.title);
            map.putString("MD5", file.MD5);
            map.putString("path", file.path);
            map.putString("metadata", file.metadata);
            map.putString("uploadSource", file.uploadSource);
            map.putString("secureType", file.secureType);
            map.putString("bucketId", file.bucketId);
            map.putString("authToken", file.authToken);

            map.putDouble("lastModified", file.lastModified);
            map.putDouble("height", file.height);
            map.putDouble("width", file.width);
            map.putDouble("orientedHeight", file.orientedHeight);
            map.putDouble("orientedWidth", file.orientedWidth);
            map.putDouble("size", file.size);
            map.putDouble("duration", file.duration);
            map.putDouble("spaceReservedOn", file.spaceReservedOn);
            map.putDouble("dateAdded", file.dateAdded);

            map.putInt("onlyOnWifi", file.onlyOnWifi);
            map.putInt("skipNetworkCheck", file.skipNetworkCheck);
            map.putInt("spaceReserved", file.spaceReserved);
            map.putInt("encrypted", file.encrypted);
            map.putBoolean("byException", file.byException);
        }

        return map;
    }

    /**
     * The Metadata row that queues this file for upload; Metadata.getFileUploadsInstance reads it
     * back.
     */
    @Ignore
    public Metadata getMetadataInstance(Context context) {
        // Fields with no Metadata counterpart here, namely dateAdded, bucketId, authToken and
        // byException, are left out of the row.
        Metadata row = new Metadata();
        row.set_id(resource);
        row.setActionType("upload");
        // Reads Settings.Secure.ANDROID_ID through the context's content resolver each time a row
        // is built.
        row.setDeviceId(Secure.getString(context.getContentResolver(), Secure.ANDROID_ID));
        row.setLocalUri(uri);
        row.setResource_name(fileName);
        row.setStatus(status);
        row.setResource_lastModified(lastModified);
        row.setThumbnail_height(orientedHeight);
        row.setThumbnail_width(orientedWidth);
        row.setResource_height(height);
        row.setResource_width(width);
        // originalFileType wins when set: with fileType "gallery" and originalFileType "video" the
        // row's type is "video". A null originalFileType falls back to fileType.
        row.setType(originalFileType != null ? originalFileType : fileType);
        // The cast truncates: a size of 2048.9 is stored as 2048.
        row.setResource_size((long) size);
        row.setResource_duration(duration);
        row.setResource_album(album);
        row.setResource_artist(artist);
        row.setResource_genre(genre);
        row.setResource_title(title);
        row.setPauseReason(pauseReason);
        row.setOnlyOnWifi(onlyOnWifi);
        row.setSkipNetworkCheck(skipNetworkCheck);
        row.setSpaceReserved(spaceReserved);
        row.setSpaceReservedOn(spaceReservedOn);
        row.setResource_md5Hash(MD5);
        row.setResource_path(path);
        row.setMetadata(metadata);
        row.setUploadSource(uploadSource);
        row.setSecureType(secureType);
        row.setEncrypted(encrypted);
        return row;
    }

    /**
     * The data of the space reservation request on the files API.
     */
    @Ignore
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("resourceId", resource);
            json.put("fileName", fileName);
            // size and lastModified go out as whole numbers; 1699.7 becomes 1699.
            json.put("size", (long) size);
            json.put("fileType", fileType);
            // org.json drops a key whose value is null, so fields not yet known, such as path
            // before the server sets it, are left out of the body rather than sent as null.
            json.put("originalFileType", originalFileType);
            json.put("path", path);
            json.put("md5", MD5);
            json.put("lastModified", (long) lastModified);
            json.put("uploadSource", uploadSource);
            json.put("secureType", secureType);
            // Sent as a boolean, true only when the field is 1.
            json.put("encrypted", isEncrypted());
        } catch (JSONException e) {
            // Printed only; the object built so far is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * One item of the upload request: the fields of getJSON and the media details.
     */
    @Ignore
    public JSONObject getUploadRequestJSON(Context context) {
        // Builds on getJSON, so both bodies share its keys and casts, and the puts below add to
        // that same object.
        JSONObject json = getJSON();
        try {
            json.put("deviceId", Secure.getString(context.getContentResolver(), Secure.ANDROID_ID));
            // height, width and duration keep their fractions, unlike size and lastModified from
            // getJSON.
            json.put("height", height);
            json.put("width", width);
            json.put("duration", duration);
            json.put("album", album);
            json.put("artist", artist);
            json.put("genre", genre);
            json.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The delete runs on a new thread and this returns at once.
     */
    @Ignore
    public FileUploads delete(final Context context) {
        // Returning this allows chained calls, but the row may still be there when the caller goes
        // on.
        new Thread(() -> AppDatabase.getAppDatabase(context).getFileUploadDAO().delete(resource)).start();
        return this;
    }

    /**
     * The write runs on the caller's thread. Exceptions are only printed.
     */
    @Ignore
    public synchronized FileUploads update(final Context context) {
        // Synchronized on this object, so it cannot overlap the other update on the same instance;
        // that one holds the lock only while starting its thread, not during its write. An UPDATE
        // that matches no upload row changes nothing and raises no error.
        try {
            updateMetadataFromFileUpload(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The write runs on a new thread, and the callback runs there after it, even when it failed.
     */
    @Ignore
    public synchronized FileUploads update(final Context context, OnAsyncTaskComplete onAsyncTaskComplete) {
        // The caller's thread returns at once, so a read straight after this call may still see
        // the old row.
        new Thread(() -> {
            try {
                updateMetadataFromFileUpload(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            onAsyncTaskComplete.onTaskComplete();
        }).start();
        return this;
    }

    /**
     * Writes the fields that change while uploading to the upload row of this resource.
     */
    private void updateMetadataFromFileUpload(Context context) {
        // The values follow the ? marks in order, with resource last for the WHERE clause; a new
        // column needs its ? and its value at the same position.
        Object[] values = {uri, status, pauseReason, onlyOnWifi, skipNetworkCheck, spaceReserved, spaceReservedOn,
                path, metadata, encrypted, resource};

        // Only the row with actionType 'upload' is touched, so a download row with the same _id
        // keeps its values. Fields such as fileName, size, MD5 and type are not written back.
        AppDatabase.getAppDatabase(context)
                .getMetadataDAO()
                .execMetadataRawQuery(new SimpleSQLiteQuery("UPDATE Metadata SET localUri=?, status=?, pauseReason=?, onlyOnWifi=?, skipNetworkCheck=?, spaceReserved=?, spaceReservedOn=?, resource_path=?, metadata=?, encrypted=? WHERE _id=? AND actionType='upload'", values));
    }
}
