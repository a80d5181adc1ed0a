/*
 * Holds one pairing of a game level id with a game element id. NGGameLevel_NGGameElement_Table
 * reads and writes these public fields directly and uses id as the primary key.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameLevel_NGGameElement {

    public int getId() {
        return id;
    }

    public int getGameLevelId() {
        return gameLevelId;
    }

    public int getGameElementId() {
        return gameElementId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGameLevelId(int gameLevelId) {
        this.gameLevelId = gameLevelId;
    }

    public void setGameElementId(int gameElementId) {
        this.gameElementId = gameElementId;
    }

    public int id;
    public int gameLevelId;
    public int gameElementId;

}
