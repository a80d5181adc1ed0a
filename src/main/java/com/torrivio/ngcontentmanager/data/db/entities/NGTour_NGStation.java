/*
 * Plain holder that links one NGTour to one NGStation with an int sortOrder; either reference may
 * be null, and NGTour_NGStation_Table stores the two as ids.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGTour_NGStation {

    private NGTour tour;

    private NGStation station;

    private int sortOrder;


    public NGTour_NGStation(){

    }


    public int getSortOrder() {
        return sortOrder;
    }

    public NGStation getStation() {
        return station;
    }

    public NGTour getTour() {
        return tour;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStation(NGStation station) {
        this.station = station;
    }

    public void setTour(NGTour tour) {
        this.tour = tour;
    }
}
