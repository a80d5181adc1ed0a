/*
 * Holds one link between a game parameter and a game element as three int ids;
 * NGGameParameter_GameElement_Table reads and writes the public fields directly, bypassing these
 * accessors.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameParameter_GameElement {

    public int id;

    public int gameParameterId;

    public int gameElementId;

    public int getId() {
        return id;
    }

    public int getGameParameterId() {
        return gameParameterId;
    }

    public int getGameElementId() {
        return gameElementId;
    }

    public void setGameElementId(int gameElementId) {
        this.gameElementId = gameElementId;
    }

    public void setGameParameterId(int gameParameterId) {
        this.gameParameterId = gameParameterId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
