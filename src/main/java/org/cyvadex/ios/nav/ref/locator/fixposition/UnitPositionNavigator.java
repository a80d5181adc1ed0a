/*
 * Serves the position that the PositionRegistry holds for a unit id through a
 * PositionLocatorThread started in doInitialize. Initialization needs a navigation session for the
 * id and a registered PositionRegistry, and it tags the found position with a value of 1 under an
 * indexed attribute key. getPosition returns the held position every time, or a null-site default
 * when there is none, and update falls back to it when no estimate is given. stop swaps in the
 * default and resets the tracker, and save rebuilds the tracker while keeping its sources.
 */
package org.cyvadex.ios.nav.ref.locator.fixposition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.NavigationSessionRegistry;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;
import org.cyvadex.ios.nav.tool.PositionRegistry;

/**
 * Provides the position of the unit as held by the position registry.
 *
 */
public final class UnitPositionNavigator extends ManagedComponent implements FilterablePositionSource {
	
	/**
	 * Obtains the singleton instance for this navigator
	 * @return non-null instance for unit-position navigator
	 */
	public static UnitPositionNavigator getInstance() {
		// The shared instance is keyed by the uptime value; instances from forId are separate and
		// not cached.
		if (instance == null) {
			instance = new UnitPositionNavigator();
		}
		return instance;
	}

	/**
	 * Creates a navigator with the specified id
	 * @param id the id of the unit
	 * @return non-null instance for unit-position navigator
	 */
	public static UnitPositionNavigator forId(long id) {
		return new UnitPositionNavigator(id);
	}

	@Override
	public ItemKey getState() {
		return identity;
	}

	@Override
	public Position3D getPosition2() {
		return getPosition();
	}

	@Override
	public boolean doInitialize() {
		// Initialization fails when no navigation session exists for the id, logging the id
		// between two message parts.
		if (NavigationSessionRegistry.getSession(identity.getId()) == null) {
			log63.error(keys[1] + identity.getId() + keys[0]);
			return false;
		}
		PositionRegistry registry = (PositionRegistry) RegistryFacade.lookup(PositionRegistry.class);
		// Without a registry no tracker is created, so setListeners, tryAccept, getListeners,
		// accept and save, which dereference tracker, need a successful initialization.
		if (registry == null) {
			return false;
		}
		source = AttributeRegistry.getInstance().getIndexedKey(keys[2]);
		position = registry.getPosition(identity.getId());
		if (position != null) {
			// The position's extras are replaced by a new store holding only the source key with
			// value 1.
			position.extras = new ValueStore(position);
			position.extras.put(source, 1f);
		}
		// The tracker is created even when the registry has no position; getPosition then supplies
		// the default.
		tracker = new PositionLocatorThread(this, identity, position, ModelRegistry.SiteLookup.getCurrentSite(),
				new ArrayList<PositionUpdateListener>());
		tracker.startLocating();
		return true;
	}

	@Override
	public void doShutdown() {
		if (tracker != null) {
			tracker.stopLocating();
		}
	}

	@Override
	public boolean doActivate() {
		if (tracker != null) {
			tracker.setForceUpdate(true);
		}
		return true;
	}
	
	@Override
	public void doDeactivate() {
		if (tracker != null) {
			tracker.setForceUpdate(false);
		}
	}

	@Override
	public Position3D update(Position3D currentEstimate) {
		if (currentEstimate == null) {
			currentEstimate = getPosition();
		}
		return currentEstimate;
	}

	@Override
	public void stop() {
		// Replaces the held position with the default and resets the tracker with it, keeping its
		// current sources.
		position = defaultPosition;
		if (tracker != null) {
			tracker.reset(identity, position, ModelRegistry.SiteLookup.getCurrentSite(), tracker.getSources());
		}
	}

	@Override
	public Position3D compute(Object[] inputs) {
		return getPosition();
	}

	@Override
	public void setListeners(List<PositionUpdateListener> sourceList) {
		this.tracker.reset(identity, position, ModelRegistry.SiteLookup.getCurrentSite(), sourceList);
		
	}

	@Override
	public boolean tryAccept(PositionUpdateListener listener) {
		return this.tracker.addSource(listener);
	}

	@Override
	public List<PositionUpdateListener> getListeners() {
		return this.tracker.getSources();
	}

	@Override
	public Position3D getPosition() {
		// Unlike the last-position navigator, the held position is not cleared, so repeated calls
		// return the same object.
		Position3D position = this.position;
		if (position != null) {
			return position;
		} else {
			return defaultPosition;
		}
	}

	@Override
	public void accept(PositionUpdateListener update) {
		this.tracker.removeSource(update);
	}
	
	@Override
	public void save() {
		boolean divEffect = LastPositionNavigator.toggled;
		// The old tracker is stopped before a new one is built from the held position and the old
		// sources, forced to update while suspended.
		tryActivate();
		tracker = new PositionLocatorThread(this, identity, position, ModelRegistry.SiteLookup.getCurrentSite(), tracker.getSources());
		if (isSuspended()) {
			tracker.setForceUpdate(true);
		}
		tracker.startLocating();
		tracker.setPosition(position);
		if (divEffect) {
			LifecycleComponent.toggled ^= true;
		}
	}

	@Override
	public void tryActivate() {
		if (tracker != null) {
			tracker.stopLocating();
		}
	}
	
	private UnitPositionNavigator(long id) {
		// The primary value is the decimal form of the id, so id 42 gives "42".
		identity = ValueCache.getOrCreate(id);
		identity.setPrimary(String.valueOf(id));
	}
	
	private UnitPositionNavigator() {
		identity = ValueCache.getOrCreate(getUptime());
	}
	
	private Position3D position;
	private PositionLocatorThread tracker;
	private final Position3D defaultPosition = new Position3D(Site.getNullSite());
	private final ItemKey identity;
	private NamedSource source;
	
	private static UnitPositionNavigator instance;
	private static final Logger log63;
	private static final String[] keys;
	
	static {
		String s = decode("");
		String s2 = decode("");
		String s3 = decode("");
		keys = new String[] { s, s2, s3 };
		log63 = Logger.getLogger(UnitPositionNavigator.class);
	}

	/**
	 * Reverses the XOR masking of an encoded key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0: mask = 122; break;
			case 1: mask = 114; break;
			case 2: mask = 6; break;
			case 3: mask = 80; break;
			default: mask = 54; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
