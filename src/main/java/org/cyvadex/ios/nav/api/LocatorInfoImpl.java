/*
 * Exposes the navigation engine's position and location queries through API types, and passes
 * engine position updates on to registered trackers. Each query converts its argument with
 * ApiConverter, calls the LocationResolver looked up in doInitialize, and converts the answer back
 * with ModelConverters. Trackers are kept per locator in three maps. The first tracker of any kind
 * for a locator registers this object with the engine as a position listener, and a stop that
 * leaves no tracker of any kind removes it. Engine callbacks arrive in updatePosition, which
 * informs 3D, then WGS84, then location trackers, and location trackers only hear about a change
 * of location.
 */
package org.cyvadex.ios.nav.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.common.api.KeyedEntity;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.ApiConverter;
import org.cyvadex.ios.nav.LocationResolver;
import org.cyvadex.ios.nav.ModelConverters;
import org.cyvadex.ios.nav.Position3DUpdateListener;
import org.cyvadex.ios.nav.api.info.LocatorInfo;
import org.cyvadex.ios.nav.api.model.Location;
import org.cyvadex.ios.nav.api.pos.Position3D;
import org.cyvadex.ios.nav.api.pos.PositionSourceInformation;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;
import org.cyvadex.ios.nav.api.subscriber.LocationTracker;
import org.cyvadex.ios.nav.api.subscriber.Position3DTracker;
import org.cyvadex.ios.nav.api.subscriber.PositionWGS84Tracker;

public class LocatorInfoImpl extends KeyedEntity implements LocatorInfo, Position3DUpdateListener {
	private static final Logger logger = Logger.getLogger(LocatorInfoImpl.class);

    // Encoded string constants, restored when the class is loaded.
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
			
    /**
     * Set by doInitialize and cleared by doShutdown. Every query and subscription call
     * dereferences it, so they need a successful initialize first.
     */
    private LocationResolver engine;
    
    /**
     * Trackers per locator, one list for each kind. A list is created on the first start and stays
     * in the map, possibly empty, after its last stop, so an empty list as well as a missing one
     * marks an idle kind.
     */
    private final Map<Identity,List<Position3DTracker>> position3DTrackers = new HashMap<Identity,List<Position3DTracker>>();
    private final Map<Identity,List<PositionWGS84Tracker>> positionWGS84Trackers = new HashMap<Identity,List<PositionWGS84Tracker>>();
    private final Map<Identity,List<LocationTracker>> locationTrackers = new HashMap<Identity,List<LocationTracker>>();

    /**
     * Last location sent to location trackers, per locator, used to suppress repeats. A null value
     * or a missing entry lets the next location through even when that location is null.
     */
    private final Map<Identity,Location> lastLocations = new HashMap<Identity,Location>();
    
    public LocatorInfoImpl() {
        super(STRINGS[5],STRINGS[4]);
        // When the service debug flag is set, each construction flips the shared toggled flag, so
        // two such constructions leave it as it was.
        if (NavigationApiService.debug) {
            LifecycleComponent.toggled ^= true;
        }
    }

    /**
     * Restores a constant by XORing each char with a key picked by its index modulo 5, then
     * interns the result. For example, index 7 gives 7 % 5 = 2 and so key 111. XOR is its own
     * inverse, so applying this twice returns the input.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0: key = 120; break;
            case 1: key = 119; break;
            case 2: key = 111; break;
            case 3: key = 121; break;
            default: key = 27; break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }
    
    private void notifyLocationTrackers(Identity locator,Location location) {    	
    	List<LocationTracker> trackers = locationTrackers.get(locator);
    	Location lastLocation = lastLocations.get(locator);
    	// Returns without an update when nobody tracks this locator, or when a location was
    	// already sent and the new one is null or equal to it, so a null goes out only while
    	// nothing has been sent yet. For example, after A has been sent, a second A or a null is
    	// dropped, but B is sent.
    	if ((trackers==null) || lastLocation!=null && (location==null || lastLocation.equals(location)) ) {
    		return ;
    	}

		// Recorded before the loop, so a tracker that throws does not cause the same location to
		// be sent again next time.
		lastLocations.put(locator, location);

    	for (LocationTracker lt : trackers) {
			try {
				lt.updateLocation(locator, location);
			} catch (Exception e) {
				LocatorInfoImpl.logger.warn(STRINGS[2]+e.getMessage());
			}
    	}
    	
    }

    /**
     * Passes the same converted position to each 3D tracker of the locator. Unlike location
     * trackers, these get every update, repeats included.
     */
    private void notifyPosition3DTrackers(Identity locator,Position3D position) {
    	List<Position3DTracker> trackers = position3DTrackers.get(locator);
    	if (trackers==null) {
    		return ;
    	}
    	for (Position3DTracker pt : trackers) {
			try {
				pt.updatePosition3D(locator, position);
			} catch (Exception e) {
				LocatorInfoImpl.logger.warn(STRINGS[0]+e.getMessage());
			}
    	}
    	
    }
    
    /**
     * Returns true without touching the engine when this locator already has a tracker of any
     * kind, because one engine listener serves all three kinds. Otherwise it registers this object
     * and returns the engine's answer. Callers add the new tracker only afterwards, so this check
     * sees the state before the add.
     */
    private synchronized boolean ensureSubscribed(Identity locator) {
    	List<Position3DTracker> position3DList = position3DTrackers.get(locator);
    	List<PositionWGS84Tracker> positionWGS84List = positionWGS84Trackers.get(locator);
    	List<LocationTracker> locationList = locationTrackers.get(locator);
    	
    	if ((position3DList!=null && !position3DList.isEmpty())
    			|| (positionWGS84List!=null && !positionWGS84List.isEmpty())
    			|| (locationList!=null && !locationList.isEmpty()) ) {
    		return true;
    	}
    	
    	return engine.addPositionListener(ApiConverter.toLocation(locator), this);
    }
    
    private void notifyPositionWGS84Trackers(Identity locator,Position3D position) {
    	List<PositionWGS84Tracker> trackers = positionWGS84Trackers.get(locator);
    	if (trackers==null) {
    		return ;
    	}
    	
    	// Converted once through the engine for all trackers. If the conversion yields null, WGS84
    	// trackers get nothing for this update.
    	PositionWGS84 pos = toPositionWGS84(position);
        if (pos==null) {
        	return ;
        }
        
    	for (PositionWGS84Tracker pt : trackers) {
			try {
				pt.updatePositionWGS84(locator, pos);
			} catch (Exception e) {
				LocatorInfoImpl.logger.warn(STRINGS[1]+e.getMessage());
			}
    	}
    	
    }
    
    /**
     * Mirror of ensureSubscribed: it removes the engine listener only when all three lists for the
     * locator are null or empty, and otherwise returns true.
     */
    private synchronized boolean unsubscribeIfIdle(Identity locator) {
    	List<Position3DTracker> position3DList = position3DTrackers.get(locator);
    	List<PositionWGS84Tracker> positionWGS84List = positionWGS84Trackers.get(locator);
    	List<LocationTracker> locationList = locationTrackers.get(locator);

    	// If no location trackers then clean the last location.
    	if ((locationList == null) || (locationList.isEmpty()) ) {
    		lastLocations.put(locator,null);
    	}
    	
    	if ((position3DList!=null && !position3DList.isEmpty())
    			|| (positionWGS84List!=null && !positionWGS84List.isEmpty())
    			|| (locationList!=null && !locationList.isEmpty()) ) {
    		return true;
    	}
    	
    	return engine.removePositionListener(ApiConverter.toLocation(locator), this);
    }    
    
    @Override
    public final boolean doInitialize() {
        // The resolver comes from the registry. If it is missing, status is set and initialize
        // fails before the superclass step runs.
        engine = (LocationResolver) RegistryFacade.lookup(LocationResolver.class);
        if (engine==null) {
            status = STRINGS[3];
            return false;
        }

        return super.doInitialize();
    }

    @Override
    protected final void doShutdown() {
        engine = null;
        
        // Dropping every tracker and recorded location means nothing carries over to a later
        // initialize.
        position3DTrackers.clear();
        positionWGS84Trackers.clear();
        locationTrackers.clear();
        lastLocations.clear();
        
    	super.doShutdown();
    }
    
	@Override
	public final Location findLocation(Position3D position) {
		// Each query below follows one pattern: convert the API argument, ask the engine, convert
		// the answer back. None of them checks its input for null.
		return ModelConverters.toLocation(engine.toLocation(ApiConverter.toPosition3D(position)));
	}

	@Override
	public final Location findLocation(PositionWGS84 pos) {
        return ModelConverters.toLocation(engine.getLocationAt(ApiConverter.toPositionWGS84(pos)));
	}

	@Override
	public final Identity getId() {
        // Identity of the engine's current locator. The overloads without a locator argument use
        // it as their target.
        return ModelConverters.toIdentity(engine.getCurrentLocationId());
	}

	@Override
	public final Identity getId(String name) {
        return ModelConverters.toIdentity(engine.lookupLocationId(name));
	}

	@Override
	public final Location getLocation() {
        return ModelConverters.toLocation(engine.getCurrentLocation());
	}
	
	@Override
	public final Location getLocation(Identity locator) {
		return ModelConverters.toLocation(engine.getLocationFor(ApiConverter.toLocation(locator)));
	}
	
	@Override
	public final float getLocationQuality(Position3D position) {
		return ModelConverters.keepFloatOther(engine.getRelativeProgress(ApiConverter.toPosition3D(position)));
	}

	@Override
	public final Position3D getPosition3D() {
        return ModelConverters.toPosition3D(engine.getPosition());
	}
	
	@Override
	public final Position3D getPosition3D(Identity locator) {
        return ModelConverters.toPosition3D(engine.getPositionFor(ApiConverter.toLocation(locator)));
	}

	@Override
	public final float getPositionQuality(Position3D position) {
		return ModelConverters.keepFloat(engine.getFraction(ApiConverter.toPosition3D(position)));
	}
	
	@Override
	public final PositionSourceInformation getPositionSourceInformation(Position3D position) {
		return ModelConverters.toPositionSourceInformation(engine.getZone(ApiConverter.toPosition3D(position)));
	}

	@Override
	public final PositionWGS84 getPositionWGS84() {
        return ModelConverters.toPositionWGS84(engine.getWgs());
	}

	@Override
	public final PositionWGS84 getPositionWGS84(Identity locator) {
        return ModelConverters.toPositionWGS84(engine.getWgsFor(ApiConverter.toLocation(locator)));
	}

	@Override
	public final PositionWGS84 getSiteOrigin(Position3D position) {
		return ModelConverters.toPositionWGS84(engine.getSiteWgs(ApiConverter.toPosition3D(position)));
	}

	@Override
	public final synchronized boolean startTrackingLocation(Identity locator, LocationTracker locationTracker) {
        boolean didStartListening = false;
		if ((locator==null) || (locationTracker==null)) {
			return false;
		}
		
		didStartListening = ensureSubscribed(locator); 
        
		List<LocationTracker> trackers = locationTrackers.get(locator);
		if (trackers==null) {
			trackers = new ArrayList<LocationTracker>();
			locationTrackers.put(locator,trackers);
		}
		trackers.add(locationTracker);

		return didStartListening;
	}
	
	@Override
	public final synchronized boolean startTrackingLocation(
			LocationTracker locationTracker) {
		// When getId returns null, the null check in the two-argument overload makes this return
		// false.
		return startTrackingLocation(getId(), locationTracker);
	}	
	
	@Override
	public final synchronized boolean startTrackingPosition3D(Identity locator, Position3DTracker positionTracker) {
        boolean didStartListening = false;
		if ((locator==null) || (positionTracker==null)) {
			return didStartListening;
		}
        
		// Same flow as startTrackingLocation: the subscription check runs first, then the tracker
		// joins the 3D list.
		didStartListening = ensureSubscribed(locator);
        
		List<Position3DTracker> trackers = position3DTrackers.get(locator);
		if (trackers==null) {
			trackers = new ArrayList<Position3DTracker>();
			position3DTrackers.put(locator,trackers);
		}
		trackers.add(positionTracker);

		return didStartListening;
	}
	
	@Override
	public final synchronized boolean startTrackingPosition3D(Position3DTracker positionTracker) {
		return startTrackingPosition3D(getId(), positionTracker);
	}
	
	@Override
	public final synchronized boolean startTrackingPositionWGS84(Identity locator, PositionWGS84Tracker positionTracker) {
        boolean didStartListening = false;
		if ((locator==null) || (positionTracker==null)) {
			return didStartListening;
		}
        
		didStartListening = ensureSubscribed(locator);
        
		List<PositionWGS84Tracker> trackers = positionWGS84Trackers.get(locator);
		if (trackers==null) {
			trackers = new ArrayList<PositionWGS84Tracker>();
			positionWGS84Trackers.put(locator,trackers);
		}
		trackers.add(positionTracker);

		return didStartListening;
	}
	
	@Override
	public final synchronized boolean startTrackingPositionWGS84(PositionWGS84Tracker positionTracker) {
		return startTrackingPositionWGS84(getId(), positionTracker);
	}

	@Override
	public final synchronized boolean stopTrackingLocation(Identity locator, LocationTracker locationTracker) {
		if ((locator==null) || (locationTracker==null)) {
			return false;
		}
		List<LocationTracker> trackers = locationTrackers.get(locator);
		if (trackers!=null) {
			// remove drops one occurrence. When the tracker is not in an existing list, the call
			// returns false and leaves the engine listener as it is. When the locator has no list
			// at all, the idle check still runs.
			if (!trackers.remove(locationTracker)) {
				return false;
			}
		}
		// Returns true while other trackers keep the listener, otherwise the engine's answer to
		// the removal.
		return unsubscribeIfIdle(locator);
	}
	
	@Override
	public final synchronized boolean stopTrackingLocation(LocationTracker locationTracker) {
		return stopTrackingLocation(getId(), locationTracker);
	}	

	@Override
	public final synchronized boolean stopTrackingPosition3D(Identity locator, Position3DTracker positionTracker) {
		if ((locator==null) || (positionTracker==null)) {
			return false;
		}
		List<Position3DTracker> trackers = position3DTrackers.get(locator);
		if (trackers!=null) {
			if (!trackers.remove(positionTracker)) {
				return false;
			}
		}
		return unsubscribeIfIdle(locator);
	}
	
	@Override
	public final synchronized boolean stopTrackingPosition3D(Position3DTracker positionTracker) {
		return stopTrackingPosition3D(getId(), positionTracker);
	}
	
	@Override
	public final synchronized boolean stopTrackingPositionWGS84(Identity locator, PositionWGS84Tracker positionTracker) {
		if ((locator==null) || (positionTracker==null)) {
			return false;
		}
		List<PositionWGS84Tracker> trackers = positionWGS84Trackers.get(locator);
		if (trackers!=null) {
			if (!trackers.remove(positionTracker)) {
				return false;
			}
		}
		return unsubscribeIfIdle(locator);
	}
	
	@Override
	public final synchronized boolean stopTrackingPositionWGS84(PositionWGS84Tracker positionTracker) {
		return stopTrackingPositionWGS84(getId(), positionTracker);
	}
	
	@Override
	public final Position3D toPosition3D(PositionWGS84 positionWGS84) {
		return ModelConverters.toPosition3D(engine.toPosition3D(ApiConverter.toPositionWGS84(positionWGS84)));
	}

	@Override
	public final PositionWGS84 toPositionWGS84(Position3D position3D) {
		return ModelConverters.toPositionWGS84(engine.toWgs(ApiConverter.toPosition3D(position3D)));
	}

	@Override
	public final synchronized void updatePosition(ItemKey locator, org.cyvadex.ios.nav.pos.Position3D position3D) {
		if ((locator==null) || (position3D==null)) {
			return ;
		}
        
        Identity localIdentity = ModelConverters.toIdentity(locator);
        Position3D apiPosition3D = ModelConverters.toPosition3D(position3D);
        // The location is resolved from the engine's own position type, before API conversion, for
        // every update, even when no location tracker exists.
        Location apiLocation = ModelConverters.toLocation(engine.toLocation(position3D));
        
        notifyPosition3DTrackers(localIdentity,apiPosition3D);
        notifyPositionWGS84Trackers(localIdentity,apiPosition3D);
        notifyLocationTrackers(localIdentity,apiLocation);

	}

}
