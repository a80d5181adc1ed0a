/*
 * Keeps a cached last-known position for the unit and feeds it to a PositionLocatorThread. The
 * constructor seeds the position from a stored configuration value, or a null-site default, and
 * doShutdown writes the NavigatorUnit's position back under the same key so it can be read on the
 * next start. getPosition hands out the cached position once and then falls back to the default,
 * while update prefers a given estimate, then that cached position, then the unit's live one. The
 * tracker is created in doInitialize and rebuilt by save, which keeps its listener list.
 */
package org.cyvadex.ios.nav.ref.locator.fixposition;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.locator.NavigatorUnit;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;

/**
 * Caches the last known position of the unit.
 *
 */
public final class LastPositionNavigator extends ManagedComponent implements FilterablePositionSource {
	
	/**
	 * Obtains the singleton instance for this navigator
	 * @return non-null instance for last-position navigator
	 */
	public static LastPositionNavigator getNavigator() {
		// Created lazily on the first call, so that call also runs the constructor's configuration
		// read and listener registration.
		if (instance == null) {
			instance = new LastPositionNavigator();
		}
		return instance;
	}

	@Override
	public ItemKey getState() {
		return identity;
	}

	@Override
	public Position3D getPosition2() {
		return lastPosition;
	}

	@Override
	public boolean doInitialize() {
		// The unit may be absent; only then does the tracker start locating at once from the
		// cached lastPosition.
		unit = (NavigatorUnit) RegistryFacade.lookup(NavigatorUnit.class);
		tracker = new PositionLocatorThread(this, identity, lastPosition, ModelRegistry.SiteLookup.getCurrentSite(),
				new ArrayList<PositionUpdateListener>());
		if (unit == null) {
			tracker.startLocating();
		}
		return true;
	}

	@Override
	public void doShutdown() {
		if (this.unit != null) {
			Position3D unitPosition = this.unit.getPosition2();
			// Only a non-null unit position is persisted; one bound to a site is copied first, and
			// its string form is stored under the key the constructor reads back.
			if (unitPosition != null) {
				if (unitPosition.site != null) {
					unitPosition = new Position3D(unitPosition);
				}
				Configuration2.addTypedValue(keys[0], unitPosition.toString(), KeyType.SECOND);
			}
		}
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
	
	private Position3D parsePosition(String positionString) {
		// A string without the expected prefix yields null, which the constructor replaces with
		// the default position.
		if (!positionString.startsWith(keys[3])) {
			return null;
		}
		return Position3D.parse(positionString);
	}

	@Override
	public Position3D update(Position3D currentEstimate) {
		// With no estimate and nothing cached, the unit's live position is returned and remembered
		// as lastPosition, or null without a unit; with a cached position, getPosition consumes
		// it.
		if (currentEstimate == null) {
			if (currentPosition == null) {
				if (unit == null) {
					return null;
				}
				lastPosition = unit.getPosition2();
				return lastPosition;
			} else {
				currentEstimate = getPosition();
			}
		}
		return currentEstimate;
	}

	@Override
	public void tryActivate() {
		if (tracker != null) {
			tracker.stopLocating();
		}
	}

	@Override
	public void stop() {
		// Clears the cache back to the default and resets the tracker with it, keeping the
		// tracker's current sources.
		currentPosition = defaultPosition;
		lastPosition = null;
		if (tracker != null) {
			tracker.reset(identity, currentPosition, ModelRegistry.SiteLookup.getCurrentSite(), tracker.getSources());
		}
	}

	@Override
	public Position3D compute(Object[] inputs) {
		return getPosition();
	}

	@Override
	public void setListeners(List<PositionUpdateListener> sourceList) {
		// tracker is set only by doInitialize or save, so this and the other listener methods need
		// one of those to have run first.
		this.tracker.reset(identity, currentPosition, ModelRegistry.SiteLookup.getCurrentSite(), sourceList);
		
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
		// One-shot: the first call returns the cached position and clears it, so a second call
		// returns defaultPosition.
		Position3D position = currentPosition;
		if (position != null) {
			currentPosition = null;
			return position;
		} else {
			return defaultPosition;
		}
	}

	@Override
	public void accept(PositionUpdateListener update) {
		// Removes the given listener from the tracker's sources.
		this.tracker.removeSource(update);
	}
	
	@Override
	public void save() {
		boolean divEffect = toggled;
		// The old tracker is stopped before being replaced; the new one starts from lastPosition
		// with the old sources and stays forced to update while suspended.
		tryActivate();
		tracker = new PositionLocatorThread(this, identity, lastPosition, ModelRegistry.SiteLookup.getCurrentSite(), tracker.getSources());
		if (isSuspended()) {
			tracker.setForceUpdate(true);
		}
		tracker.startLocating();
		tracker.setPosition(lastPosition);
		if (LifecycleComponent.toggled) {
			toggled = !divEffect;
		}
	}
	
	private LastPositionNavigator() {
		// The identity comes from ValueCache keyed by the uptime value; the registered listener
		// later sets its primary value from configuration.
		identity = ValueCache.getOrCreate(getUptime());
		Configuration2.addValue(keys[2], keys[1], new LastPositionListener(this));
		String positionString = Configuration2.findValue(keys[0]);
		if (positionString != null) {
			currentPosition = parsePosition(positionString);
			if (currentPosition == null)
				currentPosition = defaultPosition;
			// When the default is used, this marks defaultPosition itself as not valid.
			currentPosition.valid = false;
			if (toggled) {
				currentPosition = defaultPosition;
			}
		} else {
			currentPosition = defaultPosition;
		}
		// lastPosition starts as the same object as currentPosition, so both carry the not-valid
		// flag.
		lastPosition = currentPosition;
		lastPosition.valid = false;
	}

	private NavigatorUnit unit;
	private Position3D currentPosition;
	private PositionLocatorThread tracker;
	private Position3D lastPosition;
	private final Position3D defaultPosition = new Position3D(Site.getNullSite());
	private final ItemKey identity;
	
	private static LastPositionNavigator instance;
	private static final String[] keys;

	public static boolean toggled = false;
	
	static {
		String s = decode("");
		String s2 = decode("");
		String s3 = decode("");
		String s4 = decode("");
		keys = new String[] { s, s2, s3, s4 };
	}

	/**
	 * Reverses the XOR masking of an encoded key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0: mask = 65; break;
			case 1: mask = 73; break;
			case 2: mask = 5; break;
			case 3: mask = 18; break;
			default: mask = 105; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Lets LastPositionListener reach the identity whose primary value it updates.
	 */
	static ItemKey getIdentity(LastPositionNavigator instance) {
		return instance.identity;
	}

}
