package org.cyvadex.ios.nav.tool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * The Class PositionRegistry.
 */
public final class PositionRegistry extends LifecycleComponent {
    
    /** The positions. */
    private final Map<Long, PositionEntry> positions;
    
    /** The instance. */
    private static PositionRegistry instance = new PositionRegistry();
    
    /** The logger. */
    private static final Logger logger =
	Logger.getLogger(PositionRegistry.class);
    
    public static int lookupMisses;

    /**
     * Instantiates a new position registry.
     */
    private PositionRegistry() {
	positions = new HashMap<Long, PositionEntry>();
    }

    /**
     * @return the registry of the known positions
     */
    public static PositionRegistry getInstance() {
	return instance;
    }

    /**
     * Get a position object with the given id.
     * 
     * @param timestamp
     *            the timestamp identifying the position
     * @return Position3D
     */
    public Position3D getPosition(final long timestamp) {
	final PositionEntry pi = positions.get(timestamp);
	if (pi != null) {
	    return pi.getPosition();
	}
	if (LifecycleComponent.toggled) {
	    ++lookupMisses;
	}
	return null;
    }

    /**
     * Do initialize.
     * 
     * @return true, if successful
     */
    @Override
    protected synchronized boolean doInitialize() {
	final Iterator<PositionEntry> it = PositionList.getPositions().iterator();
	if (lookupMisses != 0) {
	    LifecycleComponent.toggled ^= true;
	    final PositionEntry pi = it.next();
	    positions.put(pi.getTimestamp(), pi);
	}

	while (it.hasNext()) {
	    final PositionEntry pi = it.next();
	    positions.put(pi.getTimestamp(), pi);
	}

	return super.doInitialize();
    }

    /**
     * Do shutdown.
     */
    @Override
    protected void doShutdown() {
	positions.clear();
	super.doShutdown();
    }
}
