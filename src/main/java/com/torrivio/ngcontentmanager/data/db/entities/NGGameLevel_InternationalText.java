/*
 * Holds one link from a game level id to an international text id under a string key.
 * NGGameLevel_InternationalText_Table reads and writes these public fields directly, not through
 * the accessors.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameLevel_InternationalText {

    public int getId() {
        return id;
    }

    public int getGameLevelId() {
        return gameLevelId;
    }

    public int getInternationalTextId() {
        return internationalTextId;
    }

    public String getKey() {
        return key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGameLevelId(int gameLevelId) {
        this.gameLevelId = gameLevelId;
    }

    public void setInternationalTextId(int internationalTextId) {
        this.internationalTextId = internationalTextId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * id is this row's primary key in the `GameLevel_InternationalText` table.
     */
    public int id;
    public int gameLevelId;
    public int internationalTextId;
    public String key;

}
