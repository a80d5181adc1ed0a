/*
 * Links one exhibition to one tour by holding references to both objects, which the table adapter
 * stores as their ids.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGExhibition_NGTour {
    private NGExhibition exhibition;
    private NGTour tour;


    public NGExhibition getExhibition() {
        return exhibition;
    }

    public NGTour getTour() {
        return tour;
    }

    public void setExhibition(NGExhibition exhibition) {
        this.exhibition = exhibition;
    }

    public void setTour(NGTour tour) {
        this.tour = tour;
    }
}
