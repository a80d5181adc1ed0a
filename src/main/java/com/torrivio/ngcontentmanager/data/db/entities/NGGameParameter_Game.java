/*
 * Holds an id, a game id and an NGGameParameter object, each readable and writable through a
 * getter and setter.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameParameter_Game {

    public int id;

    public int gameId;

    public NGGameParameter getGameParameter() {
        return gameParameter;
    }

    /**
     * Unlike the two int fields, this reference is private, so outside code changes it only
     * through setGameParameter.
     */
    private NGGameParameter gameParameter;

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameParameter(NGGameParameter gameParameter) {
        this.gameParameter = gameParameter;
    }
}
