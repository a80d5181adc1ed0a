/*
 * Holds one game element as plain public fields with matching getters and setters: an id, a
 * scoring id, a category string, a sort order, a type code, and two int ids, titleId and
 * descriptionId. Because the fields are public, code can read or write them directly as well as
 * through the accessors.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameElement {

    /**
     * The database identifier
     */
    public int id;

    public int scoringId;
    public String category;
    public int sortOrder;
    public int type;

    public int titleId;
    public int descriptionId;


    public int getDescriptionId() {
        return descriptionId;
    }

    public int getId() {
        return id;
    }

    public int getScoringId() {
        return scoringId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScoringId(int scoringId) {
        this.scoringId = scoringId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
