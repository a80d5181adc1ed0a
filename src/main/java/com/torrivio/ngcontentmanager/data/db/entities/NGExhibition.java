package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Exhibition row stored by NGExhibition_Table in `Exhibition`, keyed by id. Groups and tours
 * refer to it by that id.
 */
public class NGExhibition {

    private int id;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    private String name;

    public long getCreatedOn() {
        return createdOn;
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

    public String getName() {
        return name;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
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

    public void setName(String name) {
        this.name = name;
    }
}
