/*
 * Holds one link row between a file and a game element by plain integer Ids, plus a free-text
 * type. The fields are public and are also reachable through the getters and setters.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGFile_NGGameElement {

    public int id;

    public int gameElementId;

    public int fileId;

    public String type;

    public int getFileId() {
        return fileId;
    }

    public int getGameElementId() {
        return gameElementId;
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

    public void setGameElementId(int gameElementId) {
        this.gameElementId = gameElementId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
