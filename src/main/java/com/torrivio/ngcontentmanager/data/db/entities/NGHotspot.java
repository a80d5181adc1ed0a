package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A point on a map (mapId, at x and y) that leads to a station. Stored by NGHotspot_Table in
 * `Hotspot`, keyed by id.
 */
public class NGHotspot {

    private int id;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    private int mapId;

    private int stationId;

    private int x;

    private int y;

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

    public int getMapId() {
        return mapId;
    }

    public int getStationId() {
        return stationId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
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

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
