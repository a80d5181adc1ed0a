/*
 * Holds one link between a game parameter and a game level as three int ids;
 * NGGameParameter_GameLevel_Table reads and writes the public fields directly, bypassing these
 * accessors.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameParameter_GameLevel {

    public int id;

    public int gameParameterId;

    public int gameLevelId;

    public int getId() {
        return id;
    }

    public int getGameParameterId() {
        return gameParameterId;
    }

    public int getGameLevelId() {
        return gameLevelId;
    }

    public void setGameLevelId(int gameLevelId) {
        this.gameLevelId = gameLevelId;
    }

    public void setGameParameterId(int gameParameterId) {
        this.gameParameterId = gameParameterId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
