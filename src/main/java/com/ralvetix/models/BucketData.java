/*
 * Mutable holder for a bucket's name, id, modification value and file path; the constructor sets
 * all four together, setters change them one at a time, and toString renders them as one readable
 * string.
 */
package com.ralvetix.models;

public class BucketData {
    private String bucketName;
    private String bucketId;
    /**
     * Kept as a raw long; nothing here applies a unit or a conversion to it.
     */
    private long dateModified;
    private String filePath;

    public BucketData(String bucketName, String bucketId, long dateModified, String filePath) {
        this.bucketName = bucketName;
        this.bucketId = bucketId;
        this.dateModified = dateModified;
        this.filePath = filePath;
    }
    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }


    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * String fields are wrapped in single quotes while dateModified is printed bare; a null field
     * appears as the text null.
     */
    @Override
    public String toString(){
        return "BucketData{"
                + "bucketName='" + bucketName + '\''
                + ", bucketId='" + bucketId + '\''
                + ", dateModified=" + dateModified
                + ", filePath='" + filePath + '\''
                + '}';
    }
}
