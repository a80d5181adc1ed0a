package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Whether a game is active in one language. active is an int (stored as INTEGER), not a boolean.
 */
public class NGGameActive {

    public int id;

    public int gameId;

    public String language;

    public int active;

    public int getActive() {
        return active;
    }

    public int getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
