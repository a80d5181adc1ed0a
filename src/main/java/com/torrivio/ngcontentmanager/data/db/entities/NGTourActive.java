package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Whether a tour is active in one language; the pair tourId and language is the row key.
 */
public class NGTourActive {

    private int tourId;

    private String language;

    private boolean active;

    public String getLanguage() {
        return language;
    }

    public int getTourId() {
        return tourId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTourId(int tourId) {
        this.tourId = tourId;
    }
}
