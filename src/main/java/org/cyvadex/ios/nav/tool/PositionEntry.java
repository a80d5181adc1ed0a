package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.nav.pos.Position3D;

/**
 * A position together with its timestamp.
 */
public interface PositionEntry {

    /**
     * Gets the position.
     * 
     * @return Position3D
     */
    Position3D getPosition();

    /**
     * Gets the timestamp.
     * 
     * @return the timestamp
     */
    long getTimestamp();
}
