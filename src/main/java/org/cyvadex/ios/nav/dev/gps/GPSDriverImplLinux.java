/*
 * Reads GPS data from a serial port that is obtained through ConfigCache and delivers its bytes as
 * events. canRegister builds the port from the device's serial settings and subscribes this driver
 * as its listener; handle then parses each data event line by line with NmeaParser into a fresh
 * GPSData held in lastData. getLastData returns that object, and both methods synchronize on the
 * driver, so a reader never sees an event half applied. Mode, status and provider queries return
 * fixed values without touching the port.
 */
package org.cyvadex.ios.nav.dev.gps;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.cyvadex.ios.common.ConfigCache;
import org.cyvadex.ios.common.Handler2;
import org.cyvadex.ios.common.SerialConstants;
import org.cyvadex.ios.common.SerialEvent;
import org.cyvadex.ios.common.SerialPortConnection;
import org.cyvadex.ios.common.CacheSpec;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.tool.DataRecord;
import org.cyvadex.ios.nav.tool.NmeaParser;

public class GPSDriverImplLinux extends GPSDriverImpl
        implements Handler2 {

  /**
   * Replaced, not updated, on each data event; null until the first event with a buffer arrives.
   */
  private GPSData lastData;
  private final NmeaParser sentenceParser = new NmeaParser();
  private SerialPortConnection serialPort;

  @Override
  public final int checkEnabled(final long iOpenConn) {
    return 1;
  }

  @Override
  public final int setMode(final long iOpenConn, final int iMode) {
    // Echoes the requested mode back without applying it anywhere.
    return iMode;
  }

  @Override
  public synchronized void handle(final SerialEvent pEvent) {
    int flowFlag = GPSDriverImpl.sState;
    // Only events of type 0 are parsed; all others return early and lastData keeps its previous
    // value.
    if (pEvent.getType() != 0) {
      return;
    }
    ByteBuffer pOut = pEvent.getBuffer();
    if (pOut == null) {
      return;
    }
    // A new GPSData per event keeps fields from an earlier event out of this one, and getLastData
    // waits on the same lock until parsing ends.
    lastData = new GPSData();
    String sData = pOut.toString();
    System.out.println(sData);
    StringTokenizer tknlst =
            new StringTokenizer(
                    sData, System.getProperty(strings[0], "\n")
            );
    List lines = new ArrayList();
    if (flowFlag == 0) {
      while (tknlst.hasMoreTokens()) {
        lines.add(tknlst.nextToken());
      }
    } else {
      // with a non-zero control flag the reader keeps waiting for further tokens
      lines.add(tknlst.nextToken());
      while (flowFlag != 0) {
        if (tknlst.hasMoreTokens()) {
          lines.add(tknlst.nextToken());
        }
      }
    }
    for (int i = 0; lines.size() > i; i++) {
      Object stItem = lines.get(i);
      DataRecord pRecord = sentenceParser.parseSentence(
              CharsetCodec.encode((String) stItem));
      // Same mapping as GPSDriverImplJNI: type 1 fills the position fields, type 2 the fix type
      // and geoid height, type 3 the geoid height only.
      switch (pRecord.getType()) {
        case 1:
          lastData.setTime(pRecord.getTimestamp());
          lastData.setLongitude(pRecord.getScalar());
          lastData.setLatHemisphere(pRecord.getLetter());
          lastData.setLatitude(pRecord.getScalar2());
          lastData.setLonHemisphere(pRecord.getLetter2());
          lastData.setSatelliteCount(pRecord.getSmall());
          lastData.setFixQuality(pRecord.getSmall2());
          lastData.setAltitude(pRecord.getRatio());
          lastData.setVdop(pRecord.getRatio2());
          lastData.setPdop(pRecord.getRatio3());
          break;
        case 2:
          lastData.setFixType(pRecord.getCode());
          lastData.setGeoidHeight(pRecord.getLevel2());
          break;
        case 3:
          lastData.setGeoidHeight(pRecord.getLevel2());
          break;
      }
    }
  }

  @Override
  protected boolean isOpen(final long iOpenConn) {
    // No port state is checked; every connection id reports as open.
    return true;
  }

  @Override
  protected boolean canRegister(final long iOpenConn, final String stTTY) {
    int flowFlag = GPSDriverImpl.sState;
    GPSDeviceConfiguration pConfig = getDevice(iOpenConn);
    // Port settings come from the device configuration, with the final CacheSpec argument parsed
    // from SerialConstants.DEFAULT_ZERO.
    SerialPortConnection pSerialCfg = ConfigCache.loadConfig(
            new CacheSpec(stTTY,
                    pConfig.getBaudRate(),
                    pConfig.getDataBits(),
                    pConfig.getStopBits(),
                    pConfig.getParity(),
                    Integer.parseInt(SerialConstants.DEFAULT_ZERO)
            )
    );
    serialPort = pSerialCfg;
    // Registering as a listener is what routes serial events into handle; without it lastData
    // stays null.
    pSerialCfg.addListener(this);
    // A non-zero flow flag flips the shared LifecycleComponent.toggled on each registration, so
    // two registrations restore its earlier value.
    if (flowFlag != 0) {
      LifecycleComponent.toggled = !LifecycleComponent.toggled;
    }
    return true;
  }

  @Override
  protected boolean canAddDevice(long iOpenConn, GPSDeviceConfiguration pConfiguration) {
    return true;
  }

  @Override
  public final DeviceAdapterInfo[] getAdapterInfos() {
    // Builds a new single-element array on each call from the second and third string table
    // entries.
    return new DeviceAdapterInfo[]{
            new DeviceAdapterInfo(strings[1],
                    strings[2])
    };
  }

  @Override
  public final int getStatus(final long iOpenConn) {
    // Status is fixed at 0, while provider state and readiness are fixed at 1.
    return 0;
  }

  @Override
  public final int getProviderState(long iOpenConn) {
    int result = 1;
    return result;
  }

  @Override
  public final int isProviderReady(long iOpenConn) {
    int result = 1;
    return result;
  }

  @Override
  public final synchronized GPSData getLastData(final long iOpenConn) {
    // May return null before the first data event; callers get the same object until the next
    // event replaces it.
    return lastData;
  }

  private static final String[] strings = new String[3];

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
                cByte = (char) (cByte ^ '\n');
                break;
              case 1:
                cByte = (char) (cByte ^ '\013');
                break;
              case 2:
                cByte = (char) (cByte ^ '0');
                break;
              case 3:
                cByte = (char) (cByte ^ '9');
                break;
              default:
                cByte = (char) (cByte ^ 'D');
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
  }
}
