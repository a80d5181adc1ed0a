/*
 * Plain model for one Game_GameLevel row pairing a gameId with a gameLevelId;
 * NGGame_NGGameLevel_Table reads and writes the public fields directly, not through these
 * accessors.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGGame_NGGameLevel {
  public int id;

  public int gameId;

  public int gameLevelId;

  public int getId() {
    return id;
  }

  public int getGameId() {
    return gameId;
  }

  public int getGameLevelId() {
    return gameLevelId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setGameId(int gameId) {
    this.gameId = gameId;
  }

  public void setGameLevelId(int gameLevelId) {
    this.gameLevelId = gameLevelId;
  }
}
