/*
 * Holds one link between a file and a game selection by integer Ids plus a type string, with the
 * same shape as NGFile_NGGameElement. The fields are public and are also exposed through getters
 * and setters, and an unset Id reads as 0.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGFile_NGGameSelection {

    public int id;

    public int gameSelectionId;

    public int fileId;

    public String type;

    public int getFileId() {
        return fileId;
    }

    public int getGameSelectionId() {
        return gameSelectionId;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setGameSelectionId(int gameSelectionId) {
        this.gameSelectionId = gameSelectionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
