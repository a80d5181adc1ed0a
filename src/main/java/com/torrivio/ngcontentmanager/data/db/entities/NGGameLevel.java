/*
 * Holds one game level as plain public fields, each also reachable through a getter and a setter,
 * with the same columns as NGGameElement except scoringId.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameLevel {
    public String getCategory() {
        return category;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public int getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getType() {
        return type;
    }

    /**
     * The fields are public, so callers may bypass the setters. No value is checked anywhere here,
     * and category may be null.
     */
    public int id;
    public int type;
    public String category;
    public int titleId;
    public int descriptionId;
    public int sortOrder;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setId(int id) {
        this.id = id;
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
