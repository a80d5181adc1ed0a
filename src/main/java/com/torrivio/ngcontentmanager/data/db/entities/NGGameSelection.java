package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * One answer a player can select in a game element. Title and description are held as ids of
 * international texts, not as text.
 */
public class NGGameSelection {

    public int id;

    public int type;

    public String category;

    public int gameElementId;

    public String value;

    public int titleId;

    public int descriptionId;

    public String getCategory() {
        return category;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public int getGameElementId() {
        return gameElementId;
    }

    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setGameElementId(int gameElementId) {
        this.gameElementId = gameElementId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
