/*
 * Home screen payload from the start-screen download: a last-modified timestamp and the tiles to
 * show. Its setters let the tile list and timestamp be replaced after parsing.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HomeScreenDto {

    /**
     * A primitive long, so it reads as 0 when never set.
     */
    public long lastModified;

    public List<TileDto> tiles;

    public long getLastModified() {
        return lastModified;
    }

    public List<TileDto> getTiles() {
        return tiles;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setTiles(List<TileDto> tiles) {
        this.tiles = tiles;
    }
}
