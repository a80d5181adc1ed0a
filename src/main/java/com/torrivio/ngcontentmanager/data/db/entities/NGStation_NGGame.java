package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Link placing a game at a station by plain ids; sortOrder orders a station's games.
 */
public class NGStation_NGGame {

    public int id;

    public int stationId;

    public int gameId;

    public int sortOrder;

    public int getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStationId() {
        return stationId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }
}
