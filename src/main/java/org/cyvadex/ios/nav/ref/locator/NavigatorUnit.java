/*
 * Coordinates position tracking for one navigator: a cache of named locators, a poller thread that
 * computes positions, a refresher thread, a watchdog thread, and two timers set from outside
 * through static accessors. doInitialize must run before most other methods, because it builds the
 * channel key and the poller that the position and listener methods call into. doActivate starts
 * the refresher and watchdog, and doDeactivate stops them under a lock, repeating until none is
 * running. The locators map caches every locator by strategy name; enabledLocators holds the
 * subset currently switched on and is kept in step by addPosition, addPositionWithModel and
 * removePosition.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.ModelRegistry.SiteLookup;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.NavigatorFactory;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Navigator component managing the locators and the threads that refresh and watch positions.
 */
public final class NavigatorUnit extends ManagedComponent implements FilterablePositionSource, LocationContext
{
	/**
	 * Shared instance, set on first use by getNavigator or by the first doInitialize and cleared
	 * in doShutdown; volatile so other threads see each assignment.
	 */
	private static volatile NavigatorUnit instance = null;
	
	/**
	 * The value -1 means the id is read from configuration in configureChannel; only the
	 * no-argument constructor sets it.
	 */
	private final long navigatorId;
	
	private LocatorThread refresher;
	private PositionLocatorThread poller;
	private WatchdogThread watcher;
	private BaseLocator secondaryTimer;
	private FilterablePositionSource activeLocator;
	
	private FilterablePositionSource fallbackLocator;
		
	private BaseLocator primaryTimer;
	
	/**
	 * Each locator returned by findPosition, keyed by strategy name. Nothing removes entries here,
	 * so doShutdown halts all of them, enabled or not.
	 */
	private final Map<String, FilterablePositionSource> locators = new Hashtable<String, FilterablePositionSource>();
	/**
	 * Subset of the cached locators that are switched on, under the same keys. syncActive finds
	 * keys by matching values in locators, so a locator that findPosition never cached cannot
	 * enter this map.
	 */
	private final Map<String, FilterablePositionSource> enabledLocators = new Hashtable<String, FilterablePositionSource>();
	/**
	 * Lock held while deactivating
	 */
	private final Object lock6 = new Object();
	
	/**
	 * Last computed position; getPosition2 replaces a null with initialPosition, and stop resets
	 * it to initialPosition.
	 */
	private Position3D position;
	private final Position3D initialPosition = new Position3D(Site.getNullSite());
	
	// Reference to the internal device
	private WifiInsNavigator device;
	private NavigatorThread monitor = new NavigatorThread(this);

	private ItemKey channel;
	
	static Logger getLog()
	{
		return log;
	}
	private static final Logger log = Logger.getLogger(NavigatorUnit.class);
	
	/**
	 * Registers the default configuration entry and leaves the id at -1, so configureChannel reads
	 * the id from configuration.
	 */
	private NavigatorUnit()
	{
		// initialize default key-value pairs
		loadConfig();
		this.navigatorId = -1;
	}

	/**
	 * Creates a navigator instance for the given id.
	 * @return A new navigator instance.
	 */
	public static NavigatorUnit createForId(long navigatorInstanceId)
	{
		return new NavigatorUnit(navigatorInstanceId);
	}
	
	private NavigatorUnit(long navigatorInstanceId)
	{
		this.navigatorId = navigatorInstanceId;
	}

	/**
	 * Lazily creates the shared instance with id -1 on the first call and returns the same object
	 * afterwards.
	 */
	public static NavigatorUnit getNavigator()
	{
		if( instance==null)
			instance = new NavigatorUnit();
		return instance;
	}
	
	/**
	 * Registers the default configuration value.
	 */
	private void loadConfig()
	{
		Configuration2.addTypedValue( strings[9], strings[10], KeyType.FIRST);
	}
	
	/**
	 * Tests whether any of the refresher/watchdog threads or timers are running
	 * @return true if at least one is running, false otherwise
	 */
	private boolean isRunning()
	{
		// The timer test relies on && binding tighter than ||, so each null check guards only its
		// own timer. A timer counts as running when its isSuspended returns true.
		if( watcher!=null && watcher.isAlive()) return true;
		if( refresher!=null && refresher.isAlive()) return true;
		if( primaryTimer!=null && primaryTimer.isSuspended()||
			secondaryTimer!=null && secondaryTimer.isSuspended())
			return true;
		return false;
	}
	
	/**
	 * Resumes the timers and resets their timeouts to zero.
	 */
	private void resetTimers()
	{
		// Each timer is resumed first and then has its timeout set to 0, and a null timer is
		// skipped.
		if( primaryTimer!=null)
		{
			primaryTimer.resume();
			primaryTimer.setTimeout(0L);
		}
		if( secondaryTimer!=null)
		{
			secondaryTimer.resume();
			secondaryTimer.setTimeout(0L);
		}
	}
	/**
	 * Stops the refresher thread.
	 */
	private void stopRefresher()
	{
		log.debug( strings[4]);
		if( refresher!=null)
		{
			// startRefresher sets this flag to false before start; here it is set to true before
			// the interrupt and the join.
			refresher.active = true;
			try {
				refresher.interrupt();
				// The join waits at most 5000 ms. The reference is dropped even if the thread is
				// still alive, and isRunning then no longer sees that thread.
				refresher.join(5000);
			} 
			catch (InterruptedException e) 
			{
				log.debug( e.getMessage());
			}
			refresher = null;
		}
		log.debug( strings[5]);
	}
	
	/**
	 * Starts running the refresher thread.
	 */
	private void startRefresher()
	{
		log.debug( strings[6]);
		// A new thread is built on every call; doActivate calls this only when no refresher exists
		// or the old one has ended.
		refresher = new LocatorThread( this);
		refresher.active = false;
		refresher.setName( strings[8]);
		refresher.start();
		log.debug( strings[7]);
	}

	static NavigatorThread getMonitor(NavigatorUnit navigatorUnit)
	{
		return navigatorUnit.monitor;
	}

	/**
	 * Default locator, passes through reference to source positions unchanged.
	 */
	@Override
	public Position3D update( Position3D t)
	{
		return t;
	}
	
	/**
	 * Returns the last or default computed position.
	 */
	@Override
	public Position3D compute( Object... elements)
	{
			return getPosition2();
	}

	/**
	 * Walks every cached key whose value is this exact object. setActive true removes the key from
	 * enabledLocators and false adds it: removePosition passes true and addPositionWithModel
	 * passes false. A locator cached under two names is updated under both keys.
	 */
	private void syncActive( FilterablePositionSource newList, boolean setActive)
	{
		Iterator it = locators.keySet().iterator();
		while( it.hasNext())
		{
			String key = (String)it.next();
			if( locators.get( key)==newList)
			{
				// remove the entry, or add it otherwise
				if( setActive)
					enabledLocators.remove( key);
				else
					enabledLocators.put( key, newList);
			}
		}
	}
	
	static void setPosition(NavigatorUnit navigatorUnit,
			Position3D position2) {
		navigatorUnit.position = position2;
		
	}

	/**
	 * Assigns a navigator thread to the given instance.
	 * @param up A navigator thread
	 */
	static void setMonitor( NavigatorUnit navigatorUnit, NavigatorThread up)
	{
		navigatorUnit.monitor = up;
	}

	static void setPrimaryTimer(NavigatorUnit navigatorUnit,
			BaseLocator timer) {
		navigatorUnit.primaryTimer = timer;
		
	}
	
	private boolean configureChannel()
	{
		long navId = navigatorId;
		// With id -1 the id is parsed from configuration. A parse failure, or a configured value
		// of -1, returns false, and doInitialize then fails.
		if( navId==-1)
		{
			try {
				navId = Long.parseLong( Configuration2.getValue( strings[28], strings[23]));
			} catch (NumberFormatException e)
			{
				log.error(strings[26]);
				return false;
			}
			// unrecognized navigator
			if( navId==-1)
				return false;
		}
		
		// The key comes from the hash of a fixed prefix joined with the id, so the same id maps to
		// the same cached key each time.
		channel = ValueCache.getOrCreateKind( (strings[24] + navId).hashCode(), LabelledEnum.KIND_B);
		channel.setPrimary(strings[27]);
		channel.setSecondary( strings[25]);
		channel.setCachedNumber( navId);
		channel.setCachedName( strings[27]);
		return true;
	}

	
	static void setSecondaryTimer(NavigatorUnit navigatorUnit,
			BaseLocator timer) {
		navigatorUnit.secondaryTimer = timer;
		
	}
	static BaseLocator getPrimaryTimer(NavigatorUnit navigatorUnit) {
		return navigatorUnit.primaryTimer;
	}
	static BaseLocator getSecondaryTimer(NavigatorUnit navigatorUnit) {
		return navigatorUnit.secondaryTimer;
	}
	static void resetTimers(NavigatorUnit navigatorUnit) {
		navigatorUnit.resetTimers();
		
	}
	static Object getLock(NavigatorUnit navigatorUnit) {
		return navigatorUnit.lock6;
	}
	
	/**
	 * Returns the current position, taken from the poller or the active locator.
	 * @return The current position.
	 */
	@Override
	public Position3D getPosition2()
	{
		// Three cases: while the poller thread is alive, its computed position; with no active
		// locator, the stored position; otherwise a new copy of the active locator's position. In
		// the first and third cases the result is stored in position and has valid set to false.
		if( position == null)
			position = initialPosition;
		if( poller!=null&& poller.isAlive())
		{
			position = poller.computePosition();
			position.valid = false;
			return position;
		}
		if( activeLocator == null)
			return position;
		position = new Position3D( activeLocator.getPosition2());
		position.valid = false;
		return position;
	}

	@Override
	public FilterablePositionSource findPosition(String strategy)
	{
		FilterablePositionSource locator;
		// A name that is already cached returns its locator. Otherwise the factory result is cast
		// and cached. A ClassCastException yields null, and nothing is cached, so the next call
		// asks the factory again.
		if( locators.containsKey( strategy))
			locator = locators.get( strategy);
    	else
    	{
    		try {
				locator = (FilterablePositionSource)NavigatorFactory.getNavigatorByName( strategy);
				locators.put(strategy, locator);
			} catch (ClassCastException e) {
				locator = null;
			}
    	}
		return locator;
	}
	
	@Override
	public void clearPositions()
	{
		// The active locator is resumed and sent tryActivate, and the reference is then cleared.
		// The locator's entry in enabledLocators is left as it is.
		if( activeLocator!=null)
		{
			// Stop current locator
			log.debug( strings[12] + activeLocator);
			activeLocator.resume();
			activeLocator.tryActivate();
			activeLocator = null;
		}
	}

	@Override
	public void setListeners(List<PositionUpdateListener> locatorList)
	{
		// Resets the poller with the current channel, position and site plus the given listeners;
		// the poller exists only after doInitialize.
		this.poller.reset(channel, getPosition2(), SiteLookup.getCurrentSite(), locatorList);
	}

	@Override
	public void addPosition( FilterablePositionSource input)
	{
		// Null input, or the locator that is already active, is ignored. The loop walks a clone
		// because removePosition changes enabledLocators through syncActive, and Hashtable
		// iterators are fail-fast.
		if(input!=null&& input!=activeLocator)
		{
			Map<String, FilterablePositionSource> cloned = 
						(Map<String, FilterablePositionSource>)
						((Hashtable<String, FilterablePositionSource>)enabledLocators).clone();
			
			for( FilterablePositionSource oldLocator: cloned.values())
			{
				log.debug(strings[2] + oldLocator);				
				// Remove any existing locator
				removePosition( oldLocator);
			}
			input.setListeners(poller.getSources());
			log.debug(strings[1] + input);
			
			// With a null model the listeners just copied from the poller stay in place, and the
			// locator is only started if needed and enabled.
			addPositionWithModel( input, null);
			activeLocator = input;
		}
	}	

	/**
	 * Starts the locator if needed, optionally replaces its listeners with the given model
	 * and adds it to the enabled list.
	 */
	@Override
	public void addPositionWithModel( FilterablePositionSource input, PositionHolder model)
	{
		if( input!=null)
		{
			// The start calls isPaused and save run only when isSuspended reports false.
			if( !input.isSuspended())
			{
				log.debug(strings[11] + input);
				input.isPaused();
				input.save();
			}
			if( model!=null)
			{
				List modelList = input.getListeners();
				// When the model is already the first listener, the method returns here and skips
				// syncActive, so the enabled map is not touched.
				if( modelList!=null && modelList.size()>0 && modelList.get(0)==model)
					return;
				input.setListeners( new ArrayList(Arrays.asList( new PositionHolder[]{ model})));
			}
			syncActive(input, false);
		}
	}

	@Override
	public boolean tryAccept(PositionUpdateListener listener) {
		return poller.addSource( listener);
	}

	@Override
	public List<PositionUpdateListener> getListeners()
	{
		return this.poller.getSources();
	}

	@Override
	public Position3D getPosition()
	{
    	// Unlike getPosition2, this uses the poller whenever it exists, whether or not its thread
    	// is alive.
    	if( !isSuspended())
    		log.debug( strings[3]);
        
        if ( poller!=null)
        {
        	return poller.computePosition();
        }
        return getPosition2();
	}

	@Override
	public void accept( PositionUpdateListener listener) 
	{
		poller.removeSource(listener);
	}

	@Override
	public void removePosition(FilterablePositionSource input)
	{
		if( input!=null)
		{
			log.debug(strings[12] + input);				
			// The locator receives tryActivate and resume and is then removed from enabledLocators
			// under every key it is cached under.
			input.tryActivate();
			input.resume();
			syncActive(input, true);
		}
	}

	@Override
	public void save()
	{
		// The poller is stopped and the active locator told to stop. A new poller then replaces
		// the old one, starting from the current position and keeping the old poller's sources.
		// save assumes a poller already exists.
		tryActivate();
		if( activeLocator!=null)
			activeLocator.tryActivate();
		// restart the poller from the current position
		poller = new PositionLocatorThread( this, channel, getPosition2(), SiteLookup.getCurrentSite(), poller.getSources());
		poller.startLocating();
	}
	
	@Override
	public void tryActivate()
	{
		if( poller!=null)
		{
			poller.stopLocating();
		}
	}

	@Override
	protected boolean doInitialize()
	{
		// Adopts this object as the shared instance only when none exists yet. The channel is
		// configured first because the poller below takes it.
		if( instance==null)
			instance = this;
		if( !configureChannel())
		{
			log.error( strings[31]);
			return false;
		}
		log.warn( strings[0]);
		// A missing device is only logged; the other device calls check for null.
		if( (device = (WifiInsNavigator) RegistryFacade.lookup( WifiInsNavigator.class))==null)
		{
			log.warn( strings[30]);
		}
		// The poller starts with an empty source list and the initial position; startLocating is
		// not called here but in save.
		poller = new PositionLocatorThread( this, channel, initialPosition, SiteLookup.getCurrentSite(), new ArrayList());
		monitor.setName( strings[32]);
		return true;
	}
	
	@Override
	protected void doShutdown() 
	{
		log.debug(strings[33]);
		for( String key: locators.keySet())
		{
			FilterablePositionSource locator = locators.get( key);
			locator.halt();
		}
		instance = null;
		log.debug(strings[34]);
	}

	@Override
	protected boolean doActivate()
	{
		log.warn(strings[0] );
		if( device!=null&&!device.isSuspended())
		{
			device.isPaused();
		}
		// The refresher is restarted only when none exists or the old thread has ended, and
		// refresh then starts the watchdog if it is absent.
		if( refresher==null||!refresher.isAlive())
		{
			startRefresher();
		}
		refresh();
		return true;
	}

	/**
	 * Stops the threads, timers, enabled locators and the device;
	 * repeats while any of the threads or timers still runs.
	 */
	@Override
	protected void doDeactivate() 
	{
		log.debug( strings[19]);
		// Java monitors are reentrant, so the recursive call below takes lock6 again without
		// blocking. The watchdog is stopped first, then the position is captured while the poller
		// may still run, then the refresher, timers, poller, enabled locators and device are
		// stopped in that order.
		synchronized( lock6)
		{
			Iterator<FilterablePositionSource> j;
			log.debug(strings[22]);
			stopWatcher();
			log.debug(strings[13]);
			getPosition2();
			log.debug(strings[14]);
			stopRefresher();
			log.debug(strings[21]);
			resetTimers();
			log.debug(strings[20]);
			tryActivate();
			log.debug(strings[17]);
			j = enabledLocators.values().iterator();
			while( j.hasNext())
			{
				FilterablePositionSource locator = j.next();
				log.debug(strings[18] + locator.getClass().getName());
				locator.tryActivate();
				locator.resume();
				locator.setTimeout(0);
			}
			log.warn( strings[0] );
			if( device!=null)
			{
				device.resume();
				device.setTimeout(10000);
			}
	
			if( isRunning())
			{
				log.debug(strings[16]);
				// Repeats the whole sequence while isRunning still finds a live thread or a
				// suspended timer.
				doDeactivate();
			}
			activeLocator = null;
			active = false;
		}
		log.debug(strings[15]);
	}


	/**
	 * Resets the position, the locators, the poller and the device engines.
	 */
	@Override
	public void stop()
	{
		// The position is reset before the poller is reset, so the poller restarts from
		// initialPosition.
		position = initialPosition;
		if( activeLocator!=null)
			activeLocator.stop();
		if( fallbackLocator!=null)
			fallbackLocator.stop();
		if( poller!=null)
			poller.reset(channel, position, SiteLookup.getCurrentSite(), poller.getSources());
		log.warn( strings[0] );
		if( device!=null)
		{
			device.resetEngines();
		}
	}

	/**
	 * Starts the watchdog thread if it has not been created yet.
	 */
	@Override
	public void refresh()
	{
		// The watchdog is created only once; stopWatcher clears the field, and the next refresh
		// then builds a new one.
		if( watcher==null)
		{
			watcher = new WatchdogThread( this);
			watcher.setName(strings[29]);
			watcher.start();
		}
	}

	/**
	 * Returns the position poller.
	 */
	@Override
	public PositionLocatorThread getHistory() 
	{
		return poller;
	}

	/**
	 * Stops the watchdog thread.
	 */
	public void stopWatcher()
	{
		if( watcher!=null)
		{
			try {
				// The join has no timeout and blocks until the thread ends. If it is interrupted,
				// the field keeps the old thread, and refresh then starts no new one.
				WatchdogThread.setStopRequested(watcher, true);
				watcher.interrupt();
				watcher.join();
				watcher = null;
			} catch (InterruptedException e){ 
				log.debug( e.getMessage());
			}
		}
	}

	@Override
	public ItemKey getState()
	{
		return channel;
	}

	/**
	 * Removes the XOR mask from a string table entry.
	 */
	private static String decode( String masked)
	{
		char[] chars = masked.toCharArray();
		for( int i=0; i<chars.length; i++)
		{
			int pos = i % 5;
			int mask = pos==0 ? 66 : pos==1 ? 1 : pos==2 ? 90 : pos==3 ? 12 : 44;
			chars[i] = (char)(mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Log messages, thread names and configuration keys above are all looked up by index in this
	 * table, so the entries must keep their positions.
	 */
	private static final String[] strings=new String[]{
/* 0 */ decode("")
,/* 1 */ decode("")
,/* 2 */ decode("")
,/* 3 */ decode("")
,/* 4 */ decode("")
,/* 5 */ decode("")
,/* 6 */ decode("")
,/* 7 */ decode("")
,/* 8 */ decode("")
,/* 9 */ decode("")
,/* 10 */ decode("")
,/* 11 */ decode("")
,/* 12 */ decode("")
,/* 13 */ decode("")
,/* 14 */ decode("")
,/* 15 */ decode("")
,/* 16 */ decode("")
,/* 17 */ decode("")
,/* 18 */ decode("")
,/* 19 */ decode("")
,/* 20 */ decode("")
,/* 21 */ decode("")
,/* 22 */ decode("")
,/* 23 */ decode("")
,/* 24 */ decode("")
,/* 25 */ decode("")
,/* 26 */ decode("")
,/* 27 */ decode("")
,/* 28 */ decode("")
,/* 29 */ decode("")
,/* 30 */ decode("")
,/* 31 */ decode("")
,/* 32 */ decode("")
,/* 33 */ decode("")
,/* 34 */ decode("")
};
}
