package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Group row stored by NGGroup_Table in `Group`, keyed by id. The flag columns flag1 to flag4 are
 * the fields int_flag to int_flag4. The exhibition is held as the object (getExhibitionId) and
 * stored by its id.
 */
public class NGGroup {

    private int id;

    private String type;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    public int int_flag;

    public int int_flag2;

    public int int_flag3;

    public int int_flag4;

    private NGExhibition exhibitionId;

    public long getCreatedOn() {
        return createdOn;
    }

    public NGExhibition getExhibitionId() {
        return exhibitionId;
    }

    public int getId() {
        return id;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getType() {
        return type;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setExhibitionId(NGExhibition exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setType(String type) {
        this.type = type;
    }
}
