/*
 * Polls a site location tracker at a set period, feeding it measurements through a dispatcher and
 * handing it the latest GPS and floating fixes that update delivered. update sorts each incoming
 * position by the kind resolved from its weight vector and parks it as pending. The next poll
 * forwards it to the tracker once, and a last-sent reference keeps it from being sent again.
 * computePosition then reads the tracker's position and attaches a weight vector keyed by the keys
 * that resolveKey recorded. doInitialize must succeed first, because it sets up the attribute
 * keys, the polling key and either the sensor subsystem or a data collector.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.SiteLocalData;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.WeightVector;
import org.cyvadex.ios.nav.ref.locator.rpbased.Candidate;
import org.cyvadex.ios.nav.tool.SensorDataCollector;

public final class ReferenceLocator2 extends ReferenceLocator
{
    /** Shared instance of this locator.
     */
    private static ReferenceLocator2 instance;

    /**
     * When set, many methods take extra logging or other branches; several copy it into a local at
     * their start, while the send methods read the field directly.
     */
    public static boolean traceEnabled;

    private final static String[] strings;
    
    /** Logger of this class.
     */
    private static final Logger log;

    static
    {
        // decode the obfuscated string table
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each table entry passes through decode once here, so every entry is interned; entries 7
        // and 8 serve both as lookup values and as lock monitors, and interning gives one shared
        // object wherever the same text is used.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i]);
        log = Logger.getLogger(ReferenceLocator2.class);
    }

    /** Attribute key of the state weight vector.
     */
    private NamedSource stateKey;
    
    /** GPS attribute field index.
     */
    private NamedSource gpsKey;
    
    /** Candidates attribute field index.
     */
    private NamedSource ccKey;
    
    /** Float value attribute field index.
     */
    private NamedSource floatKey;
    
    /** Pending fix state kept locally.
     */
    private Position3D pendingFix;
    
    /** Last used fix state, kept locally.
     */
    private Position3D lastFix;
    
    /** Pending GPS fix.
     */
    private Position3D pendingGps;
    
    /** Last used GPS fix, kept locally.
     */
    private Position3D lastGps;
    
    /** Data collector attached to the dispatcher when the sensor subsystem is not used.
     */
    private SensorDataCollector worker;
            
    /** <code>True</code> if the sensor subsystem should be used.
     */
    private boolean useSensor;
    
    /** Item key built from the polling period.
     */
    private ItemKey config;
    
    /** Weight key matched by {@link #resolveKey}.
     */
    private ItemKey speedKey;
    
    /** Weight key matched by {@link #resolveKey}.
     */
    private ItemKey errorKey;

    /** Location tracker created for the site.
     */
    private LocatorHost tracker2;
    
    /** Name of the site, used in the location tracker creation.
     */
    private String siteName = strings[6];

    /** <code>True</code> if the asynchronous location handler
     *  is attached to the tracker once it is created.
     */
     private boolean ready;
    
     /** Dispatcher feeding measurements to the tracker.
     */
    private MeasurementDispatcher filter;

    /** Sensor subsystem, looked up when sensors are used.
     */
    private WifiInsNavigator sensor;

    /**
     * XORs each character with a mask chosen by its position modulo 5, so the pattern repeats
     * every five characters, then interns the result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /** Resolves the kind of the state vector from its weight keys.
     *  
     * @param v state vector
     * @return kind of the vector, or <code>null</code> if
     * it cannot be identified.
     */
    private String resolveKey(WeightVector v)
    {

        boolean trace = traceEnabled;

        // Walks the weight keys in map iteration order; the first key whose secondary name matches
        // table entry 8 or entry 7, ignoring case, decides the kind. Entry 8 stores the key as
        // speedKey and entry 7 stores it as errorKey, and computePosition later writes weights
        // under these two keys.
        Iterator<ItemKey> it = v.getWeights().keySet().iterator();
        
        if (trace || it.hasNext())
        {
            do
            {
                ItemKey key = it.next();
                String kind = key.getSecondary();
                String expected = strings[8];
                // In trace mode an entry-7 match does not return here: the loop repeats with
                // expected set to entry 7, so the same key is then also stored as speedKey and
                // entry 8 is returned.
                while (true)
                {
                    if (expected.equalsIgnoreCase(kind))
                    {
                        speedKey = key;
                        return strings[8];
                    }
                    if (!strings[7].equalsIgnoreCase(kind))
                        break;
                    errorKey = key;
                    expected = strings[7];
                    if (!trace)
                        return expected;
                }
            }
            while (it.hasNext());
        }

        // If no key matches, or the weight map is empty outside trace mode, the result is null,
        // which update rejects as an unknown kind.
        return null;
        
    }
    
    /** Returns global processor instance.
     */
    public static ReferenceLocator2 getInstance()
    {
        // Created on the first call with the default constructor, so its period comes from
        // configuration.
        if(instance == null)
            instance = new ReferenceLocator2();
        return instance;
    }

    /** Creates the processor with the non-standard polling period.
     * @param period polling period in milliseconds.
     * 
     * @return processor with the specified polling period.
     */
    public static ReferenceLocator2 create(final long period)
    {
        // Each call builds a new locator and leaves the shared instance untouched.
        ReferenceLocator2 locator2 = new ReferenceLocator2(period);
        return locator2;
    }

    /** Returns the location tracker of the locator.
     *  
     * @param locator locator to get the tracker from
     * @return location tracker, or <code>null</code>
     */
    public static LocatorHost getThread(ReferenceLocator2 locator) {
        return locator.tracker2;
    }

    /** Changes the polling period of the processor.
     *  
     * @param locator processor reference to alter
     * @param period new polling period
     */
    public static void setPeriod(ReferenceLocator2 locator, long period) {
        // Writes pollPeriod, which runTask reads on every iteration; interval, which loadConfig
        // uses, is left unchanged.
        locator.pollPeriod = period;
    }

    /** Sets the site name to be used when creating the tracker.
     *  
     * @param locator locator to alter
     * @param siteName new site name
     */
    public static void setSiteName(ReferenceLocator2 locator, String siteName) {
        // Takes effect only before the tracker exists, because poll reads the name only when it
        // creates the tracker.
        locator.siteName = siteName;
    }

    /** Replaces the location tracker of the locator.
     *  
     *  @param tracker2 locator to alter
     *  @param tracker new tracker
     */
    public static void setTracker(ReferenceLocator2 tracker2, LocatorHost tracker) {
        tracker2.tracker2 = tracker;
    }

    /**
     * Must be set before the poll that creates the tracker, since that poll is the only one that
     * registers the tracker with RecordBase.
     */
    public static void setReady(ReferenceLocator2 processor2, boolean status) {
        processor2.ready = status;
    }

    public static boolean isReady(ReferenceLocator2 locator) {
        return locator.ready;
    }

    /** Dispatches current GPS to the tracker's listeners.
     */
    private void sendGpsFix()
    {
        // Same monitor as the GPS branch of update, so parking a position there and consuming it
        // here cannot interleave.
        synchronized (strings[7])
        {
            if (pendingGps != null && pendingGps.extras != null && pendingGps.valid)
            {
                // A pending fix that was already forwarded is not sent again. lastGps is updated
                // before the GPS data is read, so a pending position without data counts as
                // handled and, outside trace mode, is dropped.
                if (lastGps == pendingGps)
                    return;
                else
                    lastGps = pendingGps;

                final GPSData data;
                
                data = (GPSData) pendingGps.extras.get(gpsKey);
                if (data == null)
                {
                    log.debug(strings[9]  + pendingGps.toString());
                    if(!traceEnabled)
                        return;
                }

                log.debug(strings[9] + pendingGps.toString() + strings[10] + data.getAltitude());

                // The wrapper is stamped with the current time and uses the null site; pendingGps
                // is cleared so that only a new update supplies the next fix.
                tracker2.addListener(new GpsFixPosition(data));
                pendingGps = null;
            }
        }
    }

    /** Dispatches the pending floating fix and its support list
     *  to the tracker, unless it was already dispatched.
     */
    private void sendFloatFix()
    {
        synchronized(strings[8])
        {
            if (pendingFix != null && pendingFix.extras != null && pendingFix.valid)
            {
                // Same identity rule as for GPS: lastFix is recorded before the extras are read,
                // so each pending position is handled at most once.
                if (lastFix == pendingFix)
                    return;
                
                lastFix = pendingFix;
                
                Candidate[] ccs = (Candidate[]) pendingFix.extras.get(ccKey);
                Float f = (Float) pendingFix.extras.get(floatKey);
                
                // The fix is forwarded as a TrackSample only when a float value is attached, and
                // only then is pendingFix cleared; otherwise it stays pending, but lastFix stops
                // it from being resent.
                if (f != null)
                {
                    log.debug(strings[30] + pendingFix.toString() + strings[31] + f.floatValue());
                    tracker2.addListener(new TrackSample(pendingFix, f.floatValue()));
                    pendingFix = null;
                }
                if (f == null || traceEnabled)
                    log.debug(strings[30] + pendingFix.toString());
                
                // The candidate set is forwarded whenever it is present, whether or not a float
                // value was attached.
                if (ccs != null)
                {
                    log.debug(strings[29] + ccs.length);
                    tracker2.addListener(new ReferenceSet(ccs));
                }
            }
        }
    }

    private ReferenceLocator2()
    {
        // -1 tells loadConfig to read the period from configuration.
        interval = -1L;
    }

    private ReferenceLocator2(long period)
    {
        // A caller-supplied period skips the configuration lookup in loadConfig, so the period
        // check there cannot fail.
        interval = period;
    }

    private void poll()
    {
        
        boolean trace = traceEnabled;
        
        // The tracker is created from the site name on first use; if the factory returns null,
        // nothing else runs and the next poll tries again.
        if (tracker2 == null)
        {
            tracker2 = LocatorFactory.createByName(siteName);

            // if tracker wasn't created
            if (tracker2 == null)
                return;
            
            log.debug(strings[28] + siteName + strings[27]);
            filter = new MeasurementDispatcher(tracker2);
            // With sensors enabled the dispatcher is bound to the sensor device, and a failure is
            // only logged; in trace mode the collector is then tried as a fallback. Without
            // sensors the collector is the source.
            if (useSensor && !filter.setDevice(sensor))
            {
                log.debug(strings[26]);
                if (trace && !filter.setToolSource(worker))
                    log.debug(strings[26]);
            }
            else if (!useSensor && !filter.setToolSource(worker))
            {
                log.debug(strings[26]);
            }
            
            // When not ready, the creating poll also skips registration, and no later poll repeats
            // it because tracker2 is then non-null.
            if(!ready)
                return;
            
            tracker2.register(RecordBase.getInstance());

            log.debug(strings[25]);
            // Outside trace mode the poll that creates the tracker does not dispatch; the first
            // dispatch happens on the next poll.
            if(!trace)
                return;
        }

        // New measurements are dispatched first, then the pending GPS and floating fixes are
        // forwarded, and then the tracker is started.
        filter.dispatch();
        sendGpsFix();
        sendFloatFix();
        tracker2.start();
       
    }

    @Override
    protected void runTask() { 

        boolean trace = traceEnabled;

        // an unavailable collector skips the polling loop
        boolean run;
        // A collector that exists but is not ready stops the loop from running at all. In trace
        // mode an existing collector makes the loop run at least once even if stopping is set;
        // otherwise the stopping flag decides.
        if (worker != null && !worker.isReady())
            run = false;
        else if (worker != null && trace)
            run = true;
        else
            run = !stopping;

        if (run)
        {
            // Each iteration polls, computes and publishes the current position, then passes the
            // elapsed time and pollPeriod to sleepBetween; stopping is checked only after a full
            // iteration.
            do
            {
                final long time = Clock.now();
                
                poll();
                
                Position3D position = computePosition();
                
                setCurrentPosition(position);
                
                SleepUtil.sleepBetween(Clock.now() - time, pollPeriod);
            }
            while (!stopping);
        }

        // After the loop the collector is resumed and its timeout cleared, the same first two
        // steps doShutdown takes before halting it.
        if(worker != null)
        {
        	worker.resume();
        	worker.setTimeout(0L);
        }
        
    }

    @Override
    protected Position3D computePosition() {

        boolean trace = traceEnabled;

        Position3D position;
        Float floatValue;
        if(tracker2 != null)
        {
        
            // With no tracker, or no tracker position yet, this iteration has no result.
            position = tracker2.getPosition();

            if(position == null)
                return null;
            
        	floatValue = (Float)position.extras.get(floatKey);
        }
        else
        	return null;
        
        WeightVector vector = new WeightVector();
        
        // The speed weight comes from a tracker lookup and defaults to 0 when absent; trace mode
        // overrides it with 0 even when a value exists. The error weight below follows the same
        // rule.
        Float w = (Float) tracker2.lookup(strings[33]);

        if (w != null)
        {
            vector.setWeight(speedKey, w.floatValue());
            if(trace)
            	vector.setWeight(speedKey, 0.0f);
        }
        else
            vector.setWeight(speedKey, 0.0f);

        w = (Float) tracker2.lookup(strings[36]);
        if (w != null)
        {
            vector.setWeight(errorKey, w.floatValue());
            if(trace)
            	vector.setWeight(errorKey, 0.0f);
        }
        else
            vector.setWeight(errorKey, 0.0f);

        // The vector is stored under stateKey, the same attribute update reads to resolve a
        // position's kind.
        position.extras.put(stateKey, vector);

        // The float value read from the tracker position is included in the log only when present.
        if(floatValue != null)
        {
	        log.debug(strings[32] 
	                + position.toString() 
	                + strings[31]
	                + floatValue.floatValue() 
	                + strings[35]
	                + ((Float)vector.getWeights().get(speedKey)).floatValue() 
	                + strings[38]
	                + ((Float)vector.getWeights().get(errorKey)).floatValue());
	        if(trace)
	        {
	        	log.debug(strings[32] 
		                + position.toString()
		                + strings[35]
		                + ((Float)vector.getWeights().get(speedKey)).floatValue() 
		                + strings[38]
		                + ((Float)vector.getWeights().get(errorKey)).floatValue());
	        }
        	
        }
        else
	        log.debug(strings[32] 
	                + position.toString()
	                + strings[35]
	                + ((Float)vector.getWeights().get(speedKey)).floatValue() 
	                + strings[38]
	                + ((Float)vector.getWeights().get(errorKey)).floatValue());

        // With sensors enabled, the sensor's local position is built on the same site as the
        // result and the distance between the two is logged; the returned position is not changed.
        if(useSensor && sensor != null)
        {
            // compare the fix with the position reported by the sensor subsystem
            ExtendedMeasurementPack data = sensor.unregisterConfigs();
            if (data != null)
            {
                SiteLocalData sensorData = data.getSiteLocalData();
                if (sensorData != null)
                {
                    Position3D p2 = new Position3D((float) sensorData.getLatitude(),
                            (float) sensorData.getLongitude(), (float) sensorData.getAltitude(),
                            position.getSite());
                    p2.valid = true;
                    double distance = position.distance(p2);
                    log.debug(strings[34] + p2.toString() + strings[37] + distance);
                }
            }
        }
                
        return position;
        
    }

    @Override
    public void save()
    {
        restart();
    }

    @Override
    public void tryActivate()
    {
        releaseEngine();
    }
    
    @Override
    protected boolean doInitialize() {
        
        boolean trace = traceEnabled;
        
        boolean success;
        // Nothing below runs unless the inherited initialization succeeds.
        if ((success = super.doInitialize()))
        {

            // Attribute keys used by update, the send methods and computePosition are resolved
            // here, so those methods depend on initialization having run.
            stateKey = AttributeRegistry.getInstance().getIndexedKey(strings[19]);
            gpsKey = AttributeRegistry.getInstance().getIndexedKey(strings[24]);
            ccKey = AttributeRegistry.getInstance().getIndexedKey(strings[22]);
            floatKey = AttributeRegistry.getInstance().getIndexedKey(strings[13]);
            
            useSensor = Boolean.parseBoolean(Configuration2.getValue(strings[15], FlagConstants.DEFAULT_FLAG));

            // A configured period that is missing or cannot be parsed fails initialization before
            // any listener is registered.
            if (!loadConfig())
            {
                log.error(strings[23]);
                return false;
            }

            registerConfig(strings[16], FlagConstants.DEFAULT_FLAG, new FlagConfigListener2(this));
            registerConfig(strings[21], strings[17], new TimeoutConfigListener2(this));
            // The site-name listener is registered with the current siteName as its default.
            registerConfig(strings[14], siteName, new StringConfigListener(this));
            
            if (useSensor)
            {
                //  local sensor subsystem
                sensor = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
                
                // When the sensor subsystem is found, initialization ends here without a
                // collector, so worker stays null and the runTask loop depends on stopping alone.
                if (sensor != null)
                    return success;

                log.error(strings[20]);
                // A missing sensor fails initialization; in trace mode it goes on to create a
                // collector but still reports failure.
                if (!trace)
                    return false;
                success = false;
            }
            
            worker = new SensorDataCollector();
            
            // An inactive collector fails initialization.
            if(!worker.isActive())
            {
                log.error(strings[18]);
                if(trace)
                    log.error(strings[23]);
                return false;
            }
            
        }        

        return success;
        
    }
    
    @Override
    protected void doShutdown() {

    	// The collector is resumed, its timeout cleared and then halted, all before the inherited
    	// shutdown.
    	if(worker != null)
    	{
	        worker.resume();
	        worker.setTimeout(0L);
	        worker.halt();
    	}
    	
        super.doShutdown();
    }

	@Override
	public void onStopped() {
		// Stopping before the tracker exists does nothing.
		if(tracker2 != null)
		{
			tracker2.stop();
		}
	}

    protected boolean loadConfig()
    {
        
        long value;
        // -1 marks a locator built without an explicit period; for example, a configured value of
        // 250 parses to 250, while text that is not a number, or -1 itself, fails.
        if (interval == -1L)
        {
            try
            {
                String str = Configuration2.getValue(strings[4], strings[0]);
                value = Long.parseLong(str);     
            }
            catch(NumberFormatException nfex)
            {
                log.error(strings[3]);
                return false;
            }
            
            if(value == -1L)
                return false;
        }
        else
            value = interval;

        // The polling key is looked up by the hash of the prefix entry followed by the period; for
        // example, a period of 250 hashes the prefix text with 250 appended, so equal periods pass
        // the same hash. The period and name fields are then written onto that key.
        config = ValueCache.getOrCreateKind(new StringBuilder(strings[5]).append(value).toString().hashCode(), LabelledEnum.KIND_B);
        config.setPrimary(strings[1]);
        config.setSecondary(strings[2]);
        config.setCachedNumber(value);
        config.setCachedName(strings[1]);

        return true;
    }

    static Logger getLogger() {
    	return log; 
    }
    
    @Override
    public Position3D update(final Position3D position)
    {
        // A null position, or one without extras, is returned unchanged; one whose extras lack a
        // state vector is logged and rejected with null.
        if (position == null || position.extras == null)
            return position;

        String key;
        WeightVector v = (WeightVector) position.extras.get(stateKey);
        if (v == null)
        {
            log.error(strings[11]);
            return null;
        }

        // The resolved kind picks the pending slot, each written under the monitor its send method
        // uses; a newer position replaces one that has not been forwarded yet.
        key = resolveKey(v);

        if (strings[8].equals(key))
        {
            synchronized(strings[8])
            {
                pendingFix = position;
            }
        }
        else if (strings[7].equals(key))
        {
            synchronized (strings[7])
            {
                pendingGps = position;
            }
        }
        else
        {
            // An unrecognised kind is logged and rejected with null.
            log.error(strings[12]);
            return null;
        }

        return position;
        
    }

}
