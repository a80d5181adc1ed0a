package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ComponentKey;
import org.cyvadex.ios.common.ComponentKeys;
import org.cyvadex.ios.common.ConfigDefaults;
import org.cyvadex.ios.common.KeyKind;
import org.cyvadex.ios.common.ServiceRegistry;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.PositionListener;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.state.Status;
import org.cyvadex.ios.nav.pos.KeyWeights;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionFilter;
import org.cyvadex.ios.nav.pos.PositionFilterRegistry;
import org.cyvadex.ios.nav.pos.PositionProvider;
import org.cyvadex.ios.nav.pos.PositionTracker;
import org.cyvadex.ios.nav.ref.ReferenceMap;
import org.cyvadex.ios.nav.ref.ReferenceMapProvider;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.locator.NavigationSession;
import org.cyvadex.ios.nav.ref.locator.NavigatorUnit;
import org.cyvadex.ios.nav.ref.locator.reloading.PositionReloader;
import org.cyvadex.ios.nav.startup.StartupRegistry;

/**
 * Central navigator class, using the positioning strategies to provide a position.
 */
public final class DivReferencePointNavigator extends ManagedComponent implements PositionProvider {
	/** Decoded message and configuration strings. */
	private static final String[] strings = new String[35];

	static {
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode("");
		}
	}

	/** Logger used by this class and objects created in this class' context. */
	private static final Logger log = Logger.getLogger(DivReferencePointNavigator.class);
	/** Default value of the primary strategy setting. */
	public static final String defaultPathA = ConfigDefaults.ENABLED;
	/** Default value of the secondary strategy setting. */
	public static final String defaultPathB = ConfigDefaults.ENABLED;
	
	private static DivReferencePointNavigator instance;
	private WifiInsNavigator devTools;
	private PositionReloader reloader;
	private ConfigReloadListener listener;
	private Position3D currentPosition;
	private Position3D lastKnownPosition;
	private ReferencePoint referencePoint;
	/** Cached reference data. */
	private ReferenceCache rdCache;
	/** Whether a corrected copy of incoming positions is applied while running. */
	private boolean pendingUpdate;
	/** Filter to use for position data. */
	private PositionFilter positionFilter;
	/** Key of this navigator object. */
	private ComponentKey dispatcher;
	/** The associated NavigatorUnit object, if one exists. */
	private NavigatorUnit navigatorUnit;
	/** The first active strategy. */
	private PositionSource primaryStrategy;
	/** Primary strategy used for resolving positions. */
	private PositionSource activePrimaryStrategy;
	/** The second active strategy. */
	private PositionSource secondaryStrategy;
	/** Secondary strategy used for resolving positions. */
	private PositionSource activeSecondaryStrategy;
	/** The fallback strategy. */
	private ReferenceListener fallback;
	/** Thread runner of this object. */
	private NavigatorWorker runner;
	/** Thread running the runner of this object. */
	private Thread worker;
	/** Session holding the position and the listeners. */
	private NavigationSession session;
	/** Provider of reference map data. */
	private ReferenceMapProvider navigatorService;
	private long timeoutMillis = 200L;
	private final Position3D defaultPosition = new Position3D(Site.getNullSite());
	/** Id of the owning client. */
	private final long instanceId;
	
	/**
	 * Create a Navigator for default client id.
	 */
	private DivReferencePointNavigator() {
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
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	// Accessors for the helper classes of this package.

	static ComponentKey dispatcherOf(DivReferencePointNavigator navigator) {
		return navigator.dispatcher;
	}

	static void assignTimeout(DivReferencePointNavigator navigator, long timeoutMillis) {
		navigator.timeoutMillis = timeoutMillis;
	}

	static void assignCurrentPosition(DivReferencePointNavigator navigator, Position3D position) {
		navigator.currentPosition = position;
	}

	static void assignReferencePoint(DivReferencePointNavigator navigator, ReferencePoint point) {
		navigator.referencePoint = point;
	}

	static void assignReferenceCache(DivReferencePointNavigator navigator, ReferenceCache cache) {
		navigator.rdCache = cache;
	}

	static void assignPendingUpdate(DivReferencePointNavigator navigator, boolean pendingUpdate) {
		navigator.pendingUpdate = pendingUpdate;
	}

	static PositionSource primaryStrategyOf(DivReferencePointNavigator navigator) {
		return navigator.primaryStrategy;
	}

	static PositionSource secondaryStrategyOf(DivReferencePointNavigator navigator) {
		return navigator.secondaryStrategy;
	}

	static ReferenceListener fallbackOf(DivReferencePointNavigator navigator) {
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

	static Logger logger() {
		return log;
	}

	static NavigatorWorker runnerOf(DivReferencePointNavigator navigator) {
		return navigator.runner;
	}

	static ReferenceMapProvider navigatorServiceOf(DivReferencePointNavigator navigator) {
		return navigator.navigatorService;
	}

	static ReferenceCache referenceCacheOf(DivReferencePointNavigator navigator) {
		return navigator.rdCache;
	}

	static WifiInsNavigator devToolsOf(DivReferencePointNavigator navigator) {
		return navigator.devTools;
	}

	static NavigationSession sessionOf(DivReferencePointNavigator navigator) {
		return navigator.session;
	}
	
	/**
	 * Create a new Navigator object for client id.
	 * @param clientId The owner's ID.
	 * @return New Navigator object.
	 */
	public static DivReferencePointNavigator forId(long clientId) {
		return new DivReferencePointNavigator(clientId);
	}
	
	/**
	 * Retrieve a navigator object for default client id.
	 * @return Navigator associated with default client id.
	 */
	public static DivReferencePointNavigator getNavigator() {
		if (instance == null)
			instance = new DivReferencePointNavigator();
		return instance;
	}
	
	@Override
	public ComponentKey getKey() {
		return dispatcher;
	}

	@Override
	public Position3D getLastKnownPosition() {
		if (lastKnownPosition == null)
			return null;
		lastKnownPosition = new Position3D(lastKnownPosition);
		lastKnownPosition.valid = false;
		return lastKnownPosition;
	}

	@Override
	public Position3D update(Position3D positionData) {
		boolean debug = AbstractRpLocator.debugMode;
		if (positionData != null && positionData.valid) {
			boolean apply;
			if (isRunning()) {
				apply = false;
				if (reloader != null) {
					reloader.update(positionData);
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
					reloader.update(positionData);
					if (debug) {
						return null;
					}
				}
			}
			Position3D current = getPosition();
			if (current == null || !current.valid) {
				return null;
			} else {
				setPosition(current);
				return current;
			}
		}
		if (positionData == null && reloader != null) {
			Position3D temp = new Position3D(defaultPosition);
			temp.status = Status.current();
			temp.valid = true;
			reloader.update(temp);
		}
		return null;
	}
	
	public void setPosition(Position3D position) {
		if (position == null) {
			lastKnownPosition.valid = false;
			currentPosition = lastKnownPosition;
		}
		if (position != null || AbstractRpLocator.debugMode) {
			position.status = Status.current();
			currentPosition = lastKnownPosition = new Position3D(position);
		}
		if (currentPosition != null) {
			KeyWeights weights = new KeyWeights();
			weights.set(dispatcher, 1.0f);
			if (currentPosition.tracker == null) {
				currentPosition.tracker = new PositionTracker(currentPosition);
			}
			currentPosition.tracker.apply(positionFilter, weights);
		}
		session.update(currentPosition);
		// keep the reloader aware of the current position
		if (reloader != null)
			reloader.update(new Position3D(currentPosition));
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
		if (devTools != null)
			devTools.updateReference(navigatorService.getReferenceMap().getContent());
		
		ReferenceMapProvider service = (ReferenceMapProvider) ServiceRegistry.lookup(ReferenceMapProvider.class);
		if (service == null) {
			log.warn(strings[26]);
			return defaultPosition;
		}
		ReferenceMap refMap = service.getReferenceMap();
		if (refMap == null) {
			log.warn(strings[27]);
			return defaultPosition;
		}
		
		// Get strategies on the fly
		if (Boolean.valueOf(Configuration2.findValue(strings[22], ConfigDefaults.ENABLED)) && activePrimaryStrategy == null)
		{
			activePrimaryStrategy = new PrimaryPositionSource(this, rdCache, devTools);
			activePrimaryStrategy.initialize();
		}
		if (activeSecondaryStrategy == null)
		{
			activeSecondaryStrategy = new SecondaryPositionSource(this, rdCache, devTools);
			activeSecondaryStrategy.initialize();
		}
		
		if (activePrimaryStrategy != null)
			activePrimaryStrategy.setReferenceMap(refMap);
		if (activeSecondaryStrategy != null) {
			rdCache.load(refMap);
			activeSecondaryStrategy.setReferenceMap(refMap);
		}
		
		Position3D p1 = null;
		ReferencePoint p2 = null;
		if (activePrimaryStrategy != null) {
			p2 = activePrimaryStrategy.locate(null, params);
		}
		if (activeSecondaryStrategy != null) {
			if (p2 != null) {
				activeSecondaryStrategy.locate(p2, params);
				p1 = activeSecondaryStrategy.getResult();
			} else {
				activeSecondaryStrategy.locate(null, params);
				p1 = activeSecondaryStrategy.getResult();
				if (p1 != null) {
					p1.status = Status.current();
					return new Position3D(p1);
				}
			}
		}
		if (p1 == null && p2 != null) {
			p2.status = Status.current();
			return p2;
		} else if (p2 == null) {
			if (lastKnownPosition == null) return defaultPosition;
			else return getLastKnownPosition();
		}
		p1.status = Status.current();
		return new Position3D(p1);
	}

	@Override
	public void setListeners(List<PositionListener> dataListeners) {
		session.reset(dispatcher, currentPosition, Status.current(), dataListeners);
	}
	
	/**
	 * Restart the session with the current position and the current listeners.
	 */
	@Override
	public void save() {
		stopSession();
		session = new NavigationSession(this, dispatcher, currentPosition, Status.current(), session.getListeners());
		session.setActive(true);
		session.start();
	}

	@Override
	public void stopSession() {
		NavigationSession session = this.session;
		if (session != null) {
			session.stop();
		}
	}

	/**
	 * Remove listener from this object's listeners.
	 * @param listener Listener to remove.
	 * @return Whether the listener was removed.
	 */
	@Override
	public boolean removeListener(PositionListener listener) {
		return session.removeListener(listener);
	}

	@Override
	public void addListener(PositionListener listener) {
		session.addListener(listener);
	}
	
	@Override
	public List<PositionListener> getListeners() {
		return session.getListeners();
	}
	
	/**
	 * Get the position data of this navigator, if available.
	 * @return This navigator's position, {@code null} if none is available.
	 */
	@Override
	public Position3D getPosition() {
		if (isRunning()) {
			Position3D result = session.getPosition();
			if (result != null)
				return new Position3D(result);
			if (currentPosition == null)
			{
				if (lastKnownPosition != null)
				{
					lastKnownPosition.valid = false;
					currentPosition = lastKnownPosition;
					if (AbstractRpLocator.debugMode)
					{
						currentPosition = defaultPosition;
						currentPosition.status = Status.current();
					}
				}
				else
				{
					currentPosition = defaultPosition;
					currentPosition.status = Status.current();
				}
			}
			result = new Position3D(currentPosition);
			return result;
		} else {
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
		dispatcher = ComponentKeys.getOrCreateKind((strings[31] + actualId).hashCode(), KeyKind.NAVIGATOR);
		dispatcher.setName(strings[28]);
		dispatcher.setType(strings[29]);
		dispatcher.setId(actualId);
		dispatcher.setLabel(strings[28]);
		return true;
	}

	@Override
	protected void awaitStop(long millis) {
		Thread thread = worker;
		if (thread != null) {
			try {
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
		Configuration2.addValue(strings[13], strings[21], new StrategyConfigListener(this));
		Configuration2.addValue(strings[15], strings[16], new ReloadingConfigListener(this));
		Configuration2.addValue(strings[11], strings[19], new CorrectionConfigListener(this));
		Configuration2.addValue(strings[10], strings[12], new TimeoutConfigListener(this));
		listener = new ConfigReloadListener(this);

		Configuration2.addValue(strings[1], "", listener);
		
		defaultPosition.status = Status.current();
		currentPosition = defaultPosition;
		
		// initialize instance
		if (!unregisterConfigs()) {
			status = strings[23];
			log.error(status);
			return false;
		}
		
		navigatorService = (ReferenceMapProvider) ServiceRegistry.lookup(ReferenceMapProvider.class);
		if (navigatorService == null) {
			status = strings[18];
			log.error(status);
			return false;
		}
		
		if (Configuration2.getValue(strings[15], strings[16]).equals(strings[16])) {
			reloader = new PositionReloader();
			reloader.start();
			StartupRegistry builtins = (StartupRegistry) ServiceRegistry.lookup(StartupRegistry.class);
			if (builtins != null) {
				builtins.register(reloader, strings[24]);
			}
		}
		
		// retrieve DevTools
		if (Boolean.parseBoolean(Configuration2.getValue(strings[8], ConfigDefaults.DISABLED))) {
			devTools = DeviceRegistry.getInstance().getDevice(dispatcher.getDeviceId());
			if (debug)
				devTools = (WifiInsNavigator) ServiceRegistry.lookup(WifiInsNavigator.class);
		} else {
			devTools = (WifiInsNavigator) ServiceRegistry.lookup(WifiInsNavigator.class);
		}
		
		if (devTools == null) {
			status = strings[14];
			log.error(status);
			return false;
		}
		
		if (Boolean.valueOf(Configuration2.findValue(strings[22], defaultPathA))) {
			primaryStrategy = new PrimaryPositionSource(this, rdCache, devTools);
			primaryStrategy.initialize();
			activePrimaryStrategy = primaryStrategy;
		}
		if (Boolean.valueOf(Configuration2.findValue(strings[25], defaultPathB))) {
			secondaryStrategy = new SecondaryPositionSource(this, rdCache, devTools);
			secondaryStrategy.initialize();
			activeSecondaryStrategy = secondaryStrategy;
		}
		fallback = new FallbackListener(this, rdCache, devTools);
		fallback.initialize();
		
		if (session == null)
			session = new NavigationSession(this, dispatcher, currentPosition, Status.current(), new ArrayList<PositionListener>());
		
		if ((navigatorUnit = (NavigatorUnit) ServiceRegistry.lookup(NavigatorUnit.class)) == null) {
			update((Position3D) null);
			session.start();
		}
		
		positionFilter = PositionFilterRegistry.getInstance().get(strings[9]);
		
		runner = new NavigatorWorker(this);
		
		log.debug(strings[17]);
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
			session.stop();
			session = null;
		}
		if (listener != null) Configuration2.register(strings[1], listener);
		if (reloader != null) {
			StartupRegistry builtins = (StartupRegistry) ServiceRegistry.lookup(StartupRegistry.class);
			if (builtins != null) {
				builtins.unregister(reloader);
			}
			reloader.stop();
		}
		instance = null;
		NavigatorResources.release();
	}

	@Override
	public void reset() {
		currentPosition = defaultPosition;
		referencePoint = null;
		lastKnownPosition = null;
		ReferenceMap refMap = navigatorService.getReferenceMap();
		if (refMap != null) {
			log.info(strings[4]);
			rdCache.load(refMap);
			if (primaryStrategy != null) {
				log.info(strings[7]);
				primaryStrategy.setReferenceMap(refMap);
			}
			if (secondaryStrategy != null) {
				log.info(strings[6]);
				secondaryStrategy.setReferenceMap(refMap);
			}
		}
		if (fallback != null) {
			log.info(strings[5]);
			fallback.handle(null, true);
		}
		if (session != null)
			session.reset(dispatcher, currentPosition, Status.current(), session.getListeners());
		if (devTools != null)
			devTools.reset();
	}
	
	@Override
	protected boolean doActivate()
	{
		Configuration2.hasEntry(strings[15]);
		NavigatorWorker.setStopped(runner, false);
		worker = new Thread(runner, strings[34] + dispatcher.getId());
		worker.start();
		if (navigatorUnit == null && devTools != null && !devTools.isStarted())
			devTools.start();
		if (session != null)
			session.setActive(true);
		return super.doActivate();
	}
	
	@Override
	protected void doDeactivate() {
		NavigatorWorker.setStopped(runner, true);
		worker.interrupt();
		if (navigatorUnit == null && devTools != null) {
			devTools.stop();
		}
		if (session != null)
		{
			session.setActive(false);
		}
		awaitStop(10000L);
		if (fallback != null) {
			fallback.handle(null, true);
		}
	}
	
}
