package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A link table for many-to-many relationship between NGFile and NGStation
 * many NGFiles->many NGStations
 * many NGStations->many NGFiles
 * */
public class NGFile_NGStation {

    /**
     * Stored by its id in the fileId column, which together with the station id forms the row key.
     */
    private NGFile file;

    private NGStation station;

    /**
     * Not part of the key.
     */
    private int sortOrder;

    public NGFile getFile() {
        return file;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public NGStation getStation() {
        return station;
    }

    public void setFile(NGFile file) {
        this.file = file;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStation(NGStation station) {
        this.station = station;
    }
}
