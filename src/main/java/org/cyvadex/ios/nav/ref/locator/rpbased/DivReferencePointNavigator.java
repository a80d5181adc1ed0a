/*
 * Produces positions for one client by running locating strategies over reference-point data and
 * passing the results to a listener session. In resolvePosition, a ReferenceProvider builds a
 * fresh reference set, which is loaded into the cache and the strategies. The primary strategy's
 * reference point then seeds the secondary strategy, and the last known or the default position is
 * used when neither finds anything. getPosition either asks the session while suspended or
 * resolves directly, and setPosition stores the result and forwards it to the filter, the session
 * and the reloader. doInitialize must run before the positioning methods, because it creates the
 * key, service, device tools, strategies, session and runner that they dereference.
 * Package-private static accessors let helper classes in this package read and write the shared
 * fields.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionProviderFactory;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;
import org.cyvadex.ios.nav.ref.ReferenceProvider;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;
import org.cyvadex.ios.nav.ref.locator.NavigatorUnit;
import org.cyvadex.ios.nav.ref.locator.reloading.CarpetLocator;
import org.cyvadex.ios.nav.startup.LocatorRegistry;

/**
 * Central navigator class, using the positioning strategies to provide a position.
 */
public final class DivReferencePointNavigator extends ManagedComponent implements FilterablePositionSource {
	/** Decoded message and configuration strings. */
	private static final String[] strings = new String[35];

	static {
		// Fills each of the 35 slots when the class loads, so index lookups such as strings[26] or
		// strings[34] find a value.
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode("");
		}
	}

	/** Logger used by this class and objects created in this class' context. */
	private static final Logger log = Logger.getLogger(DivReferencePointNavigator.class);
	/** Default value of the primary strategy setting. */
	public static final String defaultPathA = FlagConstants.TRUE;
	/** Default value of the secondary strategy setting. */
	public static final String defaultPathB = FlagConstants.TRUE;
	
	/**
	 * Shared default-client navigator handed out by getNavigator; doShutdown clears it so the next
	 * call builds a new one.
	 */
	private static DivReferencePointNavigator instance;
	private WifiInsNavigator devTools;
	private CarpetLocator reloader;
	private ConfigReloadListener listener;
	/**
	 * currentPosition is what the session and the filter receive; lastKnownPosition is replaced by
	 * setPosition and getPosition2 and may hold an invalid copy.
	 */
	Position3D currentPosition;
	Position3D lastKnownPosition;
	ReferencePoint referencePoint;
	/** Cached reference data. */
	ReferencePointLocator2 rdCache;
	/** Whether a corrected copy of incoming positions is applied while running. */
	private boolean pendingUpdate;
	/** Filter to use for position data. */
	private org.cyvadex.ios.nav.pos.PositionSource positionFilter;
	/** Key of this navigator object. */
	ItemKey dispatcher;
	/** The associated NavigatorUnit object, if one exists. */
	private NavigatorUnit navigatorUnit;
	/** The first active strategy. */
	PositionSource primaryStrategy;
	/** Primary strategy used for resolving positions. */
	private PositionSource activePrimaryStrategy;
	/** The second active strategy. */
	PositionSource secondaryStrategy;
	/** Secondary strategy used for resolving positions. */
	private PositionSource activeSecondaryStrategy;
	/** The fallback strategy. */
	ReferenceListener fallback;
	/** Thread runner of this object. */
	NavigatorWorker runner;
	/** Thread running the runner of this object. */
	private Thread worker;
	/** Session holding the position and the listeners. */
	private PositionLocatorThread session;
	/** Provider of reference map data. */
	private ReferenceProvider navigatorService;
	/**
	 * Read and written by helper classes through timeoutOf and setTimeoutMillis; starts at 200
	 * milliseconds.
	 */
	long timeoutMillis = 200L;
	/**
	 * One shared object returned when nothing can be resolved. doInitialize and getPosition
	 * overwrite its site in place, so callers that get it from resolvePosition hold this same
	 * instance.
	 */
	final Position3D defaultPosition = new Position3D(Site.getNullSite());
	/** Id of the owning client. */
	private final long instanceId;
	
	/**
	 * Create a Navigator for default client id.
	 */
	private DivReferencePointNavigator() {
		// The value -1 marks the default client; unregisterConfigs then reads the real id from
		// configuration.
		this(-1L);
	}
	
	/**
	 * Create a Navigator for specified client id.
	 * @param clientId owner ID
	 */
	private DivReferencePointNavigator(long clientId) {
		instanceId = clientId;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so indices 0, 5 and 10 share a key and index
			// 7 uses the same key as index 2.
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 85;
					break;
			}
			// XOR is its own inverse, so running the same routine twice over a string gives back
			// the input; the result is interned.
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	// Accessors for the helper classes of this package.

	static ItemKey dispatcherOf(DivReferencePointNavigator navigator) {
		return navigator.dispatcher;
	}

	static void setTimeoutMillis(DivReferencePointNavigator navigator, long timeoutMillis) {
		navigator.timeoutMillis = timeoutMillis;
	}

	/**
	 * Sets the field directly, unlike setPosition, so the filter, the session and the reloader are
	 * not told of the change.
	 */
	static void assignCurrentPosition(DivReferencePointNavigator navigator, Position3D position) {
		navigator.currentPosition = position;
	}

	static void assignReferencePoint(DivReferencePointNavigator navigator, ReferencePoint point) {
		navigator.referencePoint = point;
	}

	static void assignReferenceCache(DivReferencePointNavigator navigator, ReferencePointLocator2 cache) {
		navigator.rdCache = cache;
	}

	/**
	 * When set, update stores an invalid copy of incoming positions even while the navigator is
	 * suspended.
	 */
	static void setPendingUpdate(DivReferencePointNavigator navigator, boolean pendingUpdate) {
		navigator.pendingUpdate = pendingUpdate;
	}

	static PositionSource primaryStrategyOf(DivReferencePointNavigator navigator) {
		return navigator.primaryStrategy;
	}

	static PositionSource secondaryStrategyOf(DivReferencePointNavigator navigator) {
		return navigator.secondaryStrategy;
	}

	static ReferenceListener getFallback(DivReferencePointNavigator navigator) {
		return navigator.fallback;
	}

	static long timeoutOf(DivReferencePointNavigator navigator) {
		return navigator.timeoutMillis;
	}

	static Position3D currentPositionOf(DivReferencePointNavigator navigator) {
		return navigator.currentPosition;
	}

	static Position3D lastKnownPositionOf(DivReferencePointNavigator navigator) {
		return navigator.lastKnownPosition;
	}

	static Position3D defaultPositionOf(DivReferencePointNavigator navigator) {
		return navigator.defaultPosition;
	}

	static ReferencePoint referencePointOf(DivReferencePointNavigator navigator) {
		return navigator.referencePoint;
	}

	static Logger getLogger() {
		return log;
	}

	static NavigatorWorker getRunner(DivReferencePointNavigator navigator) {
		return navigator.runner;
	}

	static ReferenceProvider navigatorServiceOf(DivReferencePointNavigator navigator) {
		return navigator.navigatorService;
	}

	static ReferencePointLocator2 referenceCacheOf(DivReferencePointNavigator navigator) {
		return navigator.rdCache;
	}

	static WifiInsNavigator devToolsOf(DivReferencePointNavigator navigator) {
		return navigator.devTools;
	}

	static PositionLocatorThread getSession(DivReferencePointNavigator navigator) {
		return navigator.session;
	}
	
	/**
	 * Create a new Navigator object for client id.
	 * @param clientId The owner's ID.
	 * @return New Navigator object.
	 */
	public static DivReferencePointNavigator forId(long clientId) {
		// Each call returns a new instance that is not stored in instance; it still needs
		// initialization before it can locate.
		return new DivReferencePointNavigator(clientId);
	}
	
	/**
	 * Retrieve a navigator object for default client id.
	 * @return Navigator associated with default client id.
	 */
	public static DivReferencePointNavigator getNavigator() {
		// Lazily creates the default-client navigator on first use.
		if (instance == null)
			instance = new DivReferencePointNavigator();
		return instance;
	}
	
	@Override
	public ItemKey getState() {
		return dispatcher;
	}

	@Override
	public Position3D getPosition2() {
		if (lastKnownPosition == null)
			return null;
		// Replaces the stored last known position with a copy marked invalid, so after the call
		// the field itself holds the invalid copy while the previous object stays unchanged.
		lastKnownPosition = new Position3D(lastKnownPosition);
		lastKnownPosition.valid = false;
		return lastKnownPosition;
	}

	@Override
	public Position3D update(Position3D positionData) {
		// Debug mode changes two outcomes below: it allows a suspended navigator to apply data,
		// and it makes an applied position with a reloader return null at once.
		boolean debug = AbstractRpLocator.debugMode;
		if (positionData != null && positionData.valid) {
			boolean apply;
			// While suspended, data only reaches the reloader, plus an invalid copy when
			// pendingUpdate is set; while running, it is applied directly.
			if (isSuspended()) {
				apply = false;
				if (reloader != null) {
					reloader.updatePosition(positionData);
					if (pendingUpdate) {
						Position3D corrected = new Position3D(positionData);
						corrected.valid = false;
						setPosition(corrected);
						apply = debug;
					}
				}
			} else {
				apply = true;
			}
			if (apply) {
				setPosition(positionData);
				if (reloader != null) {
					reloader.updatePosition(positionData);
					if (debug) {
						return null;
					}
				}
			}
			// The result is read back through getPosition and stored again only when valid, so
			// callers get null rather than an invalid position.
			Position3D current = getPosition();
			if (current == null || !current.valid) {
				return null;
			} else {
				setPosition(current);
				return current;
			}
		}
		// Only null input reaches this branch; a non-null invalid position falls through and
		// returns null with no effect. The reloader then receives a valid default position at the
		// current site.
		if (positionData == null && reloader != null) {
			Position3D temp = new Position3D(defaultPosition);
			temp.site = ModelRegistry.SiteLookup.getCurrentSite();
			temp.valid = true;
			reloader.updatePosition(temp);
		}
		return null;
	}
	
	public void setPosition(Position3D position) {
		// For null input, the last known position is marked invalid and becomes current, and
		// current may itself be null.
		if (position == null) {
			if (lastKnownPosition != null) lastKnownPosition.valid = false;
			currentPosition = lastKnownPosition;
		}
		if (position != null) {
			// Writes the current site into the caller's object, then stores one copy as both
			// current and last known.
			position.site = ModelRegistry.SiteLookup.getCurrentSite();
			currentPosition = lastKnownPosition = new Position3D(position);
		}
		if (currentPosition != null && positionFilter != null) {
			positionFilter.setPosition(currentPosition);
		}
		// Needs session, which doInitialize creates and doShutdown sets to null.
		session.setPosition(currentPosition);
		// keep the reloader aware of the current position
		if (reloader != null)
			reloader.updatePosition(new Position3D(currentPosition));
	}

	@Override
	public Position3D compute(Object[] params) {
		return resolvePosition(params);
	}

	/**
	 * Resolve position by running all available strategies. If available then first run the primary strategy. The result is then used as secondary strategy's input. 
	 * @param params Data objects.
	 * @return Resolved position, the last known or the default position if no strategy could compute the position.
	 */
	private synchronized Position3D resolvePosition(Object[] params) {
		// Registers ids from the service stored at initialization, which is separate from the
		// provider looked up below on each call.
		if (devTools != null)
			devTools.registerReferenceIds(navigatorService.buildReferenceData().getContent());
		
		// The provider is looked up on every call. If it is missing, or it returns no reference
		// set, the shared default position is returned unchanged.
		ReferenceProvider service = (ReferenceProvider) RegistryFacade.lookup(ReferenceProvider.class);
		if (service == null) {
			log.warn(strings[26]);
			return defaultPosition;
		}
		ReferencePointSet refMap = service.buildReferenceData();
		if (refMap == null) {
			log.warn(strings[27]);
			return defaultPosition;
		}
		
		// Get strategies on the fly
		if (Boolean.valueOf(Configuration2.findValue(strings[22], FlagConstants.TRUE)) && activePrimaryStrategy == null)
		{
			activePrimaryStrategy = new DirectRpLocator(this, rdCache, devTools);
			activePrimaryStrategy.isReady();
		}
		if (activeSecondaryStrategy == null)
		{
			activeSecondaryStrategy = new RpBasedLocator(this, rdCache, devTools);
			activeSecondaryStrategy.isReady();
		}
		
		// Each call hands the new reference set to the strategies. The cache is loaded before the
		// secondary strategy sees the set.
		if (activePrimaryStrategy != null)
			activePrimaryStrategy.addObserver(refMap);
		if (activeSecondaryStrategy != null) {
			rdCache.loadDataset(refMap);
			activeSecondaryStrategy.addObserver(refMap);
		}
		
		Position3D p1 = null;
		ReferencePoint p2 = null;
		if (activePrimaryStrategy != null) {
			// The primary strategy runs unseeded, and the reference point it returns seeds the
			// secondary strategy.
			p2 = activePrimaryStrategy.locateWith(null, params);
		}
		if (activeSecondaryStrategy != null) {
			if (p2 != null) {
				activeSecondaryStrategy.locateWith(p2, params);
				p1 = activeSecondaryStrategy.getPosition();
			} else {
				// With no seed, a result from the secondary strategy is stamped with the current
				// site and returned as a copy immediately.
				activeSecondaryStrategy.locateWith(null, params);
				p1 = activeSecondaryStrategy.getPosition();
				if (p1 != null) {
					p1.site = ModelRegistry.SiteLookup.getCurrentSite();
					return new Position3D(p1);
				}
			}
		}
		// A primary point without a refined position is returned as is. Reaching the else branch
		// means neither strategy produced anything, so an invalid copy of the last known position
		// or the default is returned.
		if (p1 == null && p2 != null) {
			p2.site = ModelRegistry.SiteLookup.getCurrentSite();
			return p2;
		} else if (p2 == null) {
			if (lastKnownPosition == null) return defaultPosition;
			else return getPosition2();
		}
		p1.site = ModelRegistry.SiteLookup.getCurrentSite();
		return new Position3D(p1);
	}

	@Override
	public void setListeners(List<PositionUpdateListener> dataListeners) {
		// Rebuilds the session with the given listeners and the current position and site.
		session.reset(dispatcher, currentPosition, ModelRegistry.SiteLookup.getCurrentSite(), dataListeners);
	}
	
	/**
	 * Restart the session with the current position and the current listeners.
	 */
	@Override
	public void save() {
		// Stops the running session, then starts a new one that keeps the old session's listeners
		// and forces updates; this needs an existing session.
		tryActivate();
		session = new PositionLocatorThread(this, dispatcher, currentPosition, ModelRegistry.SiteLookup.getCurrentSite(), session.getSources());
		session.setForceUpdate(true);
		session.startLocating();
	}

	@Override
	public void tryActivate() {
		// Reads the field once, so the null check and the stop call use the same object even if
		// the field changes in between.
		PositionLocatorThread session = this.session;
		if (session != null) {
			session.stopLocating();
		}
	}

	/**
	 * Remove listener from this object's listeners.
	 * @param listener Listener to remove.
	 * @return Whether the listener was removed.
	 */
	@Override
	public void accept(PositionUpdateListener listener) {
		session.removeSource(listener);
	}

	@Override
	public boolean tryAccept(PositionUpdateListener listener) {
		// Returns whatever the session reports for adding the listener.
		return session.addSource(listener);
	}
	
	@Override
	public List<PositionUpdateListener> getListeners() {
		return session.getSources();
	}
	
	/**
	 * Get the position data of this navigator, if available.
	 * @return This navigator's position, {@code null} if none is available.
	 */
	@Override
	public Position3D getPosition() {
		if (isSuspended()) {
			// While suspended, the session's own result takes priority and is returned as a copy.
			Position3D result = session.computePosition();
			if (result != null)
				return new Position3D(result);
			// With no current position, the last known one is marked invalid and reused. Debug
			// mode, or having no last known position, switches to the shared default with the
			// current site written into it.
			if (currentPosition == null)
			{
				if (lastKnownPosition != null)
				{
					lastKnownPosition.valid = false;
					currentPosition = lastKnownPosition;
					if (AbstractRpLocator.debugMode)
					{
						currentPosition = defaultPosition;
						currentPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
					}
				}
				else
				{
					currentPosition = defaultPosition;
					currentPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
				}
			}
			result = new Position3D(currentPosition);
			return result;
		} else {
			// While running, a fresh resolution is stored through setPosition, which notifies the
			// filter, the session and the reloader, and a copy is returned.
			Position3D position = resolvePosition((Object[]) null);
			if (position != null) {
				setPosition(position);
				return new Position3D(position);
			}
		}
		return null;
	}

	public boolean getHistory() {
		return NavigatorWorker.hasHistory(runner);
	}

	public boolean isIdle() {
		return NavigatorWorker.isIdle(runner);
	}
	
	/**
	 * Set the Navigator's referencePoint object.
	 * @param point Reference point to set.
	 */
	public void setReferencePoint(ReferencePoint point) {
		referencePoint = point;
	}
	
	/**
	 * Create and configure the key of this navigator for the client id.
	 * @return {@code false} if no valid client id is available.
	 */
	private boolean unregisterConfigs() {
		// For the default id, the id comes from configuration. A parse failure or a configured
		// value of -1 makes initialization fail.
		long actualId = instanceId;
		if (actualId == -1L) {
			try {
				actualId = Long.parseLong(Configuration2.getValue(strings[30], strings[32]));
			} catch (NumberFormatException e) {
				log.error(strings[33]);
				return false;
			}
			if (actualId == -1L)
				return false;
		}
		// The key is chosen by the hash of a fixed prefix followed by the id's digits, so id 42
		// uses the hash of the prefix plus "42". The id is also cached on the key for later device
		// lookup.
		dispatcher = ValueCache.getOrCreateKind((strings[31] + actualId).hashCode(), LabelledEnum.KIND_B);
		dispatcher.setPrimary(strings[28]);
		dispatcher.setSecondary(strings[29]);
		dispatcher.setCachedNumber(actualId);
		dispatcher.setCachedName(strings[28]);
		return true;
	}

	@Override
	protected void awaitStop(long millis) {
		Thread thread = worker;
		if (thread != null) {
			try {
				// Waits at most millis for the worker thread to end. An interrupt ends the wait
				// early and is logged only at trace level.
				thread.join(millis);
			} catch (InterruptedException e) {
				if (log.isTraceEnabled()) {
					log.trace(strings[3] + worker.getName() + strings[2]);
				}
			}
		}
	}
	
	@Override
	protected boolean doInitialize() {
		boolean debug = AbstractRpLocator.debugMode;
		log.debug(strings[20]);
		// Registers configuration listeners before any other set-up; the extra
		// ConfigReloadListener kept in listener is handed back to Configuration2 in doShutdown.
		Configuration2.addValue(strings[13], strings[21], new ReferenceLoadTask(this));
		Configuration2.addValue(strings[15], strings[16], new ConfigReloadListener(this));
		Configuration2.addValue(strings[11], strings[19], new NavigatorToggleListener(this));
		Configuration2.addValue(strings[10], strings[12], new LongSettingListener2(this));
		listener = new ConfigReloadListener(this);

		Configuration2.addValue(strings[1], "", listener);
		
		// Starts from the default position at the current site, so session and update have a
		// position before anything is located.
		defaultPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
		currentPosition = defaultPosition;
		
		// initialize instance
		if (!unregisterConfigs()) {
			status = strings[23];
			log.error(status);
			return false;
		}
		
		navigatorService = (ReferenceProvider) RegistryFacade.lookup(ReferenceProvider.class);
		if (navigatorService == null) {
			status = strings[18];
			log.error(status);
			return false;
		}
		
		// The reloader is created and added to the locator registry only when this setting equals
		// the compared value; otherwise it stays null and every reloader call is skipped.
		if (Configuration2.getValue(strings[15], strings[16]).equals(strings[16])) {
			reloader = new CarpetLocator();
			reloader.init();
			LocatorRegistry builtins = (LocatorRegistry) RegistryFacade.lookup(LocatorRegistry.class);
			if (builtins != null) {
				builtins.addLocator(reloader, strings[24]);
			}
		}
		
		// retrieve DevTools
		if (Boolean.parseBoolean(Configuration2.getValue(strings[8], FlagConstants.FALSE))) {
			devTools = RpLocatorService.getInstance().getDevice(dispatcher.getCachedNumber());
			if (debug)
				devTools = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
		} else {
			devTools = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
		}
		
		// The strategies below take devTools, so initialization stops here without it.
		if (devTools == null) {
			status = strings[14];
			log.error(status);
			return false;
		}
		
		// The primary and secondary strategies are each built only when their flag is true, which
		// is the default. The fallback strategy is always built.
		if (Boolean.valueOf(Configuration2.findValue(strings[22], defaultPathA))) {
			primaryStrategy = new DirectRpLocator(this, rdCache, devTools);
			primaryStrategy.isReady();
			activePrimaryStrategy = primaryStrategy;
		}
		if (Boolean.valueOf(Configuration2.findValue(strings[25], defaultPathB))) {
			secondaryStrategy = new RpBasedLocator(this, rdCache, devTools);
			secondaryStrategy.isReady();
			activeSecondaryStrategy = secondaryStrategy;
		}
		fallback = new RpTrackingLocator(this, rdCache, devTools);
		fallback.isReady();
		
		// An existing session is kept, so its listeners survive repeated initialization.
		if (session == null)
			session = new PositionLocatorThread(this, dispatcher, currentPosition, ModelRegistry.SiteLookup.getCurrentSite(), new ArrayList<PositionUpdateListener>());
		
		// Without a registered NavigatorUnit, the navigator seeds the reloader through
		// update(null) and starts locating itself.
		if ((navigatorUnit = (NavigatorUnit) RegistryFacade.lookup(NavigatorUnit.class)) == null) {
			update((Position3D) null);
			session.startLocating();
		}
		
		positionFilter = PositionProviderFactory.createProvider(strings[9]);
		
		// The runner must exist before doActivate, getHistory or isIdle are called.
		runner = new NavigatorWorker(this);
		
		log.debug(strings[17]);
		// When toggled, the debug flag is inverted relative to its value at the start of this
		// method.
		if (LifecycleComponent.toggled) {
			AbstractRpLocator.debugMode = !debug;
		}
		return true;
	}
	
	@Override
	protected void doShutdown() {
		if (log.isDebugEnabled()) log.debug(strings[0]);
		if (session != null)
		{
			session.stopLocating();
			session = null;
		}
		// Returns the listener created in doInitialize to Configuration2 under the same key it was
		// added with.
		if (listener != null) Configuration2.register(strings[1], listener);
		if (reloader != null) {
			LocatorRegistry builtins = (LocatorRegistry) RegistryFacade.lookup(LocatorRegistry.class);
			if (builtins != null) {
				builtins.removeLocator(reloader);
			}
			// The reloader is removed from the registry before it is released.
			reloader.release();
		}
		instance = null;
		CacheFactory.reset();
	}

	@Override
	public void stop() {
		// Clears the positions and reloads reference data into the cache and the configured
		// strategies, rather than the ones created during resolution. The session restarts at the
		// default position and keeps its listeners.
		currentPosition = defaultPosition;
		referencePoint = null;
		lastKnownPosition = null;
		ReferencePointSet refMap = navigatorService.buildReferenceData();
		if (refMap != null) {
			log.info(strings[4]);
			rdCache.loadDataset(refMap);
			if (primaryStrategy != null) {
				log.info(strings[7]);
				primaryStrategy.addObserver(refMap);
			}
			if (secondaryStrategy != null) {
				log.info(strings[6]);
				secondaryStrategy.addObserver(refMap);
			}
		}
		if (fallback != null) {
			log.info(strings[5]);
			// Notifies the fallback strategy with a null reference and true after any reload.
			fallback.onReferenceChange(null, true);
		}
		if (session != null)
			session.reset(dispatcher, currentPosition, ModelRegistry.SiteLookup.getCurrentSite(), session.getSources());
		if (devTools != null)
			devTools.resetEngines();
	}
	
	@Override
	protected boolean doActivate()
	{
		Configuration2.hasEntry(strings[15]);
		// Clears the runner's stop flag before a new thread runs it; doDeactivate sets the flag
		// again.
		NavigatorWorker.setStopped(runner, false);
		worker = new Thread(runner, strings[34] + dispatcher.getId());
		worker.start();
		// The navigator drives devTools itself only when no NavigatorUnit is registered, and
		// doDeactivate mirrors this with resume.
		if (navigatorUnit == null && devTools != null && !devTools.isSuspended())
			devTools.isPaused();
		if (session != null)
			session.setForceUpdate(true);
		return super.doActivate();
	}
	
	@Override
	protected void doDeactivate() {
		// Sets the stop flag, interrupts the thread to wake it, then waits up to ten seconds
		// before notifying the fallback strategy.
		NavigatorWorker.setStopped(runner, true);
		worker.interrupt();
		if (navigatorUnit == null && devTools != null) {
			devTools.resume();
		}
		if (session != null)
		{
			session.setForceUpdate(false);
		}
		awaitStop(10000L);
		if (fallback != null) {
			fallback.onReferenceChange(null, true);
		}
	}
	
}
