/*
 * Holds one link row pairing a solution id with a selection id under its own Id; its table adapter
 * reads and writes the public fields directly.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGameSolution_NGGameSelection {
    /**
     * Key of the link row itself, separate from the two ids it links.
     */
    public int id;
    public int gameSolutionId;
    public int gameSelectionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameSolutionId() {
        return gameSolutionId;
    }

    public void setGameSolutionId(int gameSolutionId) {
        this.gameSolutionId = gameSolutionId;
    }

    public int getGameSelectionId() {
        return gameSelectionId;
    }

    public void setGameSelectionId(int gameSelectionId) {
        this.gameSelectionId = gameSelectionId;
    }
}
