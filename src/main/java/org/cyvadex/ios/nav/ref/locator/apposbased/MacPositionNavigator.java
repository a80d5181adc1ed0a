/*
 * Estimates a device's indoor position from Wi-Fi scans by matching each scanned MAC address to a
 * known access point position, discarding far-off matches and averaging the rest with weights
 * taken from how close their signal strengths are. getPosition, compute and update fetch the
 * device's previous MeasurementPack, run locateByMacs or locateFromPack, and store the result
 * through setPosition, which hands it to the PositionLocatorThread. lastKnownPosition, marked
 * invalid, stands in when no estimate can be made, and defaultPosition when there is none at all.
 * doInitialize has to succeed first, since it sets up the device, the AccessPointLocator, the
 * config listeners and the tracker that the other methods dereference. doActivate starts a
 * PositionUpdateTask worker thread and doDeactivate stops it and waits for it.
 */
package org.cyvadex.ios.nav.ref.locator.apposbased;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.data.WifiDataSorter;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSource;
import org.cyvadex.ios.nav.ref.AccessPoint;
import org.cyvadex.ios.nav.ref.locator.NavigatorUnit;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;
import org.cyvadex.ios.nav.ref.locator.reloading.AccessPointLocator;
import org.cyvadex.ios.nav.ref.locator.reloading.ContentCube;
import org.cyvadex.ios.nav.ref.locator.reloading.FirstPositionMacNameContent;
import org.cyvadex.ios.nav.ref.locator.rpbased.RpLocatorService;

/**
 * Position source backed by access point lookups; the package-level static accessors further down
 * let the config listeners and the update task in this package read and change its private fields.
 */
public class MacPositionNavigator extends ManagedComponent implements
		FilterablePositionSource {

	/**
	 * Message and configuration-key table filled once by the static initializer and indexed by
	 * position throughout the class.
	 */
	private static final String[] strings;
	/**
	 * Created lazily by getNavigator; instances made by forId are not stored here.
	 */
	private static MacPositionNavigator instance;

	/**
	 * Fallback position; it starts on the null site and doInitialize moves it onto the current
	 * site.
	 */
	private final Position3D defaultPosition;
	/**
	 * Stays null until doInitialize finds a device; while null, locateByMacs works on whatever
	 * accessPoints map is already loaded.
	 */
	private AccessPointLocator contentLoader;
	/**
	 * Known access points keyed by MAC, reloaded around the current position before each
	 * locateByMacs run.
	 */
	private Map<Long, AccessPoint> accessPoints;
	/**
	 * setPosition stores the same object in both fields; after a failed estimate, currentPosition
	 * points at lastKnownPosition with valid cleared.
	 */
	private Position3D currentPosition, lastKnownPosition;
	protected ItemKey settings;

	private WifiInsNavigator device;
	private Thread worker;
	private PositionUpdateTask task;
	private NavigatorUnit navigatorUnit;
	private PositionLocatorThread locationTracker;
	/**
	 * Added to each RSSI difference before weighting; with 5, an access point whose signal equals
	 * the reference gets weight 10 / (0 + 5) = 2.
	 */
	private float rssiOffset = 5F;
	public static int instanceCounter = 0;
	private static final Logger log;
	/**
	 * -1 means the id is read from configuration in initAccessConfig.
	 */
	private final long navigatorId;
	private PositionSource positionUpdater;
	/**
	 * stalled and stallStartTime time how long locateByMacs has kept seeing more than three MACs
	 * without producing any weight.
	 */
	private boolean stalled;
	private long stallStartTime;
	/**
	 * Access points whose RSSI differs from the reference by this much or more get weight 0.
	 */
	private float rssiThreshold = 100F;
	private long staleTimeoutMs = 5000L;

	/**
	 * Singleton constructor; id -1 makes initAccessConfig read the id from configuration.
	 */
	private MacPositionNavigator() {
		defaultPosition = new Position3D(Site.getNullSite());
		navigatorId = -1L;

	}

	private MacPositionNavigator(long id) {
		defaultPosition = new Position3D(Site.getNullSite());
		navigatorId = id;
	}

	/**
	 * Returns the access point for the MAC as a position, or null when no map is loaded or the MAC
	 * is unknown.
	 */
	private Position3D lookupAccessPoint(Long mac) {
		if (accessPoints != null && accessPoints.containsKey(mac)) {
			AccessPoint ap = accessPoints.get(mac);
			return ap != null ? ap : null;
		} else
			return null;
	}

	static PositionSource getPositionUpdater(MacPositionNavigator nav) {
		return nav.positionUpdater;
	}

	public static MacPositionNavigator forId(long navId) {
		return new MacPositionNavigator(navId);
	}

	static void setRssiThreshold(MacPositionNavigator nav, float rssiThresh) {
		nav.rssiThreshold = rssiThresh;
	}

	static void setStaleTimeoutMs(MacPositionNavigator nav, long staleTimeoutMs) {
		nav.staleTimeoutMs = staleTimeoutMs;
	}

	static void setCurrentPositionOf(MacPositionNavigator nav, Position3D value) {
		nav.currentPosition = value;
	}

	static void setPositionUpdater(MacPositionNavigator nav, PositionSource src) {
		nav.positionUpdater = src;
	}

	static long getStaleTimeoutMs(MacPositionNavigator nav) {
		return nav.staleTimeoutMs;
	}

	/**
	 * With an input position, reloads access points around a valid copy of it, or with null when
	 * the input is on the null site (compared by identity). Without one, reloads around a position
	 * matched from the device's previous pack; a match on the null site sets the default position
	 * and returns null. Either way it then estimates afresh through getPosition, stores the
	 * estimate or the default, and returns the estimate, which may be null.
	 */
	private Position3D updatePosition(Position3D nuIn) {

		Position3D nnuIn = null;
		if (nuIn != null) {
			if (contentLoader != null) {
				if (nuIn.site != Site.getNullSite()) {
					nnuIn = new Position3D(nuIn);
					nnuIn.valid = true;
				}
				accessPoints = contentLoader.getAccessPoints(nnuIn);
			}
		} else if (contentLoader != null) {
			MeasurementPack pack = device.copyPrevPack();
			Position3D p = locateFromPack(pack);
			if (p != null) {

				log.debug(strings[22] + p);

				if (p.site == Site.getNullSite()) {
					this.setPosition(defaultPosition);
					p = null;
					return p;
				} else {
					accessPoints = contentLoader.getAccessPoints(p);
				}
			} else {
				accessPoints = contentLoader.getAccessPoints(nnuIn);
			}
		}

		Position3D p = getPosition();
		if (p != null) {
			this.setPosition(p);
		} else {
			this.setPosition(defaultPosition);
		}

		return p;
	}

	static void setRssiOffset(MacPositionNavigator me, float offs) {
		me.rssiOffset = offs;
	}

	/**
	 * Resolves the navigator id and builds the ItemKey describing this source. An unparsable
	 * configured id, or a configured id of -1, returns false, which makes doInitialize fail. For
	 * id 42, the key is the hash code of strings[5] followed by "42".
	 */
	private boolean initAccessConfig() {
		long id = navigatorId;
		if (id == -1L) {
			try {
				String idValue = Configuration2.getValue(strings[2], strings[3]);
				id = Long.parseLong(idValue);
			} catch (NumberFormatException e) {
				log.error(strings[0]);
				return false;
			}

			if (id == -1L) {
				return false;
			}
		}

		this.settings = ValueCache.getOrCreateKind(
				new StringBuilder(strings[5]).append(id).toString()
						.hashCode(), LabelledEnum.KIND_B);
		this.settings.setPrimary(strings[4]);
		this.settings.setSecondary(strings[1]);
		this.settings.setCachedNumber(id);
		this.settings.setCachedName(strings[4]);
		return true;
	}

	static Logger getLog() {
		return log;
	}

	static Position3D getCurrentPositionOf(MacPositionNavigator me) {
		return me.currentPosition;
	}

	static Position3D getLastKnownPositionOf(MacPositionNavigator me) {
		return me.lastKnownPosition;
	}

	static Position3D getDefaultPositionOf(MacPositionNavigator me) {
		return me.defaultPosition;
	}

	static WifiInsNavigator getDeviceOf(MacPositionNavigator me) {
		return me.device;
	}

	static float getRssiOffsetOf(MacPositionNavigator me) {
		return me.rssiOffset;
	}

	/**
	 * Returns the shared instance with id -1, creating it on first call.
	 */
	public static MacPositionNavigator getNavigator() {
		if (instance == null) {
			instance = new MacPositionNavigator();
		}

		return instance;
	}

	@Override
	public ItemKey getState() {
		return this.settings;
	}

	/**
	 * Replaces lastKnownPosition with a copy whose valid flag is cleared and returns that copy, so
	 * the stored value stays invalid afterwards.
	 */
	@Override
	public Position3D getPosition2() {
		if (lastKnownPosition == null) {
			return null;
		}
		lastKnownPosition = new Position3D(lastKnownPosition);
		lastKnownPosition.valid = false;
		return lastKnownPosition;
	}

	/**
	 * Finds a position by exact MAC match instead of by averaging. The pack is sorted in place.
	 * Each idPairs row is read as [low, high, bucket], and a MAC in [low, high) is searched for in
	 * that bucket. The first hit is stamped with the current site, marked valid and returned as
	 * the stored AccessPoint object itself. A null pack or no hit gives a null-site position, and
	 * a missing content cube gives null.
	 */
	public Position3D locateFromPack(MeasurementPack pack) {

		if (pack == null) {
			return new Position3D(Site.getNullSite());
		}
		WifiDataSorter.sortPack(pack);
		if (contentLoader != null) {
			ContentCube cube = contentLoader.getContentCube();
			if (cube == null) {
				return null;
			}
			FirstPositionMacNameContent content = (FirstPositionMacNameContent) cube
					.getHandler();
			long idPairs[][] = content.loadIdPairs();

			for (long mac1 : pack.MAC) {
				for (long idPair[] : idPairs) {
					if (mac1 >= idPair[0] && mac1 < idPair[1]) {
						List<AccessPoint> pnts = content
								.getAccessPoints(idPair[2]);
						for (int i = 0; i < pnts.size(); i++) {
							AccessPoint pnt = pnts.get(i);
							if (mac1 == pnt.getMac()) {
								pnt.site = ModelRegistry.SiteLookup.getCurrentSite();
								pnt.valid = true;
								return pnt;
							}
						}
					}
				}

			}
		}
		return new Position3D(Site.getNullSite());
	}

	// FilterablePositionSource methods
	@Override
	public Position3D update(Position3D p) {
		return updatePosition(p);
	}

	/**
	 * Given a source, the first element has to be a MeasurementPack, otherwise null is returned.
	 * Without one, the device's previous pack is used, and a failed estimate returns
	 * lastKnownPosition, which setPosition(null) has just marked invalid.
	 */
	@Override
	public Position3D compute(Object[] source) {
		if (source != null) {
			MeasurementPack m = null;
			try {
				m = (MeasurementPack) source[0];
			} catch (ClassCastException cce) {
				return null;
			}
			Position3D p = locateByMacs(m);
			setPosition(p);
			return p;
		}
		Position3D p = locateByMacs(device.copyPrevPack());
		setPosition(p);
		return p == null ? lastKnownPosition : currentPosition;
	}

	@Override
	public void setListeners(List<PositionUpdateListener> listeners) {
		locationTracker.reset(settings, currentPosition,
				ModelRegistry.SiteLookup.getCurrentSite(), listeners);
	}

	@Override
	public boolean tryAccept(PositionUpdateListener listener) {
		return locationTracker.addSource(listener);
	}

	@Override
	public List<PositionUpdateListener> getListeners() {
		return locationTracker.getSources();
	}

	/**
	 * While suspended, no scan is read: it returns a copy of currentPosition, falling back to
	 * lastKnownPosition (marked invalid) or the default, with the site refreshed. Otherwise it
	 * locates from the device's previous pack, and on failure returns null without touching the
	 * stored positions. Copies are returned so callers can't change the stored state.
	 */
	@Override
	public Position3D getPosition() {
		if (isSuspended()) {
			if (this.currentPosition == null) {
				if (this.lastKnownPosition != null) {
					this.lastKnownPosition.valid = false;
					this.currentPosition = this.lastKnownPosition;
				} else {
					this.currentPosition = this.defaultPosition;
				}
			}
			this.currentPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
			String value = currentPosition.toString();
			log.info(value);
			return new Position3D(this.currentPosition);
		}
		final MeasurementPack pack = this.device.copyPrevPack();
		final Position3D p = locateByMacs(pack);
		if (p == null)
			return null;
		else {
			this.setPosition(p);
			log.info(p.toString());
			return new Position3D(p);
		}

	}

	public Position3D locateByMacs(MeasurementPack inputMeasurement) {
		try {
			// Reloads around currentPosition only when it is valid, otherwise with null; if
			// currentPosition is null, the existing map is kept.
			if (contentLoader != null) {
				if (currentPosition != null) {
					if (currentPosition.valid) {
						accessPoints = contentLoader
								.getAccessPoints(new Position3D(currentPosition));
					} else {
						accessPoints = contentLoader.getAccessPoints(null);
					}
				}

				if (accessPoints == null) {
					return null;
				}
			}

			if (inputMeasurement == null) {
				return null;
			}

			// Works on a sorted copy so that the caller's pack is left unchanged.
			MeasurementPack input = new MeasurementPack(inputMeasurement);
			WifiDataSorter.sortPack(input);
			Position3D[] possible = new Position3D[input.MAC.length];
			float[] weight = new float[input.MAC.length];

			if (input.MAC.length > 0) {

				// get possible positions
				for (int i = 0; i < input.MAC.length; i++) {
					Position3D p = lookupAccessPoint(new Long(input.MAC[i]));

					if (p == null) {
						possible[i] = null;
						weight[i] = 0;

					} else {
						possible[i] = p;
					}
				}
				// eliminate outliers
				int idx = -1;
				do {
					float centerX = 0f;
					float centerY = 0f;
					int m = 0;
					for (int i = 0; i < possible.length; i++) {
						if (possible[i] != null) {
							centerX += possible[i].x;
							centerY += possible[i].y;

							m++;
						}
					}
					if (m > 0) {
						centerX /= m;
						centerY /= m;
					}
					float offset = 0f;
					for (int i = 0; i < possible.length; i++) {
						if (possible[i] == null) {
							continue;
						}
						float off = Math.abs(possible[i].x - centerX)
								+ Math.abs(possible[i].y - centerY);
						if (off > offset) {
							idx = i;
							offset = off;
						}

					}
					if (offset > 250) {
						possible[idx] = null;
						idx = 0;
					} else {
						break;
					}
				} while (true);

				// weight each remaining access point by its RSSI distance to the first one
				Position3D result = new Position3D(
						ModelRegistry.SiteLookup.getCurrentSite());
				float totalAccuracy = 0F;
				// The first surviving match is the reference; each weight is 10 / (delta +
				// rssiOffset). With offset 5, a delta of 15 gives 10 / 20 = 0.5 against the
				// reference's 2. RSSI is indexed like MAC, so a shorter RSSI array ends in the
				// ArrayIndexOutOfBoundsException handler.
				int refIdx = -1;
				for (int i = 0; i < possible.length; i++) {
					if (possible[i] == null) {
						continue;
					}
					if (refIdx <= -1) {
						refIdx = i;
					}
					float delta = Math.abs(input.RSSI[refIdx] - input.RSSI[i]);

					if (delta < rssiThreshold) {
						if (weight[i] > 0) {
							weight[i] *= 1F / ((delta + rssiOffset) / 10F);
						} else {
							weight[i] = 1F / ((delta + rssiOffset) / 10F);
						}
					} else {
						weight[i] = 0f;
					}
					totalAccuracy += weight[i];
					result.x += weight[i] * possible[i].x;
					result.y += weight[i] * possible[i].y;
					result.z += weight[i] * possible[i].z;

				}

				// The result is the weighted mean of x, y and z, valid and on the current site.
				if (totalAccuracy > 0) {
					result.x /= totalAccuracy;
					result.y /= totalAccuracy;
					result.z /= totalAccuracy;
					result.valid = true;
					result.site = ModelRegistry.SiteLookup.getCurrentSite();
					stalled = false;
					return result;
				} else {
					// With more than three MACs and no weight, each 20 s of continued stall
					// triggers a Configuration2.hasEntry(strings[9]) call and restarts the timer;
					// with three or fewer MACs the stall clears.
					if (input.MAC.length > 3) {
						if (!stalled) {
							stallStartTime = System.currentTimeMillis();
						}
						stalled = true;
						long now = System.currentTimeMillis();
						if (now - stallStartTime > 20000) {
							Configuration2.hasEntry(strings[9]);
							stallStartTime = System.currentTimeMillis();
						}
					} else {
						stalled = false;
					}

					return null;
				}
			}

			return null;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			log.error(strings[8]);
			return null;
		}

		return null;

	}

	@Override
	public void awaitStop(long timeout) {
		if (worker != null) {
			try {
				worker.join(timeout);
			} catch (InterruptedException e) {
				if (log.isTraceEnabled()) {
					log.trace(new StringBuilder().append(strings[6])
							.append(worker.getName()).append(strings[7])
							.toString());
				}
			}
		}

	}

	@Override
	public void accept(PositionUpdateListener listener) {
		locationTracker.removeSource(listener);
	}

	@Override
	public void save() {
		tryActivate();
		locationTracker = new PositionLocatorThread(this, settings,
				currentPosition, ModelRegistry.SiteLookup.getCurrentSite(),
				locationTracker.getSources());
		if (isSuspended()) {
			locationTracker.setForceUpdate(true);
		}
		locationTracker.startLocating();
	}

	/**
	 * A non-null position is stamped with the current site and becomes both current and last
	 * known. Null makes the last known position, marked invalid, current, or leaves
	 * currentPosition as it is when there is none. The tracker needs doInitialize to have run.
	 */
	public void setPosition(Position3D unit) {
		if (unit != null) {
			unit.site = ModelRegistry.SiteLookup.getCurrentSite();
			this.currentPosition = unit;
			this.lastKnownPosition = unit;
		} else {
			if (this.lastKnownPosition != null) {
				this.lastKnownPosition.valid = false;
				this.currentPosition = this.lastKnownPosition;
			}
		}

		locationTracker.setPosition(this.currentPosition);
	}

	@Override
	public void tryActivate() {
		if (locationTracker != null) {
			locationTracker.stopLocating();
		}
	}

	@Override
	protected boolean doInitialize() {
		this.defaultPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
		currentPosition = defaultPosition;
		if (!this.initAccessConfig()) {
			log.error(strings[13]);
			return false;
		} else {
			boolean navB = Boolean.valueOf(
					Configuration2.getValue(strings[18], FlagConstants.DEFAULT_FLAG))
					.booleanValue();
			if (navB) {
				// This local variable is separate from the navigatorUnit field assigned further
				// down.
				RpLocatorService navigatorUnit = RpLocatorService.getInstance();
				this.device = navigatorUnit.getDevice(settings
						.getCachedNumber());
			} else {
				this.device = (WifiInsNavigator) RegistryFacade
						.lookup(WifiInsNavigator.class);
			}
			if (this.device == null) {
				log.error(strings[21]);
				return false;
			} else {
				this.contentLoader = new AccessPointLocator();
				Configuration2.addValue(strings[19], strings[10],
						new IntervalConfigHandler(this));
				Configuration2.addValue(strings[17], strings[14],
						new SourceConfigHandler(this));
				Configuration2.addValue(strings[15], strings[12],
						new RssiOffsetListener(this));
				Configuration2.addValue(strings[16], "", new WeightConfigHandler(
						this));
				Configuration2.addValue(strings[11], strings[20],
						new ReloadConfigListener(this));
				this.locationTracker = new PositionLocatorThread(this,
						this.settings, this.currentPosition,
						ModelRegistry.SiteLookup.getCurrentSite(),
						new ArrayList<>());
				navigatorUnit = (NavigatorUnit) RegistryFacade
						.lookup(NavigatorUnit.class);
				if (navigatorUnit == null) {
					this.locationTracker.startLocating();
				}

				return true;
			}
		}
	}

	@Override
	protected void doShutdown() {
		if (this.locationTracker != null) {
			this.locationTracker.stopLocating();
		}

	}

	@Override
	public void stop() {
		this.currentPosition = this.defaultPosition;
		this.lastKnownPosition = null;
		if (this.locationTracker != null) {
			this.locationTracker.reset(settings, currentPosition,
					ModelRegistry.SiteLookup.getCurrentSite(),
					locationTracker.getSources());
		}

		if (this.positionUpdater != null) {
			this.positionUpdater.reset();
		}

		if (this.device != null) {
			this.device.resetEngines();
		}

	}

	@Override
	protected boolean doActivate() {
		PositionUpdateTask.setStopped(this.task = new PositionUpdateTask(this),
				false);
		this.worker = new Thread(this.task, strings[23]
				+ this.settings.getCachedNumber());
		this.worker.start();
		if ((this.navigatorUnit == null) && (this.device != null)) {
			this.device.isPaused();
		}

		if (this.locationTracker != null) {
			this.locationTracker.setForceUpdate(true);
		}

		return super.doActivate();
	}

	@Override
	protected void doDeactivate() {
		if (this.task != null) {
			PositionUpdateTask.setStopped(this.task, true);
		}

		if ((this.navigatorUnit == null) && (this.device != null)) {
			this.device.resume();
		}

		if (this.locationTracker != null) {
			this.locationTracker.setForceUpdate(false);
		}

		this.awaitStop(10000L);
	}

	static {
		// Fills all 24 table entries by XOR-ing each character with one of five keys chosen by its
		// index modulo 5.
		String[] decoded = new String[24];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			int length = chars.length;

			for (int i = 0; length > i; ++i) {
				char c = chars[i];
				switch (i % 5) {
					case 0 :
						c = (char) (c ^ 118);
						break;
					case 1 :
						c = (char) (c ^ 26);
						break;
					case 2 :
						c = (char) (c ^ 96);
						break;
					case 3 :
						c = (char) (c ^ 117);
						break;
					case 4 :
						c = (char) (c ^ 66);
				}
				chars[i] = c;
			}

			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		log = Logger.getLogger(MacPositionNavigator.class);
	}
}
