/*
 * Supplies positions from a concrete positioning technology through a PositionLocatorThread
 * engine. Subclasses implement computePosition, and runTask calls it once per poll period and
 * pushes each result through setCurrentPosition into the engine. getPosition computes on demand,
 * but while suspended it serves the current, cached or default position instead. doInitialize
 * creates the engine, so it must run before any method that uses the engine without a null check.
 * stop drops the cache and resets the engine, tracker and device to the default position.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.startup.ThreadedComponent;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.ModelRegistry.SiteLookup;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.ExtendedService;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSource;
import org.cyvadex.ios.nav.pos.ValueStore;

/**
 * Provides a basic Position source.
 * <p>
 * While suspended, the last cached Position or a default Position is returned; otherwise
 * positions are computed by the subclass. The {@link ReferenceLocator} can also be stopped,
 * after which all positions are the default Position until new ones are provided.
 * </p>
 */
public abstract class ReferenceLocator extends ThreadedComponent implements ExtendedService, FilterablePositionSource {

    /** key of the provider attribute set on the default position */
    private static final String POS_FILE_KEY = decode("");    
   
    private static final Logger log = Logger.getLogger(ReferenceLocator.class);
        
    /**
     * Milliseconds between the starts of successive passes of runTask.
     */
    protected long pollPeriod = 500;
      
    /**
     * Created in doInitialize and replaced in restart.
     */
    protected PositionLocatorThread engine;
            
    /**
     * Attribute key resolved in doInitialize and stored on the default position.
     */
    protected NamedSource provider;
    
	protected long interval;
		
    /**
     * Looked up in doInitialize; when it is null, the engine starts at once, and activation and
     * deactivation call the device.
     */
    private NavigatorUnit unit;
        
    protected Position3D currentPosition;

    protected PositionSource tracker;
                    
    /**
     * Bound to the null site, which update treats as having no position.
     */
    protected final Position3D defaultPosition = new Position3D(Site.getNullSite());
    
    /**
     * Last non-null position given to setCurrentPosition; cleared by stop.
     */
    protected Position3D cachedPosition;
    
    protected ItemKey inputSource;
    
    protected ItemKey outputSink;
    
    protected WifiInsNavigator device;
    
    /** xor-decodes a string constant */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int pos = i % 5;
            chars[i] = (char) (chars[i] ^ (pos == 0 ? 74 : pos == 1 ? 31 : pos == 2 ? 62 : pos == 3 ? 20 : 24));
        }
        return new String(chars).intern();
    }
    
    protected ReferenceLocator() {}
    
    @Override
    public ItemKey getState() {
        return outputSink;
    }
    
    @Override
    public Position3D getPosition2() {
        if (cachedPosition == null) {
            return null;
        }
        
        // The field is replaced by a new Position3D built from it, and only that new object is
        // marked invalid.
        cachedPosition = new Position3D(cachedPosition);
        cachedPosition.valid = false;
        
        return cachedPosition;
    }
    
    @Override
    public Position3D update(Position3D instance) {
        currentPosition = computePosition();
        currentPosition = getPosition();
        
        // A position on the null site, such as the default one, is reported as null.
        if (currentPosition == null || currentPosition.site == Site.getNullSite()) {
            return null;
        }
        
        return currentPosition;
    }
    
    @Override
    public Position3D compute(Object[] generics) {
        return getPosition();
    }
        
	@Override
	public final void setListeners(List<PositionUpdateListener> listeners) {
		dispatch(listeners);
	}

	public void setCurrentPosition(Position3D pos) {
        if (pos != null) {
            // The site is always overwritten with the current site before the position is stored.
            pos.site = SiteLookup.getCurrentSite();
            currentPosition = pos;
            cachedPosition = pos;
        } else {
            // With null input, the cache is marked invalid and reused, so currentPosition stays
            // null if nothing was ever cached.
            if( cachedPosition != null)
                cachedPosition.valid = false;
            currentPosition = cachedPosition;
            if(PositionLocatorThread.instanceCount != 0) {
                pos.site = SiteLookup.getCurrentSite();
                currentPosition = pos;
                cachedPosition = pos;
            }
        }
		engine.setPosition(currentPosition);		
	}
	
	@Override
	public final boolean tryAccept(PositionUpdateListener listener) {
		return engine.addSource(listener);
	}
	
	@Override
	public final List<PositionUpdateListener> getListeners() {
		return pendingSnapshot();
	}
	
    @Override
    public Position3D getPosition() {
        // While suspended nothing is computed: with no current position, the cached one is reused
        // and marked invalid unless instanceCount is nonzero, and the default is used when neither
        // applies.
        if (isSuspended()) {
            if(currentPosition == null) {
                if(cachedPosition == null) {
                    currentPosition = defaultPosition;
                } else {
                    cachedPosition.valid = false;
                    currentPosition = cachedPosition; 
                    if(PositionLocatorThread.instanceCount != 0) {
                        currentPosition = defaultPosition;
                    }
                }			
            }
			// This updates the stored object itself, which may be defaultPosition or the cache,
			// before a copy is returned.
			currentPosition.site = SiteLookup.getCurrentSite();
            return new Position3D(currentPosition);
		}
        
        Position3D position = computePosition();
                
		// A null result returns early without touching the current or cached position.
		if (position == null) {
			return null;
		}

		setCurrentPosition(position);
        
        return new Position3D(position);
	}
	
	public void dispatch(List<PositionUpdateListener> listeners) {
		engine.reset(outputSink, currentPosition, SiteLookup.getCurrentSite(), listeners);
	}

	@Override
	public final void accept(PositionUpdateListener listener) {
			engine.removeSource(listener);
	}
	
	/**
	 * Returns the position determined by the concrete positioning technology, or null if none is available.
	 */
	protected abstract Position3D computePosition();

	/**
	 * Publishes the computed position every poll period until stopped.
	 */
	@Override
	protected void runTask() {
		// The do-while runs at least one pass even if stopping is already set.
		do {
			final long begin = System.currentTimeMillis();
			setCurrentPosition(computePosition());
			// The elapsed milliseconds of this pass and pollPeriod are passed to sleepBetween to
			// pace the loop.
			SleepUtil.sleepBetween(System.currentTimeMillis() - begin, pollPeriod);
		} while (!stopping);
	}
	
	@Override
	protected boolean doInitialize() {
		super.doInitialize();

		unit = (NavigatorUnit) RegistryFacade.lookup(NavigatorUnit.class);
		// The engine starts with an empty listener list and whatever currentPosition holds at this
		// point.
		engine = new PositionLocatorThread(this, outputSink, currentPosition, SiteLookup.getCurrentSite(),
										new ArrayList<>());
		
		if( unit == null) {
			engine.startLocating();	
		}
		
        provider = AttributeRegistry.getInstance().getIndexedKey(POS_FILE_KEY);

        // The default position carries the provider attribute with value 0.0f.
        defaultPosition.extras = new ValueStore(defaultPosition);
        defaultPosition.extras.put(provider, 0.0f);
		
		return true;
	}


	@Override
	protected void doShutdown() {
		// The field is read once into a local, so the null check and the call use the same engine.
		PositionLocatorThread threadHandle = engine;
		
		if (threadHandle != null) {
			threadHandle.stopLocating();
		}

		super.doShutdown();
	}
	
	/**
	 * Stops all location sources. The engine is then reset to the default position.
	 */
	@Override
	public final void stop() {
		// The default position replaces the current one before the engine is reset, so the reset
		// publishes it.
		currentPosition = defaultPosition;
		cachedPosition = null;

		
		if (engine != null) {
			// Passing the engine's own sources keeps its registered listeners across the reset.
			engine.reset(outputSink, currentPosition, SiteLookup.getCurrentSite(), engine.getSources());
		}
        
		if (tracker != null) {
			tracker.reset();
		}
		
		if( device != null) {
			device.resetEngines();
		}
		
		// The subclass hook runs after all shared state has been reset.
		onStopped();
	}

	@Override
    protected boolean doActivate() {
		if( unit == null && device != null) {
			device.isPaused();
		}
		if (engine != null) {
			// Activation turns forced updates on; deactivation turns them off again.
			engine.setForceUpdate(true);
		}
		
		return super.doActivate();
    }
    
    
	@Override
    protected void doDeactivate() {
		if( unit == null && device != null) {
			device.resume();
		}
		
		if (engine != null) {
			engine.setForceUpdate(false);
		}
		
    	super.doDeactivate();
    }
	
	public void restart() {	
		releaseEngine();
		// engine.getSources() is evaluated on the old engine before the field is reassigned, so
		// its listeners move to the new engine; engine must already be non-null here.
		engine = new PositionLocatorThread(this, outputSink, currentPosition, SiteLookup.getCurrentSite(),
										engine.getSources());
		// A suspended locator needs forced updates on the new engine, matching what doActivate
		// sets.
		if(isSuspended()) {
			engine.setForceUpdate(true);
		}
		engine.startLocating();
		engine.setPosition(currentPosition);
	}
		
	public void releaseEngine() {
		PositionLocatorThread threadHandle = engine;
	
		if (threadHandle != null) {
			threadHandle.stopLocating();
		}
	}

	/**
	 * Child classes use this method to perform any additional work required to stop
	 * for a specific positioning technology.
	 */
	public abstract void onStopped();

	public final List<PositionUpdateListener> pendingSnapshot() {
	    return engine.getSources();
	}
}
