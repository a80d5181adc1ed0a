package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Link between a file and a game by plain ids, with its own id key and a type string.
 */
public class NGFile_NGGame {

    public int id;

    public int fileId;

    public int gameId;

    public String type;

    public int getFileId() {
        return fileId;
    }

    public int getGameId() {
        return gameId;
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

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
