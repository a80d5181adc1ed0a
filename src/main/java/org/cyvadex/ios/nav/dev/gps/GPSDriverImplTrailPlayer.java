/*
 * Supplies GPS data played back from a trail rather than read from a device. canRegister finds the
 * DataSink through RegistryFacade and attaches an inner observer for both plain data and extended
 * packs; each GPSData that arrives is stored as the latest value and forwarded through
 * dispatchData. getLastData reads that stored value, and isOpen detaches and drops the observer.
 * All the int queries return 0.
 */
package org.cyvadex.ios.nav.dev.gps;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.dev.DataListener;
import org.cyvadex.ios.nav.dev.DataSink;
import org.cyvadex.ios.nav.dev.wlan.WiFiDeviceImplSim;

public class GPSDriverImplTrailPlayer extends GPSDriverImpl {

  /**
   * Holds the latest GPS value under its own lock, shared by the sink callbacks and getLastData.
   */
  class GPSTrailPlayerObserver
    implements DataListener {
    private GPSData latestData;

    public GPSTrailPlayerObserver() {
    }

    /**
     * Returns a new GPSData built from the stored value, or null before any data has arrived.
     */
    public GPSData getLatestData() {
      synchronized (this) {
        if (latestData != null) {
          return new GPSData(latestData);

        } else return null;
      }
    }

    @Override
    public void onData(final Data pObject) {
      // Null data is skipped, so the last stored value stays available.
      if (pObject == null) {
        return;
      }
      synchronized (this) {
        // The cast requires every object reaching onData to be a GPSData; any other type throws
        // ClassCastException.
        latestData = new GPSData((GPSData) pObject);
        // dispatchData runs while the observer lock is held, so a concurrent getLatestData waits
        // until it returns.
        dispatchData(latestData);
      }
    }

    @Override
    public void onExtendedPack(final ExtendedMeasurementPack pObject) {
      // Packs without GPS data leave the latest value unchanged.
      if (pObject.getGpsData() == null) {
        return;
      }
      synchronized (this) {
        latestData = new GPSData(pObject.getGpsData());
        dispatchData(latestData);
      }
    }

  }

  /**
   * Non-null only between canRegister and isOpen; getLastData dereferences it, so it must be
   * called only in that window.
   */
  private GPSTrailPlayerObserver observer;

  @Override
  public final int checkEnabled(long iOpenConn) {
    int result = 0;
    return result;
  }

  @Override
  public final int setMode(long iOpenConn, final int iMode) {
    int result = 0;
    return result;
  }

  @Override
  protected final boolean isOpen(long iOpenConn) {
    // Detaches from the sink if one is registered, then clears the observer in either case.
    final DataSink sink = (DataSink) RegistryFacade.lookup(DataSink.class);
    if (sink != null) {
      sink.detach(observer);
    }
    observer = null;
    boolean condition = false;
    return condition;
  }

  @Override
  protected final boolean canRegister(long iOpenConn, final String stTrailFilePath) {
    final DataSink sink = (DataSink) RegistryFacade.lookup(DataSink.class);
    // Without a sink, the error text from strings[0] is kept in status and logged, and no observer
    // is created.
    if (sink == null) {
      status = strings[0];
      logger.error(status);
      return false;
    }
    observer = new GPSTrailPlayerObserver();
    sink.attach(observer);
    sink.attachWithType(observer, DataType.TYPE_E);
    boolean condition = false;
    return condition;
  }

  @Override
  protected final boolean canAddDevice(long iOpenConn,
          final GPSDeviceConfiguration pConfiguration) {
    return true;
  }

  @Override
  public final DeviceAdapterInfo[] getAdapterInfos() {
    return new DeviceAdapterInfo[]{
      new DeviceAdapterInfo(strings[1], strings[2])
    };
  }

  @Override
  public final int getStatus(long iOpenConn) {
    int result = 0;
    return result;
  }

  @Override
  public final int getProviderState(long iOpenConn) {
    int result = 0;
    return result;
  }

  @Override
  public final int isProviderReady(long iOpenConn) {
    int result = 0;
    return result;
  }

  @Override
  public final GPSData getLastData(final long iOpenConn) {
    return observer.getLatestData();
  }

  private static final String[] strings = new String[3];

  private static final Logger logger;

  static {
    String sL = "";

    String _sL = "";

    // decodes the string table entry by entry
    for (int i = -1, iState = 0; i < 2; ) {
      switch (iState) {
        default:
        case 0:
          sL = "";
          iState = 1;
          break;
        case 1:
          _sL = sL;
          iState = 0;
          i++;
          char[] cChars = _sL.toCharArray();
          int iChars = 0;
          int iLength = cChars.length;
          while (iLength > iChars) {
            char cByte = cChars[iChars];
            switch (iChars % 5) {
              case 0:
                cByte = (char) (cByte ^ '_');
                break;
              case 1:
                cByte = (char) (cByte ^ 'b');
                break;
              case 2:
                cByte = (char) (cByte ^ '/');
                break;
              case 3:
                cByte = (char) (cByte ^ 'G');
                break;
              default:
                cByte = (char) (cByte ^ '\013');
                break;
            }
            cChars[iChars] = cByte;
            iChars++;
          }
          String sDecrypted = new String(cChars);
          _sL = sDecrypted.intern();
          strings[i] = _sL;
          break;
      }
    }
    logger = Logger.getLogger(WiFiDeviceImplSim.class);
  }

}
