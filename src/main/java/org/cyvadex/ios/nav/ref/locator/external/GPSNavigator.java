/*
 * Supplies positions built from GPS fixes. A fix comes from a navigation session's GPS device, or
 * from a Wi-Fi INS device through a cached or live read, and is turned into a site position.
 * doInitialize must run first: it resolves the connection key, reads the configuration flags,
 * picks the device, registers config listeners and creates the PositionLocatorThread engine that
 * the listener and position methods use. doActivate runs a PositionUpdateLoop worker on its own
 * thread, and doDeactivate stops it and joins it. getPosition, setPosition and update share
 * lastPosition and fallbackPosition: a new fix replaces both, while a missing fix falls back to
 * the last good one marked invalid.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.NavigationSession;
import org.cyvadex.ios.nav.NavigationSessionRegistry;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.dev.DeviceProvider;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.dev.gps.GPSDevice;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSource;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.pos.WeightVector;
import org.cyvadex.ios.nav.ref.locator.NavigatorUnit;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;
import org.cyvadex.ios.nav.ref.locator.rpbased.RpLocatorService;

public final class GPSNavigator extends ManagedComponent implements FilterablePositionSource {
    
    /**
     * Only doActivate increments this, and only while LifecycleComponent.toggled is set. Several
     * branches below take a different path when it is non-zero.
     */
    public static int sequence;
    /**
     * Shared instance, set by getNavigator or by the first doInitialize and cleared by doShutdown.
     */
    private static GPSNavigator instance;
    private final static String[] strings;
    private final static Logger log = Logger.getLogger(GPSNavigator.class);
  
    private NamedSource gpsDataKey;
    /**
     * A value of -1 makes initConnection read the connection id from configuration instead of
     * using this one.
     */
    private final long navigatorId;
    private PositionUpdateLoop worker;
    private PositionLocatorThread engine;
    private PositionSource listener;
    private NavigatorUnit unit;
    /**
     * Most recent position passed to the engine. stop replaces it with sitePosition.
     */
    private Position3D lastPosition;
    /**
     * Last good fix. When a read fails, it is reused with valid set to false.
     */
    private Position3D fallbackPosition;
    /**
     * When set, the Wi-Fi path reads through device.tryDeactivate instead of getGpsData.
     */
    private boolean fromCache;
    /**
     * The polling interval is one second by default, and other classes change it only through the
     * static setter below.
     */
    private long intervalMillis = 1000L;
    /**
     * Filters altitude values in fromGpsData. doShutdown removes its configuration registration.
     */
    private final CorrectionCurve filter = new CorrectionCurve(this);
    
    /**
     * When true, fixes come from the session GPS device, and doInitialize looks up no Wi-Fi
     * device.
     */
    private boolean useGpsDevice;
    /**
     * Placeholder on the null site, used when no fix or fallback is known. update treats a
     * position on this site as no result.
     */
    private final Position3D sitePosition = new Position3D(Site.getNullSite());
    private ItemKey connection;
    private Thread thread;
    private WifiInsNavigator device;
    
    /**
     * When false, the z value of each fix is fixed at 1.5.
     */
    private boolean useAltitude;
    private NamedSource estimateKey;
    private NamedSource altitudeKey;
    
    /**
     * Used by getNavigator. The id -1 makes the connection id come from configuration.
     */
    private GPSNavigator() {
      this.navigatorId = -1L;
    }
    
    private GPSNavigator(long id) {
      this.navigatorId = id;
    }
    
    public static GPSNavigator createWithId(long id) {
      return new GPSNavigator(id);
    }
    
    /**
     * Resolves the connection id and builds the cached ItemKey that device reads, the engine and
     * the weight vectors all use. It returns false when the configured id is not a number or is
     * -1, and doInitialize then fails.
     */
    private boolean initConnection() {
      long connectionId = navigatorId;
      if (connectionId == -1L) {
        try {
          String string29 = strings[0];
          String string30 = strings[3];
          String string31 = Configuration2.getValue(string29, string30);
          connectionId = Long.parseLong(string31);
        } catch (NumberFormatException nfe) {
          log.error(strings[1]); return false;
        }
        // A configured id of -1 means that no connection is set.
        if (connectionId == -1L) return false;
      }
      String s = strings[2] + connectionId;
      // The cache entry is found by the hash of a fixed prefix plus the id, so the same id reuses
      // the same cached entry.
      Integer hash = s.hashCode();
      connection = ValueCache.getOrCreateKind(hash, LabelledEnum.KIND_B);
      
      String key4 = strings[5];
      connection.setPrimary(key4);
      String key5 = strings[4];
      connection.setSecondary(key5);
      connection.setCachedNumber(connectionId);
      connection.setCachedName(strings[5]);
      return true;
    }
    
    private float filterValue(float value) {
      return filter.evaluate(value);
    }
    
    /**
     * Turns a raw fix into a Position3D with the filtered altitude and a GPSData copy attached as
     * extras. Null data or zero satellites gives null. In that case fallbackPosition, if present,
     * gets fresh extras with altitude 0 and the raw data.
     */
    private Position3D fromGpsData(GPSData data) {
      if (data == null || data.getSatelliteCount() == 0) {
        if (fallbackPosition != null) {
          fallbackPosition.extras = new ValueStore(fallbackPosition);
          fallbackPosition.extras.put(altitudeKey, 0);
          fallbackPosition.extras.put(gpsDataKey, new GPSData(data));
        }
        return null;
      }
      PositionWGS84 wgs84Position = new PositionWGS84();
      wgs84Position.Latitude = (float) data.getLatitude();
      wgs84Position.Longitude = (float) data.getLongitude();
      // With altitude enabled, z takes the fix's getVdop value. Otherwise it is fixed at 1.5.
      if (useAltitude) {
        wgs84Position.z = data.getVdop();
        if (sequence != 0)
          wgs84Position.z = 1.5f;
      } else {
        wgs84Position.z = 1.5f;
      }
      
      // getPosition3D can reject the coordinates with IllegalArgumentException. The warning is
      // logged and the earlier fallback, which may be null, is returned instead.
      try {
        Position3D retval = wgs84Position.getPosition3D();
        retval.timestamp = System.currentTimeMillis();
        retval.valid = true;
        if (retval != null) {
          retval.extras = new ValueStore(retval);
          // Altitude passes through the correction curve before it is stored; the raw value stays
          // inside the GPSData copy.
          retval.extras.put(altitudeKey, filterValue(data.getAltitude()));
          retval.extras.put(gpsDataKey, new GPSData(data));
        }
        return retval;
      } catch (IllegalArgumentException ex) {
        log.warn(strings[18], ex);
        return fallbackPosition;
      }
    }
    
    /**
     * These static accessors let other classes in this package read and change the navigator's
     * private state.
     */
    static long getIntervalMillis(GPSNavigator gps) {
      return gps.intervalMillis;
    }
    
    static PositionSource getListener(GPSNavigator gpsd) {
      return gpsd.listener;
    }
    
    /**
     * Chooses the source in this order: the session GPS device when useGpsDevice is set, then the
     * Wi-Fi device's cached read when fromCache is set, then its live read. If no session exists
     * for the connection id, it returns null before fromGpsData runs, so the fallback extras are
     * left unchanged.
     */
    private Position3D readPosition() {
      GPSData data;
      if (useGpsDevice) {
        NavigationSession session = NavigationSessionRegistry.getSession(connection.getCachedNumber());
        if (session == null) return null;
        GPSDevice gpsd = (GPSDevice) ((DeviceProvider) session).openDevice(DeviceType.GPS, 0);
        data = (GPSData) gpsd.getData();
      } else if (fromCache) {
        data = device.tryDeactivate();
      }
      else {
        data = device.getGpsData();
      }
      return fromGpsData(data);
    }
    
    static Logger getLog() {
      return log;
    }
    
    /**
     * Creates the shared instance lazily without an id, so its connection id comes from
     * configuration.
     */
    public static GPSNavigator getNavigator() {
      if (instance == null) {
        instance = new GPSNavigator();
      }
      return instance;
    }
    
    static void setIntervalMillis(GPSNavigator gpsd, long interval) {
      gpsd.intervalMillis = interval;
    }
    
    static void setListener(GPSNavigator gpsd, PositionSource provider) {
      gpsd.listener = provider;
    }
    
    static Position3D readPositionFrom(GPSNavigator gpsd) {
      return gpsd.readPosition();
    }
    
    /**
     * Restarts location. It stops the current engine, then builds a new one with the old engine's
     * sources, which are read before the field is replaced, so registered listeners survive. When
     * suspended, the new engine is set to force updates. The engine must already exist, so
     * doInitialize has to run first.
     */
    @Override public void save() {
      tryActivate();
      engine = new PositionLocatorThread(this, connection, lastPosition, ModelRegistry.SiteLookup.getCurrentSite(), engine.getSources());
      if (isSuspended())
        engine.setForceUpdate(true);
      
      engine.startLocating();
      engine.setPosition(lastPosition);
    }
    
    @Override public void tryActivate() {
      if (engine != null) engine.stopLocating();
    }
    
    @Override public ItemKey getState() {
      return connection;
    }
    
    /**
     * The four listener methods delegate to the engine and need doInitialize to have created it.
     */
    @Override public boolean tryAccept(PositionUpdateListener source) {
      return engine.addSource(source);
    }
    
    @Override public void accept(PositionUpdateListener source) {
      engine.removeSource(source);
    }
    
    @Override public List<PositionUpdateListener> getListeners() {
      return engine.getSources();
    }
    
    /**
     * Resets the engine with the given listeners, the current lastPosition and the current site.
     */
    @Override public void setListeners(List<PositionUpdateListener> listeners) {
      engine.reset(connection, lastPosition, ModelRegistry.SiteLookup.getCurrentSite(), listeners);
    }
    
    /**
     * Clearing the shared instance makes a later getNavigator call build a fresh navigator.
     */
    @Override protected void doShutdown() {
      if (engine != null) engine.stopLocating();
      filter.unregisterConfig();
      instance = null;
    }
    
    /**
     * Resolves the connection, reads the device and mode flags, picks the Wi-Fi device unless the
     * session GPS device is used, registers the interval and source listeners and creates the
     * engine. It starts the engine right away only when no NavigatorUnit is registered. Attribute
     * keys are resolved last, so fromGpsData and setPosition rely on this method having finished.
     * It returns false if the connection cannot be resolved or no Wi-Fi device is found.
     */
    @Override protected boolean doInitialize() {
      if (instance == null) instance = this;
      if (!initConnection()) return false;
      
      String property = Configuration2.getValue(strings[9], FlagConstants.DEFAULT_FLAG);
      // parseBoolean gives true only for the text true, in any case. A missing entry falls back to
      // DEFAULT_FLAG.
      useGpsDevice = Boolean.parseBoolean(property);
      
      unit = (NavigatorUnit) RegistryFacade.lookup(NavigatorUnit.class);
      
      final String string10 = strings[10];
      String flag = Configuration2.getValue(string10, FlagConstants.DEFAULT_FLAG);
      boolean embeddedWifi = Boolean.valueOf(flag);
      
      // Only the Wi-Fi path needs a device. With embedded Wi-Fi it comes from RpLocatorService for
      // this connection id, otherwise from the registry.
      if (!useGpsDevice) {
        if (embeddedWifi) {
          device = RpLocatorService.getInstance().getDevice(connection.getCachedNumber());
          if (sequence != 0)
            device = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
        }
        else {
          device = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
        }
        if (device == null)
          return false;
      }
      String s = strings[13];
      String s1 = strings[7];
      // The interval listener is registered before the engine exists. The engine is created with
      // an empty source list and the current lastPosition.
      IntervalConfigListener listener = new IntervalConfigListener(this);
      Configuration2.addValue(s, s1, listener);
      engine = new PositionLocatorThread(this, connection, lastPosition, ModelRegistry.SiteLookup.getCurrentSite(), new ArrayList<PositionUpdateListener>());
      
      if (unit == null) {
        engine.startLocating();
      }
      
      SourceConfigHandler src = new SourceConfigHandler(this);
      String s2 = strings[11];
      String s3 = strings[16];
      Configuration2.addValue(s2, s3, src);
      
      String string8 = strings[8];
      property = Configuration2.getValue(string8, FlagConstants.DEFAULT_FLAG);
      // This flag decides, in readPosition, whether the Wi-Fi device is read through its cached or
      // its live call.
      fromCache = Boolean.parseBoolean(property);
      
      String string14 = strings[14];
      property = Configuration2.getValue(string14, FlagConstants.DEFAULT_FLAG);
      useAltitude = Boolean.parseBoolean(property);
      
      altitudeKey = AttributeRegistry.getInstance().getIndexedKey(strings[15]);
      estimateKey = AttributeRegistry.getInstance().getIndexedKey(strings[17]);
      gpsDataKey = AttributeRegistry.getInstance().getIndexedKey(strings[12]);
      return true;
    }
    
    /**
     * Starts the worker thread before calling the superclass, then makes the engine force updates.
     * device.isPaused is called only on the Wi-Fi path when no NavigatorUnit is registered.
     */
    @Override protected boolean doActivate() {
      int i = sequence;
      worker = new PositionUpdateLoop(this);
      // The stop flag is cleared before the thread starts, so the new loop does not exit at once.
      PositionUpdateLoop.setStopRequested(worker, false);
      thread = new Thread(worker, strings[6]);
      thread.start();
      if (unit == null && !useGpsDevice) if (device != null) device.isPaused();
        
      if (engine != null)
        engine.setForceUpdate(true);
        
        boolean result = super.doActivate();
        if (LifecycleComponent.toggled) sequence = i + 1;
        return result;
    }
    
    /**
     * Sets the stop flag and interrupts the worker so that a sleeping loop wakes, then resumes the
     * Wi-Fi device and turns off forced updates. It waits for the thread to end, but an interrupt
     * during the wait is swallowed and the method returns early. This needs doActivate to have
     * created the thread.
     */
    @Override protected void doDeactivate() {
      PositionUpdateLoop.setStopRequested(worker, true);
      thread.interrupt();
      if (unit == null && !useGpsDevice) if (device != null) device.resume();
        
      
      if (engine != null)
        engine.setForceUpdate(false);
        
        try {
          thread.join();
        } catch (InterruptedException ignored) {}
    }
    
    /**
     * Falls back to the null-site placeholder and drops the fallback. It then resets the engine,
     * the listener and the device so that no old fix stays in use.
     */
    @Override public void stop() {
      lastPosition = sitePosition;
      fallbackPosition = null;
      if (engine != null)
        engine.reset(connection, lastPosition, ModelRegistry.SiteLookup.getCurrentSite(), engine.getSources());        
      if (listener != null)
        listener.reset();        
      if (device != null)
        device.resetEngines();
    }
    
    /**
     * Replaces the fallback with a copy marked invalid and returns that copy. It returns null when
     * no fallback exists.
     */
    @Override public Position3D getPosition2() {
      if (fallbackPosition == null)
        return null;
      fallbackPosition = new Position3D(fallbackPosition);
      fallbackPosition.valid = false;
      return fallbackPosition;
    }
    
    /**
     * The result of the first readPosition is not used, because getPosition does its own read when
     * not suspended. lastPosition is returned only when it lies on a real site; otherwise the
     * result is null.
     */
    @Override public Position3D update(Position3D previous) {
      readPosition();
      Position3D current = getPosition();
      lastPosition = current;
      if (current != null && current.site != Site.getNullSite()) {
        return lastPosition;
      }
      return null;
    }
    
    @Override public Position3D compute(Object[] parameters) {
      return getPosition();
    }
    
    /**
     * While suspended, this reads no device and serves the stored state: lastPosition, else the
     * fallback marked invalid, else sitePosition, each stamped with the current site. When not
     * suspended, it reads a fix, stores it through setPosition and returns a new Position3D built
     * from it. A failed read returns null and leaves lastPosition as it was.
     */
    @Override public Position3D getPosition() {
      if (isSuspended()) {
        if (lastPosition == null) {
          if (fallbackPosition != null) {
            fallbackPosition.valid = false;
            lastPosition = fallbackPosition;
            if (sequence != 0) {
              lastPosition = sitePosition;
            }
          }
          else
            lastPosition = sitePosition;
        }
        lastPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
        return new Position3D(lastPosition);
      }
      else {
        Position3D newPosition = readPosition();
        if (newPosition == null)
          return null;
        setPosition(newPosition);
        return new Position3D(newPosition);
      }
    }
    
    /**
     * A null position makes the fallback, marked invalid, current. A non-null one is stamped with
     * the current site and becomes both lastPosition and fallbackPosition. Any stored position
     * then gets a weight vector giving this connection weight 1.0, and the engine receives it.
     */
    public void setPosition(Position3D position) {
      if (position == null) {
        if (fallbackPosition != null) fallbackPosition.valid = false;
        lastPosition = fallbackPosition;
      }
      if (position != null || sequence != 0) {
        position.site = ModelRegistry.SiteLookup.getCurrentSite();
        // After this, lastPosition and fallbackPosition are the same object, so marking the
        // fallback invalid later also affects lastPosition.
        lastPosition = new Position3D(position);
        fallbackPosition = lastPosition;
      }
      
      if (lastPosition != null) {
        final WeightVector estimates = new WeightVector();
        estimates.setWeight(connection, 1.0f);
        if (lastPosition.extras == null) {
          lastPosition.extras = new ValueStore(lastPosition);
        }
        
        lastPosition.extras.put(estimateKey, estimates);
      }
      // This call is made even when lastPosition is null, for example after null input with no
      // fallback.
      engine.setPosition(lastPosition);
    }
    
    // Decodes the obfuscated string table.
    static {
      String[] data = new String[19];
      String key = "";
      int decodedStrings = 0;
      int x = -1;
      decode: while (true) {
          char[] charArray = key.toCharArray();
          int length = charArray.length;
          for (int i = 0; i < length; ++i) {
              char c = charArray[i];
              char c2 = (char)(c ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? '\u0016' : '\b') : 'U') : 's') : ']'));
              charArray[i] = c2;
          }
          final String s = new String(charArray).intern();
          switch (x) {
              default: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 1;
                  x = 0;
                  continue;
              }
              case 0: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 2;
                  x = 1;
                  continue;
              }
              case 1: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 3;
                  x = 2;
                  continue;
              }
              case 2: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 4;
                  x = 3;
                  continue;
              }
              case 3: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 5;
                  x = 4;
                  continue;
              }
              case 4: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 6;
                  x = 5;
                  continue;
              }
              case 5: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 7;
                  x = 6;
                  continue;
              }
              case 6: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 8;
                  x = 7;
                  continue;
              }
              case 7: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 9;
                  x = 8;
                  continue;
              }
              case 8: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 10;
                  x = 9;
                  continue;
              }
              case 9: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 11;
                  x = 10;
                  continue;
              }
              case 10: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 12;
                  x = 11;
                  continue;
              }
              case 11: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 13;
                  x = 12;
                  continue;
              }
              case 12: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 14;
                  x = 13;
                  continue;
              }
              case 13: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 15;
                  x = 14;
                  continue;
              }
              case 14: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 16;
                  x = 15;
                  continue;
              }
              case 15: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 17;
                  x = 16;
                  continue;
              }
              case 16: {
                  data[decodedStrings] = s;
                  key = "";
                  decodedStrings = 18;
                  x = 17;
                  continue;
              }
              case 17: {
                  data[decodedStrings] = s;
                  strings = data;
                  break decode;
              }
          }
      }
    }
    
}
