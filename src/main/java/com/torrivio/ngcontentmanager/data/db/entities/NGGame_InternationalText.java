/*
 * Holds one link row tying a game id to an international text id under a string key, each field
 * public and read or set through plain accessors.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGame_InternationalText {
    public int id;
    public int gameId;
    public int internationalTextId;
    /**
     * The only reference field, so it stays null until set.
     */
    public String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getInternationalTextId() {
        return internationalTextId;
    }

    public void setInternationalTextId(int internationalTextId) {
        this.internationalTextId = internationalTextId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
