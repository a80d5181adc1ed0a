/*
 * Links a game element to an international text entry by their two int ids, together with a string
 * key. NGGameElement_InternationalText_Table reads and writes this model through its public
 * fields, which also have plain getters and setters.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameElement_InternationalText {

    /**
     * The database identifier
     */
    public int id;

    public int gameElementId;
    public int internationalTextId;
    public String key;

    public int getGameElementId() {
        return gameElementId;
    }

    public int getId() {
        return id;
    }

    public int getInternationalTextId() {
        return internationalTextId;
    }

    public String getKey() {
        return key;
    }


    public void setGameElementId(int gameElementId) {
        this.gameElementId = gameElementId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInternationalTextId(int internationalTextId) {
        this.internationalTextId = internationalTextId;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
