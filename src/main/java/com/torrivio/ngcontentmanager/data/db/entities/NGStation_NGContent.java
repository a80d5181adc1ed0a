package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Join row placing one content item at one station. The station is kept as a plain id, the
 * content as the object, stored by its id; sortOrder orders a station's contents.
 */
public class NGStation_NGContent {

    private int stationId;

    private NGContent content;

    private int sortOrder;

    public NGContent getContent() {
        return content;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStationId() {
        return stationId;
    }

    public void setContent(NGContent content) {
        this.content = content;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }
}
