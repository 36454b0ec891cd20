/*
 * Entity for one file download. It also serves as the plain object that the download DAO builds
 * from Metadata and that convertToMap sends to React Native. Fields marked @Ignore, such as the
 * encryption flag, collection id and metadata JSON, exist only in memory. State changes are
 * written back to the matching Metadata row by resource id, not to this entity's own table: update
 * and updateMetadataFromFileDownload write uri, status, pause reason, flags and job id, and delete
 * clears the download fields. equals and hashCode both use the resource string alone.
 */
package com.ralvetix.database;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.ralvetix.Helpers.OnAsyncTaskComplete;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class FileDownloads {

    /**
     * Also used as the Metadata _id that updates and deletes target; equals dereferences it, so it
     * must be non-null on the receiver.
     */
    @PrimaryKey
    @NonNull
    private String resource;
    /**
     * Local file location, written to Metadata.localUri on every update and parsed by getUriAsUri.
     */
    private String uri;
    private String fileName;
    private String status;
    private String downloadQueuedOn;
    private String downloadStartedOn;
    private String downloadedOn;
    private String authToken;
    /**
     * Filled from the constructor's contentUrl argument; isNotValid treats a null path as invalid.
     */
    private String path;
    public String failReason;
    private String pauseReason;
    private String thumbnail_url;
    private int stopDownload;
    /**
     * Saved as downloadJobId; the DAO's isResumable treats 0 as no job, so a download with job id
     * 0 is never resumable.
     */
    private int jobId;
    private String fileType;

    @Ignore
    private int encrypted;
    @Ignore
    private String collection___id;
    /**
     * Raw JSON text, parsed only when getMetadataAsJSONObject is called.
     */
    @Ignore
    private String metadata;
    // Only on wifi
    // 0 == false; 1 == true
    private int onlyOnWifi = 0;
    // 0 == false; 1 == true
    private int skipNetworkCheck;


    @Ignore
    private String _createdBy_firebaseUid;
    @Ignore
    private double resource_lastModified;
    @Ignore
    private String thumbnail_name;


    public FileDownloads() {
    }

    /**
     * contentUrl is stored in path, not uri. Status, uri, job id and flags keep their defaults
     * until set.
     */
    @Ignore
    public FileDownloads(String resource, String contentUrl, String authToken, String fileName, String fileType) {
        this.resource = resource;
        this.path = contentUrl;
        this.authToken = authToken;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getDownloadQueuedOn() {
        return downloadQueuedOn;
    }

    public void setDownloadQueuedOn(String downloadQueuedOn) {
        this.downloadQueuedOn = downloadQueuedOn;
    }

    public String getDownloadStartedOn() {
        return downloadStartedOn;
    }

    public void setDownloadStartedOn(String downloadStartedOn) {
        this.downloadStartedOn = downloadStartedOn;
    }

    public String getDownloadedOn() {
        return downloadedOn;
    }

    public void setDownloadedOn(String downloadedOn) {
        this.downloadedOn = downloadedOn;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Only the exact value 1 counts as true; any other number, such as 2, reads as false.
     * isOnlyOnWifi and isEncrypted follow the same rule.
     */
    @Ignore
    public boolean isForcedDownload() {
        return skipNetworkCheck == 1;
    }

    public int getSkipNetworkCheck() {
        return skipNetworkCheck;
    }

    public void setSkipNetworkCheck(int skipNetworkCheck) {
        this.skipNetworkCheck = skipNetworkCheck;
    }

    @Ignore
    public boolean isOnlyOnWifi() {
        return onlyOnWifi == 1;
    }

    @NonNull
    public int getOnlyOnWifi() {
        return onlyOnWifi;
    }

    public void setOnlyOnWifi(@NonNull int onlyOnWifi) {
        this.onlyOnWifi = onlyOnWifi;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Ignore
    public String getMetadataAsString() {
        return this.metadata;
    }

    @Ignore
    public void setMetadataAsString(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON; the JSONException is only
     * printed.
     */
    @Ignore
    public JSONObject getMetadataAsJSONObject() {
        JSONObject object = null;

        try {
            object = new JSONObject(metadata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Two objects with the same resource are equal even if their status or uri differ, which
     * agrees with hashCode.
     */
    @Ignore
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileDownloads that = (FileDownloads) o;
        return resource.equals(that.resource);
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getPauseReason() {
        return pauseReason;
    }

    public void setPauseReason(String pauseReason) {
        this.pauseReason = pauseReason;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getStopDownload() {
        return stopDownload;
    }

    public void setStopDownload(int stopDownload) {
        this.stopDownload = stopDownload;
    }

    /**
     * Below KITKAT every instance hashes to 0. That still agrees with equals but puts all entries
     * in one hash bucket.
     */
    @Ignore
    @Override
    public int hashCode() {
        int hash = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hash = Objects.hash(resource);
        }

        return hash;
    }

    /**
     * Runs a synchronous count on the calling thread. The result is true when Metadata has this
     * resource paused or downloading with a nonzero job id.
     */
    @Ignore
    public boolean isResumable(Context context) {
        int count = AppDatabase.getAppDatabase(context).getFileDAO().isResumable(resource);
        return count > 0;
    }

    /**
     * A download is invalid when any of type, name or path is null.
     */
    @Ignore
    public boolean isNotValid() {
        return getFileType() == null || getFileName() == null || getPath() == null;
    }

    /**
     * A null file yields an empty map, not null. The ignored fields encrypted and collection___id
     * are included, but metadata, the creator id, last-modified time and thumbnail name are not.
     * The int jobId is stored with putDouble, so 42 is sent as 42.0.
     */
    @Ignore
    public static WritableMap convertToMap(FileDownloads file) {
        WritableMap hashMap = Arguments.createMap();
        if (file != null) {
            hashMap.putString("resource", file.getResource());
            hashMap.putString("uri", file.getUri());
            hashMap.putString("fileName", file.getFileName());
            hashMap.putString("fileType", file.getFileType());
            hashMap.putString("status", file.getStatus());
            hashMap.putString("pauseReason", file.getPauseReason());
            hashMap.putString("thumbnail_url", file.getThumbnail_url());
            hashMap.putString("failReason", file.getFailReason());
            hashMap.putString("downloadQueuedOn", file.getDownloadQueuedOn());
            hashMap.putString("downloadStartedOn", file.getDownloadStartedOn());
            hashMap.putString("downloadedOn", file.getDownloadedOn());
            hashMap.putString("authToken", file.getAuthToken());
            hashMap.putString("path", file.getPath());

            hashMap.putInt("stopDownload", file.getStopDownload());
            hashMap.putInt("skipNetworkCheck", file.getSkipNetworkCheck());
            hashMap.putInt("onlyOnWifi", file.getOnlyOnWifi());
            hashMap.putInt("encrypted", file.getEncrypted());

            hashMap.putString("collection___id", file.getCollection___id());

            hashMap.putDouble("jobId", file.getJobId());
        }

        return hashMap;
    }

    /**
     * Clears the download fields on a new thread and returns at once, so the row may still look
     * active when the caller goes on, and no completion signal is given.
     */
    @Ignore
    public FileDownloads delete(final Context context) {
        new Thread(() -> AppDatabase.getAppDatabase(context).getFileDAO().deleteFileDownload(resource)).start();
        return this;
    }

    /**
     * Writes on the caller's thread. Any exception, including a database error, is printed and
     * swallowed, so the caller cannot tell whether the row changed.
     */
    @Ignore
    public synchronized FileDownloads update(final Context context) {
        try {
            updateMetadataFromFileDownload(context);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return this;
    }

    /**
     * Writes on a new thread and calls onTaskComplete afterwards whether or not the write threw.
     * The synchronized lock covers only starting the thread, not the write itself.
     */
    @Ignore
    public synchronized FileDownloads update(final Context context, OnAsyncTaskComplete onAsyncTaskComplete) {
        new Thread(() -> {
            try {
                updateMetadataFromFileDownload(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            onAsyncTaskComplete.onTaskComplete();
        }).start();
        return this;
    }

    /**
     * The order of values must match the placeholders: localUri, status, pauseReason,
     * stopDownload, downloadJobId, skipNetworkCheck, onlyOnWifi, then resource for _id. Only rows
     * tagged actionType='download' are touched, so a resource without such a row changes nothing
     * and raises no error. The statement runs synchronously through the Metadata DAO's raw-query
     * method.
     */
    public void updateMetadataFromFileDownload(Context context) {
        ArrayList<Object> values = new ArrayList<>();
        values.add(getUri());
        values.add(getStatus());
        values.add(getPauseReason());
        values.add(getStopDownload());
        values.add(getJobId());
        values.add(getSkipNetworkCheck());
        values.add(getOnlyOnWifi());
        values.add(getResource());

        AppDatabase.getAppDatabase(context)
                .getMetadataDAO()
                .execMetadataRawQuery(new SimpleSQLiteQuery("UPDATE Metadata SET localUri=?, status=?, pauseReason=?, stopDownload=?, downloadJobId=?, skipNetworkCheck=?, onlyOnWifi=? WHERE _id=? AND actionType='download'", values.toArray()));
    }

    @Ignore
    @NonNull
    @Override
    public String toString() {
        // Leaves out encrypted, collection___id, the network flags and the other ignored fields,
        // so two objects that print the same can still differ in those.
        return "FileDownloads{" +
                "resource='" + resource + '\'' +
                ", uri='" + uri + '\'' +
                ", fileName='" + fileName + '\'' +
                ", status='" + status + '\'' +
                ", downloadQueuedOn='" + downloadQueuedOn + '\'' +
                ", downloadStartedOn='" + downloadStartedOn + '\'' +
                ", downloadedOn='" + downloadedOn + '\'' +
                ", authToken='" + authToken + '\'' +
                ", path='" + path + '\'' +
                ", failReason='" + failReason + '\'' +
                ", pauseReason='" + pauseReason + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", stopDownload=" + stopDownload +
                ", metadata='" + metadata + '\'' +
                ", jobId=" + jobId +
                ", fileType='" + fileType + '\'' +
                '}';
    }

    public int getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(int encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isEncrypted() {
        return encrypted == 1;
    }

    public String getCollection___id() {
        return collection___id;
    }

    public void setCollection___id(String collection___id) {
        this.collection___id = collection___id;
    }

    public String get_createdBy_firebaseUid() {
        return _createdBy_firebaseUid;
    }

    public void set_createdBy_firebaseUid(String _createdBy_firebaseUid) {
        this._createdBy_firebaseUid = _createdBy_firebaseUid;
    }

    public double getResource_lastModified() {
        return resource_lastModified;
    }

    public void setResource_lastModified(double resource_lastModified) {
        this.resource_lastModified = resource_lastModified;
    }

    public String getThumbnail_name() {
        return thumbnail_name;
    }

    public void setThumbnail_name(String thumbnail_name) {
        this.thumbnail_name = thumbnail_name;
    }
}
