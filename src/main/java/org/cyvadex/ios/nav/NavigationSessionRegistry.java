/*
 * Static registry of navigation sessions, kept in a synchronized map keyed by each session's long
 * id. Callers can get a read-only view of all sessions or look one up by id. The class cannot be
 * instantiated.
 */
package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class NavigationSessionRegistry {
	
	private static final Logger log = Logger.getLogger(NavigationSessionRegistry.class);
	
	public static boolean enabled;

	private static Map<Long, NavigationSession> sessions = Collections.synchronizedMap(new HashMap<Long, NavigationSession>()); 
	
	private static List<NavigationListener> pendingListeners = new ArrayList<NavigationListener>();;
	
	private NavigationSessionRegistry() {
		//shouldn't be instantiated
	}
	
	public static Collection<NavigationSession> getSessions() {
		// The view is live and reflects later map changes; by the Collections.synchronizedMap
		// contract, code that iterates it must hold the map's lock.
		return Collections.unmodifiableCollection(sessions.values());
	}
	
	public static NavigationSession getSession(long id) {
		// This locks the pendingListeners list, while the map's own lock guards the get itself.
		synchronized (pendingListeners) {
			// The id is boxed to a Long for the lookup; an id with no entry returns null.
			return sessions.get(id);
		}
	}
	
}
