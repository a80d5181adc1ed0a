/*
 * Holds one row of the GameSolution table; NGGameSolution_Table reads and writes its public fields
 * directly, so the getters and setters are not on that path.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameSolution {
    /**
     * Primary key of the row; the table adapter uses only this field for update, delete and exists
     * lookups.
     */
    public int id;
    public String category;
    public int type;
    /**
     * Kept as a String and stored in a TEXT column, so no numeric form is enforced here.
     */
    public String score;
    public int titleId;
    public int descriptionId;
    public int gameElementId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public int getGameElementId() {
        return gameElementId;
    }

    public void setGameElementId(int gameElementId) {
        this.gameElementId = gameElementId;
    }
}
