/*
 * Returns the access points, keyed by MAC address, that apply to a given position. Each call first
 * maps the position to a location, then climbs to the nearest ancestor that holds access-point
 * content. It keeps that owner's content handler as long as the owner stays the same. In reload
 * mode with a valid position, the map is rebuilt from the contents of the grid cell containing the
 * position, and only when that cell changes. Otherwise every cell of the owner's cube is gathered
 * once. The result map is cleared whenever the owner location changes.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.AccessPoint;

public class AccessPointLocator {

	/**
	 * Indexes 0, 1, 4 and 5 are log messages; 2 and 3 are the names looked up for the access-point
	 * and site content keys.
	 */
	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };
	private static final Logger log = Logger.getLogger(AccessPointLocator.class);
	
	/**
	 * lastLocation is where the last position was found; location is the ancestor that owns the
	 * access-point content in use.
	 */
	private Location location, lastLocation;
	private ContentKey siteKey, accessPointKey;
	/**
	 * Grid cell whose contents make up accessPoints in reload mode.
	 */
	private int[] currentIndex;
	private AccessPointContent content;
	/**
	 * Handed to collectContents and replaced by its result, so it carries over between rebuilds.
	 */
	private Map<String, Object> cache = new HashMap<String, Object>();
	/**
	 * Null means the map must be rebuilt on the next call.
	 */
	private Map<Long, AccessPoint> accessPoints;
	private boolean contentReady;
	
	// decodes the stored texts with a rotating xor key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters; for example, character 7 uses the key for 7 %
			// 5 = 2. XOR undoes itself, so the same routine both encodes and decodes.
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	@SuppressWarnings("unchecked") 
	public Map<Long, AccessPoint> getAccessPoints(final Position3D position) {	
		// False when no owner or cube was found; the caller then gets null.
		if (!this.updateLocation(position)) {
			log.warn(TEXTS[0]);
			return null;
		}
		
		if (this.content != null) {
			this.contentReady = this.content.isReloadMode();
			if (this.contentReady && position != null && position.valid) {
				int[] index = this.content.locate(position);
				// Rebuild only if there is no map yet or the cell index differs; {1,2,1} followed
				// by {1,2,1} reuses the current map.
				if (this.accessPoints == null || !this.sameIndex(this.currentIndex, index)) {
					this.currentIndex = index;
					this.accessPoints = this.buildAccessPoints();
				}
			} else if (this.accessPoints == null) {
				this.contentReady = false;
				this.accessPoints = this.collectAccessPoints();
			}
			
			if (accessPoints.size() == 0) 
				log.warn(TEXTS[1]);
		}
		
		return accessPoints;
	}
	
	private Map<Long, AccessPoint> buildAccessPoints() {
		long start = System.currentTimeMillis();
		// The handler's returned map replaces the cache so the next rebuild can build on it.
		this.cache = this.content.collectContents(this.currentIndex, this.cache);
		
		Map<Long, AccessPoint> accessPoints = new HashMap<Long, AccessPoint>();
		// Only list values contribute; a MAC seen twice keeps whichever access point the iteration
		// reaches last.
		for (Enumeration<Map.Entry<String, Object>> iter = Collections.enumeration(this.cache.entrySet()); iter.hasMoreElements(); ) {
			
			Object data = iter.nextElement().getValue();
			if (data instanceof ArrayList) {
				for (Iterator<?> it2 = ((ArrayList<?>)data).iterator(); it2.hasNext();) {
					AccessPoint ap = (AccessPoint)it2.next();
					accessPoints.put(ap.getMac(), ap);
				}
			}
		}						
		
		log.info(TEXTS[4] + (System.currentTimeMillis()-start));
		return accessPoints;
	}
	
	private boolean sameIndex(int[] a, int[] b) {
		// A null index never matches, which forces a rebuild. Only the first three elements are
		// compared.
		if (a == null || b == null) return false;
		return (a[0] == b[0] && a[1] == b[1] && a[2] == b[2]);
	}
	
	/**
	 * Returns the site-level cube for the site key, or null when that cube is absent or has no
	 * handler.
	 */
	public final ContentCube getContentCube() {
		if (this.siteKey == null) return null;
		ContentCube cc = (ContentCube)ModelRegistry.rootLocation.getSite().content.get(this.siteKey);
		return cc != null && cc.getHandler() != null ? cc : null;
	}
	
	public AccessPointLocator() {
		// Both keys are resolved once, so the content repository must be ready before
		// construction.
		this.siteKey = ModelRegistry.contentRepository.findKey(TEXTS[3]);
		this.accessPointKey = ModelRegistry.contentRepository.findKey(TEXTS[2]);
	}
	
	// find Location that has content of type Key, starting from lowest existing level
	private Location findOwner(Location location, ContentKey key) {

		// search upwards
		if (ContentCube.enabled) {
			// When ContentCube.enabled is set, the starting location is checked first and the
			// search moves to its parent. The loop then climbs parents and returns the site as
			// soon as it is reached, without checking the site's own content.
			if (location.content.get(key) != null) return location;
			location = (Location)location.getParent();
		}
		
		while (true) {
			if (location == ModelRegistry.rootLocation.getSite())
				return ModelRegistry.rootLocation.getSite();
			if (location.content.get(key) != null)
				break;
			location = (Location)location.getParent();
		}
		
		return location;
	}
	
	private Location locateAt(final Position3D position, Location location) {
		
		// With no position there is no location; updateLocation then falls back to the site.
		if (position == null) return null;
		
		if (location == null)
			return (Location)ModelRegistry.rootLocation.getSite().findAt(position);
		
		// Searching inside the previous location first narrows the lookup; on a miss the whole
		// site is searched.
		location = (Location)location.findAt(position);
		if (location == null)
			return (Location)ModelRegistry.rootLocation.getSite().findAt(position);
		
		return location;
	}

	private boolean updateLocation(final Position3D position) {
		Location loc = this.locateAt(position, this.lastLocation);
		if (loc == null) loc = ModelRegistry.rootLocation.getSite();
		// Same location as last time: owner, content and map are kept.
		if (this.lastLocation == loc) return true;
		this.lastLocation = loc;

		loc = this.findOwner(loc, this.accessPointKey);
		if (loc == null) return false;
		// A new location under the same owner keeps the current content and map.
		if (this.location == loc) return true;
		this.location = loc;

		ContentCube cube = (ContentCube)this.location.content.get(this.accessPointKey);
		if (cube == null) return false;
		this.content = (AccessPointContent)cube.getHandler();
		// A new owner invalidates the map, so getAccessPoints rebuilds it.
		this.accessPoints = null;
		return true;
	}
	
	private Map<Long, AccessPoint> collectAccessPoints() {
		long start = System.currentTimeMillis();
		Map<Long, AccessPoint> result = new HashMap<Long, AccessPoint>();
		// Walks every cell of the owner's cube; cells that are not lists are skipped, and a
		// repeated MAC overwrites earlier entries.
		for (Object data : ((ContentCube)this.location.content.get(this.accessPointKey)).getAllCells()) {
			
			if (data instanceof ArrayList) {
				for (Iterator<?> iter = ((ArrayList<?>)data).iterator(); iter.hasNext();) {
					AccessPoint ap = (AccessPoint)iter.next();
					result.put(ap.getMac(), ap);
				}
			}
		}
		
		log.info(TEXTS[5] + (System.currentTimeMillis()-start));
		return result;
	}

}
