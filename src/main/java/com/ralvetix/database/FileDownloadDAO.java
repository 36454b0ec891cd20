/*
 * Room DAO for downloads. Apart from the FileDownloads table count and the raw query, every query
 * reads or writes Metadata rows tagged actionType='download'. The @Transaction helpers fetch such
 * Metadata and convert it with getFileDownloadsInstance, returning null, or an empty list, when
 * nothing matches. getNextDownload layers a fixed status priority on top of the single-row lookup.
 */
package com.ralvetix.database;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class FileDownloadDAO {

    /**
     * Null entries from the Metadata list are skipped, so the result can be shorter than the list
     * Room returned but never contains null.
     */
    @Transaction
    public List<FileDownloads> getAllFileDownloadsWithStatusNonObservable(@NonNull String status) {
        List<Metadata> list = getAllDownloadMetadataWithStatusNonObservable(status);

        List<FileDownloads> fileDownloads = new ArrayList<>();
        for (Metadata met : list) {
            if (met != null) {
                fileDownloads.add(met.getFileDownloadsInstance());
            }
        }

        return fileDownloads;
    }

    @Transaction
    public FileDownloads getFileDownloadWithJobId(int id) {
        Metadata metadata = getDownloadMetadataWithJobId(id);
        if (metadata != null) {
            return metadata.getFileDownloadsInstance();
        }

        return null;
    }

    @Transaction
    public FileDownloads getFileDownloadUsingResource(String resource) {
        Metadata metadata = getDownloadMetadataUsingResource(resource);
        if (metadata != null) {
            return metadata.getFileDownloadsInstance();
        }

        return null;
    }

    @Transaction
    public FileDownloads getSingleFileDownloadWithStatus(@NonNull String status) {
        Metadata met = getSingleDownloadMetadataWithStatus(status);

        if (met != null) {
            return met.getFileDownloadsInstance();
        }

        return null;
    }

    /**
     * Runs three LIMIT 1 lookups inside one transaction. An active download comes first, then a
     * paused one, then a queued one; if none of the three statuses has a row, it returns null.
     * Among several rows with the same status, SQLite decides which comes first.
     */
    @Transaction
    public FileDownloads getNextDownload() {
        FileDownloads file = getSingleFileDownloadWithStatus("downloading");
        if (file == null) {
            file = getSingleFileDownloadWithStatus("paused");
        }

        if (file == null) {
            file = getSingleFileDownloadWithStatus("queued");
        }

        return file;
    }

    /**
     * Counts the FileDownloads table itself rather than Metadata. A row with a NULL status is left
     * out too, because NOT (NULL='failed') evaluates to NULL.
     */
    @Query("SELECT COUNT(*) FROM FileDownloads WHERE NOT status='failed'")
    public abstract int getFileDownloadsTableCount();

    @Query("SELECT COUNT(*) FROM Metadata WHERE status IN ('queued','paused','downloading') AND actionType='download'")
    public abstract int getCount();

    /**
     * The count is used as a boolean. It is nonzero only when this resource's download row is
     * paused or downloading and has a nonzero job id.
     */
    @Query("SELECT COUNT(*) FROM Metadata WHERE status IN ('paused','downloading') AND downloadJobId != 0 AND _id=:resource AND actionType='download'")
    public abstract int isResumable(String resource);

    @RawQuery
    public abstract List<FileDownloads> execFileDownloadQuery(SupportSQLiteQuery query);

    @Query("SELECT * FROM Metadata WHERE status = :status AND actionType='download'")
    public abstract List<Metadata> getAllDownloadMetadataWithStatusNonObservable(@NonNull String status);

    @Query("SELECT * FROM Metadata WHERE downloadJobId=:jobId AND actionType='download'")
    public abstract Metadata getDownloadMetadataWithJobId(int jobId);

    @Query("SELECT * FROM Metadata WHERE _id=:resource AND actionType='download'")
    public abstract Metadata getDownloadMetadataUsingResource(String resource);

    @Query("SELECT * FROM Metadata WHERE status = :status AND actionType='download' LIMIT 1")
    public abstract Metadata getSingleDownloadMetadataWithStatus(@NonNull String status);

    /**
     * Keeps the Metadata row and only clears its download columns and actionType, so the row stops
     * matching every download query here.
     */
    @Query("UPDATE Metadata SET status=null, localUri=null, actionType=null, pauseReason=null WHERE _id=:resource AND actionType='download'")
    public abstract void deleteFileDownload(String resource);

    /**
     * Resets download rows that lack a name, type or URL, and also zeroes their job id, which
     * drops them out of all download lookups.
     */
    @Query("UPDATE Metadata SET actionType=null, localUri=null, status=null, pauseReason=null, downloadJobId=0 WHERE (resource_name IS NULL OR type IS NULL OR resource_url IS NULL) AND actionType='download'")
    public abstract void performCleanUpOfInvalidData();

}
