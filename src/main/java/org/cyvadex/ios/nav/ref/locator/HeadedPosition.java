package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Adds heading information to a position.
 */
public class HeadedPosition extends Position3D {
    /**
     * Version UID for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Heading of this position.
     */
    private float heading;

    /**
     * Shared static flag.
     */
    public static int instanceCount;

    /**
     * Initialize position with zero heading.
     * @param pos geographic position without heading information
     */
    public HeadedPosition(final Position3D pos) {
        this (pos, 0f);
    }

    /**
     * Create position with heading information.
     * @param pos geographic position
     * @param hdg heading
     */
    public HeadedPosition(final Position3D pos, final float hdg) {
        super(pos);
        heading = hdg;
    }

    /**
     * Copy constructor (heading is copied).
     * @param position position instance whose coordinates are being copied.
     */
    public HeadedPosition(final HeadedPosition position) {
        super(position);
        heading = position.getHeading();
    }


    /**
     * Heading information for a particle.
     * @return heading
     */
    public final float getHeading() {
        return heading;
    }

    /**
     * Set heading information.
     * @param hdg heading
     */
    public final void setHeading(final float hdg) {
        heading = hdg;
    }
}
