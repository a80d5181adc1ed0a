/*
 * Tracks positions for each positioning item and passes every update to four kinds of registered
 * listeners: 3D position, WGS84, local map record and location. It also answers queries that
 * convert between these forms and find the enclosing Location. Listener lists are kept in maps
 * keyed by ItemKey. Adding a listener reports whether that key already had listeners or whether
 * its named PositionSensor accepted this tracker through tryAccept. Removing the last listener of
 * all four kinds for a key calls accept on that sensor. doInitialize must run before any
 * conversion, because it creates the content keys, the offset and the default positions that the
 * conversions fall back to.
 */
package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.content.ContentStore;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.shape.Box2DH;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.NavigatorFactory;
import org.cyvadex.ios.nav.pos.Point3D;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionLookup;
import org.cyvadex.ios.nav.pos.PositionRecord;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.pos.WeightVector;
import org.cyvadex.ios.nav.util.PixelConverter;

public class PositionTracker extends PluginModule implements 
	LocationResolver, Position3DUpdateListener {
	private static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" });
	private final static Logger log = Logger.getLogger(PositionTracker.class);
	
	/**
	 * Attribute keys into Position3D.extras, resolved in doInitialize; zoneKey reads a
	 * WeightVector and fractionKey reads a Float.
	 */
	private NamedSource zoneKey;
	private NamedSource fractionKey;
	private NamedSource extraKey;
	/**
	 * Non-persistent content field keys: mapKey selects the cached pixel frame and centerKey an
	 * optional center point in Location.content.
	 */
	private ContentKey mapKey;
	private ContentKey centerKey;
	/**
	 * Added to the averaged progress in getRelativeProgress; set to 0 when the configured text is
	 * not a float.
	 */
	private float offset;
	
	/**
	 * Shared fallback instances returned for null or unresolved input; they stay null until
	 * doInitialize runs.
	 */
	private Position3D defaultPosition;
	private PositionWGS84 defaultWgs;
	private PositionRecord defaultLocalPosition;

	/**
	 * Listener lists are created on first add and changed only inside synchronized methods; the
	 * notify methods run under the same lock through updatePosition.
	 */
	private final Map<ItemKey,List<Position3DUpdateListener>> positionListeners =
			new HashMap<ItemKey,List<Position3DUpdateListener>>();
	private final Map<ItemKey,List<WgsPositionListener>> wgsListeners =
			new HashMap<ItemKey,List<WgsPositionListener>>();
	private final Map<ItemKey,List<PositionRecordListener>> localListeners =
			new HashMap<ItemKey,List<PositionRecordListener>>();
	private final Map<ItemKey,List<LocationListener2>> locationListeners =
			new HashMap<ItemKey,List<LocationListener2>>();
	/**
	 * Last Location reported for each key, so location listeners are called only on a change;
	 * reset to null when no location listener remains.
	 */
	private final Map<ItemKey,Location> lastLocations =
			new HashMap<ItemKey,Location>();
	
	public PositionTracker() {
		super(STRINGS[8], STRINGS[7]);
	}
	
	/** Decodes the string table; each character is XOR-ed with a mask chosen by its position. */
	private static String[] decode(String[] encoded) {
		String[] result = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (mask(pos) ^ chars[pos]);
			}
			result[index] = new String(chars).intern();
		}
		return result;
	}
	
	private static int mask(int pos) {
		switch (pos % 5) {
			case 0:
				return 111;
			case 1:
				return 47;
			case 2:
				return 14;
			case 3:
				return 23;
			default:
				return 55;
		}
	}
	
	/**
	 * Calls listeners in registration order; an exception from one is logged as a warning and the
	 * remaining listeners still run.
	 */
	private void notifyPositionListeners(ItemKey contextItemId, Position3D pos) {
		List<Position3DUpdateListener> listeners = positionListeners.get(contextItemId);
		if (listeners != null) {
			for (Position3DUpdateListener l : listeners) {
				try {
					l.updatePosition(contextItemId, pos);
				} catch (Exception e) {
					log.warn(STRINGS[3] + e.getMessage() );
				}
			}
		}
	}
	
	/**
	 * True when any of the four lists for the key is non-empty. Otherwise the result comes from
	 * tryAccept on the sensor with the key's cached name, or false if there is no such sensor. The
	 * add methods call it before inserting, so it shows the state before the new listener.
	 */
	private synchronized boolean hasListeners(ItemKey contextItemId) {
		List<Position3DUpdateListener> pl = 
				positionListeners.get(contextItemId);
		List<WgsPositionListener> gl = 
				wgsListeners.get(contextItemId);
		List<PositionRecordListener> lpl = 
				localListeners.get(contextItemId);
		List<LocationListener2> ll = 
				locationListeners.get(contextItemId);
		boolean result = (pl != null && !pl.isEmpty()) ||
			    (gl != null && !gl.isEmpty()) ||
                (lpl != null && !lpl.isEmpty()) ||
				(ll != null && !ll.isEmpty());
		if(!result) {
			PositionSensor s = NavigatorFactory.
					getNavigatorByName(contextItemId.getCachedName());
			return s != null && s.tryAccept(this);
		}
		return result;
	}
	
	/**
	 * Converts to WGS84 only when listeners exist, once, and hands the same object to every
	 * listener.
	 */
	private void notifyWgsListeners(ItemKey contextItemId, Position3D pos) {
		List<WgsPositionListener> listeners = wgsListeners.get(contextItemId);
		PositionWGS84 wgs;
		if (listeners != null) {
			wgs = toWgs(pos);
			for (WgsPositionListener l : listeners) {
				try {
					l.onPositionWgs84(contextItemId, wgs);
				} catch (Exception e) {
					log.warn(STRINGS[2] + e.getMessage() );
				}
			}			
		}
	}

	/**
	 * Resetting lastLocations to null means the next location listener added is notified on the
	 * first update it sees. When all four lists are empty, accept is called on the named sensor.
	 * Returns true on every path.
	 */
	private synchronized boolean cleanupListeners(ItemKey contextItemId) {
		List<Position3DUpdateListener> pl = 
				positionListeners.get(contextItemId);
		List<WgsPositionListener> gl = 
				wgsListeners.get(contextItemId);
		List<PositionRecordListener> lpl = 
				localListeners.get(contextItemId);
		List<LocationListener2> ll = 
				locationListeners.get(contextItemId);	
		if(ll == null || ll.isEmpty()) {
			lastLocations.put(contextItemId, null);
		}
		boolean result = (pl == null || pl.isEmpty()) &&
			            (gl == null || gl.isEmpty()) &&
                        (lpl == null || lpl.isEmpty()) &&
				        (ll == null || ll.isEmpty());
		if(result) {
			PositionSensor s = NavigatorFactory.
					getNavigatorByName(contextItemId.getCachedName());
			if (s != null) s.accept(this);			
		}
		return true;
	}

	/**
	 * Converts through toLocalPosition once and shares the record with all listeners.
	 */
	private void notifyLocalListeners(ItemKey contextItemId, Position3D pos) {
		List<PositionRecordListener> listeners = 
				localListeners.get(contextItemId);
		PositionRecord r;
		if (listeners != null) {
			r = toLocalPosition(pos);
			for (PositionRecordListener l : listeners) {
				try {
					l.onRecord(contextItemId, r);
				} catch (Exception e) {
					log.warn(STRINGS[18] + e.getMessage() );
				}
			}			
		}
	}

	private void notifyLocationListeners(ItemKey contextItemId, Position3D pos) {
		List<LocationListener2> listeners = 
				locationListeners.get(contextItemId);
		// Read before the listener check, so the stored value is compared even though it changes
		// only when listeners exist.
		Location last = lastLocations.get(contextItemId);
		if (listeners != null) {
			Location loc = (Location) ModelRegistry.SiteLookup.locate(pos);
			// Notifies when nothing was reported yet, even if the lookup is null, or when the
			// lookup gives a different non-null location. Example: last is A and the lookup is
			// null, so nothing happens; the lookup is B, so B is stored and sent.
			if(last == null || (loc != null && !last.equals(loc))) {
				lastLocations.put(contextItemId, loc);
				for (LocationListener2 l : listeners) {
					try {
						l.onLocation(contextItemId, loc);
					} catch (Exception e) {
						log.warn(STRINGS[0] + e.getMessage() );
					}
				}
			}
		}
	}
	
	@Override
	public final float getFraction(Position3D pos) {
		float result = -1F;
		if(pos == null || pos.extras == null) {
			return result;
		}
		Float obj = (Float) pos.extras.get(fractionKey);
		if(obj == null) {
			return result;
		}
		return obj.floatValue();
	}

	/** Returns the state of the navigator registered for the given key, or null */
	@Override
	public final ItemKey lookupLocationId(String key) {
		// The key is first mapped to a navigator name through SettingsCache.
		PositionSensor s = NavigatorFactory.getNavigatorByName(SettingsCache.getSetting(key));
		if(s == null) {
			return null;
		}else {
			return s.getState();
		}
	}
	
	/** Returns Location enclosing given wgs position, or null
	 * if position is not within any location */
	@Override
	public final Location getLocationAt(PositionWGS84 geoPoint) {
		if(geoPoint == null) {
			return null;
		}
		return toLocation(toPosition3D(geoPoint));
	}
	
	@Override
	public final Position3D getPosition() {
		// Uses the configured navigator's state as the key.
		ItemKey state = getCurrentLocationId();
		return getPositionFor(state);
	}

	@Override
	public final Position3D getPositionFor(ItemKey sitePositionName) {
		if(sitePositionName == null) {
			return defaultPosition;
		}
		PositionSensor s = NavigatorFactory.getNavigatorByName(sitePositionName.getCachedName());
		Position3D result;
		if(s != null && s.isReady()) {
			result = s.getPosition();
			if(result==null || result.getSite() == Site.getNullSite()) {
				result = defaultPosition;
			}
		} else {
			result = defaultPosition;
		}
		return result;
	}
	
	/**
	 * Finds the enclosing location, then its cached pixel frame for mapKey, and converts to
	 * pixels. A miss at any step returns the shared defaultLocalPosition. The record's location is
	 * taken from the frame.
	 */
	public final PositionRecord toLocalPosition ( Position3D global ) {
		if(global == null) {
			return defaultLocalPosition;
		}
		Location loc = (Location) ModelRegistry.SiteLookup.locate(global);
		if(loc == null) {
			return defaultLocalPosition;
		}
		PixelConverter pc = PositionLookup.findCachedFrame(loc, mapKey);
		if(pc == null) {
			return defaultLocalPosition;
		}
		PositionRecord r = pc.toPixel(global);
		r.location = pc.getLocation();
		return r;
	}

	/**
	 * Returns false for null arguments without registering. The same listener may be added twice
	 * and is then called twice.
	 */
	public final synchronized boolean addLocationListener(ItemKey entityLocationName,
			LocationListener2 listener) {
		if(entityLocationName == null || listener == null) {
			log.error(STRINGS[4]);
			return false;
		}
		boolean hadNavs = hasListeners(entityLocationName);
		List<LocationListener2> locationList; 
    	locationList = locationListeners.get(entityLocationName);      		
		if(locationList == null) {
			locationList = new ArrayList<LocationListener2>();
			locationListeners.put(entityLocationName, locationList);
		}
		locationList.add(listener);
		return hadNavs;
	}

	/**
	 * Same contract as addLocationListener, for 3D position listeners.
	 */
	@Override
	public final synchronized boolean addPositionListener(ItemKey entityLocationName,
			Position3DUpdateListener listener) {
		if(entityLocationName == null || listener == null) {
			log.error(STRINGS[6]);
			return false;
		}
		boolean hadNavs = hasListeners(entityLocationName);
    	List<Position3DUpdateListener> posList = 
			positionListeners.get(entityLocationName);      		
		if(posList == null) {
			posList = new ArrayList<Position3DUpdateListener>();
			positionListeners.put(entityLocationName, posList);
		}
		posList.add(listener);
		return hadNavs;
	}

	/**
	 * Registers under the configured navigator's state at call time. Removing later through the
	 * key-less method only finds the listener if that state is still the same.
	 */
	@Override
	public final synchronized boolean addLocationListener(LocationListener2 listener) {
		ItemKey state = getCurrentLocationId();
		return addLocationListener(state, listener);
	}

	@Override
	public final synchronized boolean addPositionListener(
			Position3DUpdateListener listener) {
		ItemKey state = getCurrentLocationId();
		return addPositionListener(state, listener);
	}

	/** Converts the given WGS84 position to a 3D position,
	 *  or returns the default position for null.
	 */
	@Override
	public final Position3D toPosition3D(PositionWGS84 pos) {
		// Returns the shared defaultPosition for null; otherwise the conversion is done by the
		// WGS84 position itself.
		if(pos == null) {
			return defaultPosition;
		}
		return pos.getPosition3D();
	}

	@Override
	public final PositionWGS84 getWgs() {
		Position3D pos = getPosition();		
		return toWgs(pos);
	}

	@Override
	public final PositionWGS84 getWgsFor(ItemKey positionItemId) {
		// Returns defaultWgs for a null key; otherwise it converts the result of getPositionFor,
		// which has its own fallbacks.
		if(positionItemId == null) {
			return defaultWgs;
		}
		Position3D pos = this.getPositionFor(positionItemId);		
		return toWgs(pos);
	}

	@Override
	public final WeightVector getZone(Position3D p3d) {
		// Returns null when the position, its extras or the zone entry is missing.
		if(p3d == null || p3d.extras == null) {
			return null;
		}
		return (WeightVector) p3d.extras.get(zoneKey);
	}

	/**
	 * Removes one occurrence if present. Returns false only for null arguments; otherwise it
	 * returns what cleanupListeners returns, which is true.
	 */
	public final synchronized boolean removeLocationListener(ItemKey entityLocationName,
			LocationListener2 listener) {
		if(entityLocationName == null || listener == null) {
			log.error(STRINGS[1]);
			return false;
		}
		List<LocationListener2> locationList; 
    	locationList = locationListeners.get(entityLocationName);
    	if(locationList != null) {
    		locationList.remove(listener);
    	}
		return cleanupListeners(entityLocationName);
	}

	/**
	 * Same contract as removeLocationListener, for 3D position listeners.
	 */
	@Override
	public final synchronized boolean removePositionListener(ItemKey entityLocationName,
			Position3DUpdateListener listener) {
		if(entityLocationName == null || listener == null) {
			log.error(STRINGS[5]);
			return false;
		}    	
		List<Position3DUpdateListener> posList; 
		posList = positionListeners.get(entityLocationName);
		if(posList != null) {
			posList.remove(listener);
		}
		return cleanupListeners(entityLocationName);
	}

	@Override
	public final synchronized boolean removeLocationListener(LocationListener2 listener) {
		ItemKey state = getCurrentLocationId();
		return removeLocationListener(state, listener);
	}

	@Override
	public final synchronized boolean removePositionListener(
			Position3DUpdateListener listener) {
		ItemKey state = getCurrentLocationId();
		return removePositionListener(state, listener);
	}
	
	/** Averages the normalized distances of the position from the location's
	 *  center on both axes, adds the configured offset and clamps to [0, 1]. */
	@Override
	public final float getRelativeProgress(Position3D pos) {
		float result = -1F;
		if(pos == null) {
			return result;
		}
		Location loc = (Location) ModelRegistry.SiteLookup.locate(pos);
		if(loc == null) {
			return result;
		}
		Box2DH p3d = loc.getShape().getBounds();
		// An explicit center stored under centerKey takes precedence over the center of the
		// bounds.
		Point3D center = (Point3D) loc.content.get(centerKey);
		if(center == null) {
			center = p3d.center();
		}
		Point3D cPos = pos.toPoint3D();
		float pFw;
		float tFw;
		float result1;
		// Each axis measures against the half of the bounds on the same side as the position, so
		// the center need not be in the middle.
		if(cPos.x >= center.x) {
			pFw = cPos.x - center.x;
			tFw = p3d.getPositionMax().x - center.x;
		}else {
			pFw = center.x - cPos.x;
			tFw = center.x - p3d.getPositionMin().x;
		}
		// Gives 1 at the center and 0 at the edge. Example: bounds x 0..10, center 5, position x
		// 8, so pFw is 3, tFw is 5 and the result is 0.4.
		result = (tFw - pFw) / tFw;
		
		if(cPos.y >= center.y) {
			pFw = cPos.y - center.y;
			tFw = p3d.getPositionMax().y - center.y;
		}else {
			pFw = center.y - cPos.y;
			tFw = center.y - p3d.getPositionMin().y;
		}
		// Example, continued: bounds y 0..4, center 2, position y 1, so pFw is 1, tFw is 2 and
		// result1 is 0.5. The average is 0.45, and an offset of 0.1 gives 0.55.
		result1 = (tFw - pFw) / tFw;
		
		result = (result + result1) / 2;
		result += offset;
		// Clamps to the range 0 to 1, which also covers positions outside the bounds and large
		// offsets.
		if(result > 1 ) {
			result = 1;
		}
		if(result < 0) {
			result = 0F;
		}
		return result;
	}

	@Override
	public final Location getCurrentLocation() {
		Position3D pos = getPosition();
		if(pos == null) {
			return null;
		}
		Location loc = toLocation(pos);
		return loc;
	}

	@Override
	public final Location getLocationFor(ItemKey positioningItemId) {
		if(positioningItemId == null) {
			return null;
		}
		Position3D p3d = getPositionFor(positioningItemId);
		if(p3d == null) {
			return null;
		}
		Location loc = toLocation(p3d);
		return loc;
	}

	@Override
	public final ItemKey getCurrentLocationId() {
		// The configured navigator's state is the key that the key-less listener methods and
		// getPosition use.
		PositionSensor s = NavigatorFactory.getConfiguredNavigator();
		return s.getState();
	}

	@Override
	public final Location toLocation(Position3D site3DPos) {
		if(site3DPos == null) {
			return null;
		}
		Location loc = (Location) ModelRegistry.SiteLookup.locate(site3DPos);
		return loc;
	}

	@Override
	public final boolean doInitialize() {		
		// The content keys are marked non-persistent right after creation.
		ContentStore c = ModelRegistry.contentRepository;
		
		mapKey = c.getOrCreateFieldKey(STRINGS[10]);
		mapKey.isPersistent = false;
		
		centerKey = c.getOrCreateFieldKey(STRINGS[11]);
		centerKey.isPersistent = false;

	    fractionKey = AttributeRegistry.getInstance().getIndexedKey(
	    		STRINGS[16]);
	    zoneKey = AttributeRegistry.getInstance().getIndexedKey(
	    		STRINGS[14]);
	    extraKey = AttributeRegistry.getInstance().getIndexedKey(
	    		STRINGS[17]);
		String key = STRINGS[9];
		// The offset is read once here; a value that does not parse is logged and replaced by 0.
		String offsetStr = Configuration2.getValue(key,STRINGS[12]);
		try {
			offset = Float.parseFloat(offsetStr);
		} catch (NumberFormatException e) {
			log.warn(STRINGS[13] + offsetStr + STRINGS[15]);
			offset = 0F;
		}
		
		// Defaults are built for the site that is current at initialization and do not follow
		// later site changes.
		defaultPosition = new Position3D(ModelRegistry.SiteLookup.getCurrentSite());
		defaultWgs = new PositionWGS84();
		defaultLocalPosition = new PositionRecord(ModelRegistry.SiteLookup.getCurrentSite());
		return super.doInitialize();
	}
	
	@Override
	protected final void doShutdown() {
		// Drops all listeners and remembered locations without calling the sensors.
		positionListeners.clear();
		wgsListeners.clear();
		localListeners.clear();
		locationListeners.clear();
		lastLocations.clear();
		super.doShutdown();
	}

	@Override
	public final PositionWGS84 toWgs(Position3D site3DPos) {
		if(site3DPos == null) {
			return defaultWgs;
		}
		PositionWGS84 result = site3DPos.toWGS84();
		return result;
	}

	@Override
	public final PositionWGS84 getSiteWgs(Position3D site3DPos) {
		if(site3DPos == null || site3DPos.site == null ||
				site3DPos.site.isNullSite) {
			return defaultWgs;
		}
		PositionWGS84 str = site3DPos.site.getOrigin();
		return str;
	}

	/**
	 * Ignores null arguments. It holds the tracker's lock for the whole notification, so listener
	 * registration waits while listeners run. Location listeners are notified last.
	 */
	@Override
	public final synchronized void updatePosition(ItemKey positionItemId,
			Position3D currentPos) {
		if(positionItemId == null || currentPos == null) {
			return;
		}
		notifyPositionListeners(positionItemId,currentPos);
		notifyWgsListeners(positionItemId,currentPos);
		notifyLocalListeners(positionItemId,currentPos);
		notifyLocationListeners(positionItemId,currentPos);
	}

}
