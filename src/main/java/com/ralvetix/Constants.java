/*
 * Groups shared constants: notification channel and broadcast action identifiers, short state
 * codes, AES key and IV lengths in bytes, file watcher event names, table names and transfer
 * status strings. Because they are declared in interfaces, every field is implicitly public,
 * static and final.
 */
package com.ralvetix;

import com.ralvetix.database.FileDownloads;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.Metadata;
import com.ralvetix.database.Settings;
import com.ralvetix.database.SyncedDirectories;

public interface Constants {
    /**
     * Built when the class loads from this interface's package object, so moving the class to
     * another package changes these identifiers.
     */
    String TRANSFER_CHANNEL_ID = Constants.class.getPackage() + ".Transfer";
    String SYNC_CHANNEL_ID = Constants.class.getPackage() + ".Sync";
    String ACTION_APP_SETTING_CHANGED = Constants.class.getPackage() + ".APP-SETTING-CHANGED";
    String CONNECTION = "network";
    String BATTERY = "battery";
    String MANUAL = "manual";
    String OUT_OF_STORAGE = "outOfStorage";
    String NOT_CONNECTED = "notConnected";
    String UNKNOWN = "unknown";
    String ROAMING = "roaming";
    /**
     * 32 bytes is the AES-256 key size, and 16 bytes is one AES block, the size a CTR counter
     * block must have.
     */
    int AES_256_KEY_LENGTH = 32; // bytes
    int AES_CTR_IV_LENGTH = 16; // bytes

    public interface FileObserverEventTypes {
        String CREATED = "created";
        String DELETED = "deleted";
        String MOVED_FROM = "movedFrom";
        String MOVED_TO = "movedTo";
        String MODIFIED = "modified";
    }

    public interface Tables {
        /**
         * Each table name follows its entity class's simple name, so renaming the class renames
         * the table string with it.
         */
        String FILE_DOWNLOADS = FileDownloads.class.getSimpleName();
        String METADATA = Metadata.class.getSimpleName();
        String SETTINGs = Settings.class.getSimpleName();
        String FILE_UPLOADS = FileUploads.class.getSimpleName();
        String SYNC_DIRECTORIES = SyncedDirectories.class.getSimpleName();
    }

    public interface Status {
        /**
         * Plain strings, so any code comparing statuses has to match these exact spellings, and
         * SUCCESS and DOWNLOADED are different values.
         */
        String QUEUED = "queued";
        String DOWNLOADING = "downloading";
        String PAUSED = "paused";
        String SUCCESS = "success";
        String DOWNLOADED = "downloaded";
        String FAILED = "failed";
        String UPLOADING = "uploading";
        String PREPARING = "preparing";
    }
}
