package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.NavigationConstants;

/**
 * The Class PositionList.
 */
public final class PositionList extends LifecycleComponent {
    
    /** The ready. */
    public static boolean ready;

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The constants by time. */
    private static Map<Long, NavigationConstants> oeByTime = new HashMap<Long, NavigationConstants>();
    
    /** The listeners. */
    private static List<Marker> listeners = new ArrayList<Marker>();
    
    /** The positions. */
    private static List<PositionEntry> positions = new ArrayList<PositionEntry>();

    /**
     * Gets the positions.
     * 
     * @return the positions
     */
    public static List<PositionEntry> getPositions() {
	return positions;
    }
}
