/*
 * Holds the shared state and configuration plumbing for reference-point locators. The constructor
 * takes the reference dataset from the context locator and starts the position at the null site.
 * registerConfig records each listener in a lazily created map keyed by setting name, so
 * unregisterConfigListeners can walk that map and empty it before a subclass registers again.
 * getReferencePoints returns the solver history, or the last matched point when the solver keeps
 * none.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSource;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

public abstract class AbstractRpLocator {
	private final static Logger logger = Logger.getLogger(AbstractRpLocator.class);
	/**
	 * RpLocatorService.recordMeasurement reads this flag. It is static and mutable, so one change
	 * affects every locator at once.
	 */
	public static boolean debugMode = false;
	
	protected DivReferencePointNavigator navigator;
	protected ReferencePointLocator2 context;
	protected RpPositionSolver locator;
	protected PositionSource positionFilter;
	protected Position3D position;
	
	protected WifiInsNavigator measurementSource;
	protected ReferencePointSet referenceSource;
	protected transient long lastTimestamp;
	protected ReferencePoint lastReferencePoint;
    protected float scale = 1;
    protected int updateCount;
    
	protected Map<String, ConfigListener> configListeners;
	
	
	/**
	 * The locator argument is stored as context, not in the solver field. referenceSource starts
	 * as that context's dataset, and subclasses may replace it later.
	 */
	public AbstractRpLocator(DivReferencePointNavigator navigator, ReferencePointLocator2 locator, WifiInsNavigator estimatorManager){
        this.navigator = navigator;
        context = locator;
        measurementSource = estimatorManager;
        referenceSource = locator.getDataset();
        position = new Position3D(Site.getNullSite());
	}
	
    public boolean isReady(){ 
        return true; 
    }
    
	protected void unregisterConfigListeners(){
        if (configListeners != null) {
            Iterator<String> keyIterator = configListeners.keySet().iterator();
			while (keyIterator.hasNext()) {
                String configKey = keyIterator.next();
                org.cyvadex.ios.common.conf.Configuration2.register(configKey, configListeners.get(configKey));
            }
            // Emptying the map means the next round of registerConfig calls starts with no
            // recorded listeners.
            configListeners.clear();
		}
	}
	
	/**
	 * configSetting must be a pair of exactly two elements: setting key, then default value. Any
	 * other shape, or a null listener, returns false and leaves the map alone. A repeated key
	 * replaces the earlier listener in the map.
	 */
	protected boolean registerConfig(String[] configSetting, ConfigListener configListener) {
		if(configSetting != null && configSetting.length == 2 && configListener != null){
			if(configListeners == null) configListeners = new Hashtable<String, ConfigListener>();
			configListeners.put(configSetting[0], configListener);
			org.cyvadex.ios.common.conf.Configuration2.addValue(configSetting[0], configSetting[1], configListener);
			return true;
        }
		
		return false;
	}
	
	// getters =========================================================
	public Position3D getPosition(){
		return position;
	}

    // helpers ---------------------------------------------------------
	protected ReferencePoint[] getReferencePoints() {
		ReferencePoint[] references = locator.getHistory();
		// When the solver keeps no history, the result is a one-element array holding
		// lastReferencePoint, which may itself be null.
		if(references == null){
			return new ReferencePoint[]{lastReferencePoint};
		}
		return references;
	}
	
}
