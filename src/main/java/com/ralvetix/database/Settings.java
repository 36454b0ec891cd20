/*
 * Room entity for app settings that can also turn itself into a React Native map. Flags are stored
 * as int columns. isUploadEnabled and allowLargeFilesOnWifiOnly turn two of them into booleans by
 * comparing with 1, so any other value, including 2, reads as false. toMap copies each column into
 * a WritableMap under a key equal to the field name. The DAO reads and writes only the row with id
 * 1.
 */
package com.ralvetix.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

@Entity
public class Settings {

    /**
     * Room generates the id when an inserted row carries 0, the default for a new instance. The
     * DAO's fixed id = 1 queries assume the settings live in that row.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * roamingEnabled, contactSync, troubleshootEnabled, userSynced and dataFetchedForSync are ints
     * with no range check. Only uploadEnabled and allowLargeFilesOnWifiOnly have boolean readers.
     */
    private int roamingEnabled;
    private int contactSync;
    private String networkMode;
    private String folders;
    private int uploadEnabled;
    private int troubleshootEnabled;
    private int userSynced;
    private String userId;
    private int dataFetchedForSync;
    /**
     * Both dates are stored as doubles, and toMap passes them on as doubles unchanged.
     */
    private double uploadStatusLastUpdatedOn;
    private double lastUploadedFileDate;
    private int allowLargeFilesOnWifiOnly;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoamingEnabled() {
        return roamingEnabled;
    }

    public void setRoamingEnabled(int roamingEnabled) {
        this.roamingEnabled = roamingEnabled;
    }

    public int getContactSync() {
        return contactSync;
    }

    public void setContactSync(int contactSync) {
        this.contactSync = contactSync;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public String getFolders() {
        return folders;
    }

    public void setFolders(String folders) {
        this.folders = folders;
    }

    public int getUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(int uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public int getTroubleshootEnabled() {
        return troubleshootEnabled;
    }

    public void setTroubleshootEnabled(int troubleshootEnabled) {
        this.troubleshootEnabled = troubleshootEnabled;
    }

    public int getUserSynced() {
        return userSynced;
    }

    public void setUserSynced(int userSynced) {
        this.userSynced = userSynced;
    }

    public int getDataFetchedForSync() {return dataFetchedForSync;}

    public void setDataFetchedForSync(int dataFetchedForSync) {this.dataFetchedForSync = dataFetchedForSync;}

    /**
     * Returns true only when the stored value is exactly 1; for example, 0 or 2 gives false.
     */
    public boolean allowLargeFilesOnWifiOnly() {
        return this.allowLargeFilesOnWifiOnly == 1;
    }

    public int getAllowLargeFilesOnWifiOnly() { return this.allowLargeFilesOnWifiOnly; }

    public void setAllowLargeFilesOnWifiOnly(int value) {
        this.allowLargeFilesOnWifiOnly = value;
    }

    /**
     * Same rule as allowLargeFilesOnWifiOnly: uploadEnabled of 1 gives true, and any other value
     * gives false.
     */
    @Ignore
    public boolean isUploadEnabled() {
        return this.uploadEnabled == 1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getUploadStatusLastUpdatedOn() {
        return uploadStatusLastUpdatedOn;
    }

    public void setUploadStatusLastUpdatedOn(double uploadStatusLastUpdatedOn) {
        this.uploadStatusLastUpdatedOn = uploadStatusLastUpdatedOn;
    }

    public double getLastUploadedFileDate() {
        return lastUploadedFileDate;
    }

    public void setLastUploadedFileDate(double lastUploadedFileDate) {
        this.lastUploadedFileDate = lastUploadedFileDate;
    }

    /**
     * A null argument yields an empty map rather than null, so callers get a map back in both
     * paths.
     */
    public static WritableMap toMap(Settings settings) {
        WritableMap data = Arguments.createMap();
        if(settings == null) {
            return data;
        }

        data.putInt("id", settings.getId());
        data.putInt("roamingEnabled", settings.getRoamingEnabled());
        data.putInt("contactSync", settings.getContactSync());
        data.putInt("uploadEnabled", settings.getUploadEnabled());
        data.putInt("troubleshootEnabled", settings.getTroubleshootEnabled());
        data.putString("folders", settings.getFolders());
        data.putString("networkMode", settings.getNetworkMode());
        data.putInt("userSynced", settings.getUserSynced());
        data.putString("userId", settings.getUserId());
        data.putInt("dataFetchedForSync", settings.getDataFetchedForSync());
        data.putDouble("uploadStatusLastUpdatedOn", settings.getUploadStatusLastUpdatedOn());
        data.putDouble("lastUploadedFileDate", settings.getLastUploadedFileDate());
        // The int flag is widened and sent as a double, so 1 arrives as 1.0 rather than as an int
        // like the other flags.
        data.putDouble("allowLargeFilesOnWifiOnly", settings.getAllowLargeFilesOnWifiOnly());
        return data;
    }

    /**
     * Leaves out folders, both date doubles and allowLargeFilesOnWifiOnly, so those values never
     * appear in the output.
     */
    @Override
    @Ignore
    public String toString() {
        return "Settings{" +
                "id=" + id +
                ", roamingEnabled=" + roamingEnabled +
                ", userId=" + userId +
                ", userSynced=" + userSynced +
                ", dataFetchedForSync=" + dataFetchedForSync +
                ", contactSync=" + contactSync +
                ", networkMode='" + networkMode + '\'' +
                ", uploadEnabled=" + uploadEnabled +
                ", troubleshootEnabled=" + troubleshootEnabled +
                '}';
    }
}
