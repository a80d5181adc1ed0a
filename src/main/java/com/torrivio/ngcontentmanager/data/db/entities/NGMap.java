package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A map (a building plan) of the given size in pixels. Stored by NGMap_Table in `Map`, keyed by id.
 */
public class NGMap {

    private int id;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    private String name;

    private int width;

    private int height;

    public int getId() {
        return id;
    }

    public long getCreatedOn() {
        return createdOn;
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

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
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

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
