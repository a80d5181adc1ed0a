/*
 * Holds one group and one station as a link between them, built on NGBaseModel; both references
 * stay null until set through the setters.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Model for a many-to-many relationship between groups and stations.
 */
public class NGGroup_NGStation extends NGBaseModel {
    private NGGroup group;

    private NGStation station;

    public NGGroup getGroup() {
        return group;
    }

    public NGStation getStation() {
        return station;
    }

    public void setGroup(NGGroup group) {
        this.group = group;
    }

    public void setStation(NGStation station) {
        this.station = station;
    }
}
