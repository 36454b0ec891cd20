/*
 * Room DAO for uploads. Like the download DAO, it treats a Metadata row tagged actionType='upload'
 * as an upload. The @Transaction helpers fetch such Metadata and convert it with
 * getFileUploadsInstance, skipping null rows or returning null when nothing matches. getNextFile
 * picks uploading, then paused, then queued, and returns null when none exist.
 */
package com.ralvetix.database;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class FileUploadsDAO {

    @Transaction
    public List<FileUploads> getAllFileUploadsWithStatusNonObservable(String status) {
        List<Metadata> metadataList = getAllUploadMetadataWithStatusNonObservable(status);
        List<FileUploads> fileUploads = new ArrayList<>();

        for (Metadata metadata : metadataList) {
            if (metadata != null) {
                fileUploads.add(metadata.getFileUploadsInstance());
            }
        }

        return fileUploads;
    }

    @Transaction
    public FileUploads getSingleFileUploadWithStatus(String status) {
        Metadata metadata = getSingleUploadMetadataWithStatus(status);

        if (metadata != null) {
            return metadata.getFileUploadsInstance();
        }

        return null;
    }

    @Transaction
    public FileUploads getNextFile() {
        FileUploads file = getSingleFileUploadWithStatus("uploading");
        if (file != null) {
            return file;
        }
        file = getSingleFileUploadWithStatus("paused");
        if (file != null) {
            return file;
        }
        return getSingleFileUploadWithStatus("queued");
    }

    /**
     * Counts the FileUploads table itself with no status filter, unlike getCount, which reads
     * Metadata.
     */
    @Query("SELECT COUNT(*) FROM FileUploads")
    public abstract int getFileUploadsTableCount();

    @Query("SELECT COUNT(*) FROM Metadata WHERE status IN ('queued','paused','uploading') AND actionType='upload'")
    public abstract int getCount();

    @RawQuery
    public abstract List<FileUploads> execFileUploadQuery(SupportSQLiteQuery query);

    @Query("SELECT * FROM Metadata WHERE status =:status AND actionType='upload'")
    public abstract List<Metadata> getAllUploadMetadataWithStatusNonObservable(String status);

    @Query("SELECT * FROM Metadata WHERE status=:status AND actionType='upload' LIMIT 1")
    public abstract Metadata getSingleUploadMetadataWithStatus(String status);

    /**
     * Removes the Metadata row outright, unlike deleteFileDownload, which only clears its download
     * columns.
     */
    @Query("DELETE FROM Metadata WHERE _id = :resourceId AND actionType='upload'")
    public abstract void delete(String resourceId);

    /**
     * Returns which of the given local URIs already have a live row (not deleted, status set and
     * not 'failed'), with no actionType filter, so both upload and download rows match.
     */
    @Query("SELECT localUri FROM Metadata WHERE localUri IN (:uris) AND deleted = 0 AND status IS NOT NULL AND NOT status = 'failed'")
    public abstract List<String> getExistingUris(List<String> uris);

}
