/*
 * Lazily created singleton DataStore that routes data and listener requests to devices. Each call
 * looks up a device by prefix and numeric id through DeviceFactory. When the device is a
 * MeasurementSource the call is delegated to it. Otherwise a warning is logged, built from
 * STRINGS[2], the prefix, the id and STRINGS[1], and null or false is returned. The logger is set
 * in a static block, and the strings and logger are ready before any instance exists because
 * instances are only made through getInstance.
 */
package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ServiceBase;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.dev.MeasurementSource;

public final class NavDataProvider  extends ServiceBase
                                    implements DataStore {

  /**
   * Set on the first getInstance call and returned unchanged afterwards.
   */
  private static DataStore instance;

  private NavDataProvider() {
    // STRINGS is declared further down, but class initialisation finishes before getInstance can
    // run this constructor, so STRINGS[0] is already filled.
    super(DataStore.class.getName(), STRINGS[0]);
  }

  public static DataStore getInstance() {
    if (instance == null) {
      instance = new NavDataProvider();
    }
    return instance;
  }


  @Override
  public Data getData(String devicePrefix, int deviceId) {
    DeviceInterface dev = DeviceFactory.getDevice(devicePrefix, deviceId);
    // A null device from the factory fails the instanceof test and goes through the logging
    // branch, just like a device of another type.
    return dev instanceof MeasurementSource
        ? ((MeasurementSource) dev).getData()
        : logAndReturnNull(devicePrefix, deviceId);
  }


  @Override
  public synchronized boolean addListener(String devicePrefix, int deviceId, DataListener listener) {
    boolean flag = NavDataProvider.flag;
    DeviceInterface dev = DeviceFactory.getDevice(devicePrefix, deviceId);
    if (dev instanceof MeasurementSource) {
      // What comes back is exactly the device's supports(listener) result.
      return ((MeasurementSource) dev).supports(listener);
    }
    // For prefix "gps" and id 3, the text "gps3" sits between the two table strings.
    log14.warn(STRINGS[2] + devicePrefix + deviceId + STRINGS[1]);
    if (LifecycleComponent.toggled) {
      NavDataProvider.flag = !flag;
    }
    return false;
  }

  @Override
  public boolean removeListener(String devicePrefix, int deviceId, DataListener listener) {
    boolean flag = NavDataProvider.flag;
    DeviceInterface dev = DeviceFactory.getDevice(devicePrefix, deviceId);
    if (dev instanceof MeasurementSource) {
      // What comes back is the device's canHandle(listener) result.
      return ((MeasurementSource) dev).canHandle(listener);
    }
    log14.warn(STRINGS[2] + devicePrefix + deviceId + STRINGS[1]);
    if (flag) {
      LifecycleComponent.toggled = !LifecycleComponent.toggled;
    }
    return false;
  }



  // XOR-encoded texts, decoded once at class load
  private static final String[] STRINGS = {
      decode(""), decode(""), decode("")
  };

  protected final static Logger log14;

  public static boolean flag;
  

  /**
   * Typed as Data so it can be the second branch of the conditional expression in getData.
   */
  private static Data logAndReturnNull(String devicePrefix, int deviceId) {
    log14.warn(STRINGS[2] + devicePrefix + deviceId + STRINGS[1]);
    return null;
  }

  /**
   * Same scheme as the other commands' decoders, with a different five-key sequence.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mod = i % 5;
      chars[i] = (char) ((mod == 0 ? 10 : mod == 1 ? 51 : mod == 2 ? 61 : mod == 3 ? 45 : 90) ^ chars[i]);
    }
    return new String(chars).intern();
  }

  static {
    log14 = Logger.getLogger(NavDataProvider.class);}

}
