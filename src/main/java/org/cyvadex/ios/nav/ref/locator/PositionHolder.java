package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Receiver of position updates which stores the latest position and
 * optionally forwards the updates to another listener.
 */
public class PositionHolder implements PositionUpdateListener {

    /**
     * The logger for debug, warning and error messages.
     */
    private static final Logger logger = Logger.getLogger( PositionHolder.class );

    /**
     * The tracked position.
     */
    private Position3D position;

    /**
     * Another position update listener for chaining.
     */
    private PositionUpdateListener listener;

    /**
     * Creates a new holder.
     */
    public PositionHolder( ) {

    }

    /**
     * Creates a new position update listener.
     * 
     * @param listener secondary position update listener, may be left
     *            <code>null</code>
     */
    public PositionHolder( final PositionUpdateListener listener ) {
        this.listener = listener;
    }

    /**
     * Returns the saved position.
     * 
     * @return the position
     */
    public synchronized Position3D getPosition( ) {
        return position;
    }

    /**
     * Sets the saved position.
     * 
     * @param position the position to set
     */
    public synchronized void setPosition( final Position3D position ) {
        this.position = position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void updatePosition( final ItemKey key, final Position3D position ) {
        this.position = position;
        if ( listener != null ) {
            // forward to the secondary listener
            listener.updatePosition( key, position );
        }
    }
}
