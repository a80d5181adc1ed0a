package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A 3D object stored by NG3DObject_Table in `ThreeDObject`, keyed by id. The station it belongs to
 * is kept as a plain id, and identifier names the object.
 */
public class NG3DObject {

    private int id;

    private int stationId;

    private String identifier;

    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getStationId() {
        return stationId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }
}
