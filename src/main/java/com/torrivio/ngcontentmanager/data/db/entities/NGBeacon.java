/*
 * Holds the fields of one beacon record as a plain bean, which NGBeacon_Table reads and writes
 * through its getters and setters.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGBeacon extends NGBaseModel {

    private int id;

    /**
     * createdOn and lastModified are longs stored in INTEGER columns, bound with bindLong and read
     * back with getLongOrDefault.
     */
    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    /**
     * major and minor map to INTEGER columns and load as 0 when the column is NULL.
     */
    private int major;

    private int minor;

    private String label;

    /**
     * Text column; it may be null, which the adapter stores as SQL NULL.
     */
    private String uuid;

    public long getCreatedOn() {
        return createdOn;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
