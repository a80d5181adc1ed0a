/*
 * Holds one exhibition-to-language pairing, an exhibition id plus a language string, with plain
 * getters and setters on top of NGBaseModel.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGExhibitionLanguage extends NGBaseModel {

    private int exhibitionId;

    private String language;


    public int getExhibitionId() {
        return exhibitionId;
    }

    public void setExhibitionId(int exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
