/*
 * Drives an INS unit over a serial port and keeps one SerialPortAccessor per device id in
 * sessions. canRegister opens the port from the device's SerialConfiguration, stores the session
 * and writes sendBuffer. isOpen writes receiveBuffer, logs the result and closes the port. The
 * data getters and drainMeasurements read raw chunks from the stored session and pass any chunk
 * longer than 10 bytes to SensorParser. doInitialize prepares the two buffers, and a session
 * exists only for ids whose port opened.
 */
package org.cyvadex.ios.nav.dev.ins;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.dev.SensorParser;
import org.cyvadex.ios.nav.tool.Reading;
import org.cyvadex.ios.nav.util.serial.SerialPortAccessor;

/**
 * The INS driver for the device in the JNI implementation. <br>
 */
public class INSDriverImplJNI extends INSDriverImpl {
  private final static String[] strings;

    static {
      // This uses the same slot-filling loop as the Android driver's table, with a different key
      // cycle. States -1 through 9 fill the eleven slots, one per pass.
      String[] result= new String[] { "", "", "", "", "", "", "", "", "", "", "" } ;
      int idx = 0, state = -1;
      String current = "";
      while (true) {
        final char[] temp = current.toCharArray();
        for (int i = 0, len = temp.length; len > i; i++) {
          int data;
          switch (i % 5) {
            case 0:
              data = 122;
              break;
            case 1:
              data = 33;
              break;
            case 2:
              data = 95;
              break;
            case 3:
              data = 82;
              break;
            default:
              data = 56;
          }
          temp[i] ^= data;
        }
        final String next = new String(temp).intern();
        switch (state) {
          case -1:
            state = 0;
            result[idx++] = next;
            current = "";
            continue;
          case 0:
            state = 1;
            result[idx++] = next;
            current = "";
            continue;
          case 1:
            state = 2;
            result[idx++] = next;
            current = "";
            continue;
          case 2:
            state = 3;
            result[idx++] = next;
            current = "";
            continue;
          case 3:
            state = 4;
            result[idx++] = next;
            current = "";
            continue;
          case 4:
            state = 5;
            result[idx++] = next;
            current = "";
            continue;
          case 5:
            state = 6;
            result[idx++] = next;
            current = "";
            continue;
          case 6:
            state = 7;
            result[idx++] = next;
            current = "";
            continue;
          case 7:
            state = 8;
            result[idx++] = next;
            current = "";
            continue;
          case 8:
            state = 9;
            result[idx++] = next;
            current = "";
            continue;
          case 9:
            result[idx++] = next;
        }
        break;
      }
      strings = result;
    }

    //Implementation
    private byte sendBuffer[];
    private byte receiveBuffer[];
    /**
     * canRegister fills this only when the port opens with status 1 and disabledFlag is 0. isOpen,
     * the getters and drainMeasurements look up the session by id and expect it to be present.
     */
    private final Map<Long, SerialPortAccessor> sessions = new HashMap<Long, SerialPortAccessor>();

    @Override
    public final int isReady(final long id) {
        // Readiness, connection and state are fixed at 1, 1 and 0, so isIdle also reports 1.
        return 1;
    }

    @Override
    public final int setOption(final long id, final int option) {
        // No options are supported, and -1 makes supportsChannel return false.
        return -1;
    }

    @Override
    protected final boolean isOpen(final long id) {
      // disabledFlag is read once, so the whole call acts on a single value.
      int flag = disabledFlag ;
      final String portName = getDevice(id).getPortName();
      // The write result is logged together with the decoded receiveBuffer.
      int iss = sessions.get(id).writePort(portName, receiveBuffer);
      logger.info(strings[5] + CharsetCodec.decode(receiveBuffer) + strings[6] + iss + "");
      // Success needs closePort to return 1 and the flag to be 0. When the flag is nonzero,
      // LifecycleComponent.toggled is flipped and the call fails with the same status as a failed
      // close.
      if (sessions.get(id).closePort(portName) == 1) {
        logger.info(strings[4] + portName);
        if (flag == 0) {
          return true;
        }
        LifecycleComponent.toggled ^= true;
      }
      status = strings[3] + portName;
      logger.error(status);
      return false;
    }

    @Override
    protected final boolean canRegister(final long id, final String name) {
        //Establish connection
        final SerialConfiguration conf = getDevice(id);
        if (conf != null) {
            SerialPortAccessor accessor;
            try {
                // A NumberFormatException while creating the accessor fails registration with
                // status strings[10].
                accessor = new SerialPortAccessor();
            } catch (NumberFormatException e) {
                status = strings[10];
                logger.error(status, e);
                return false;
            }
            // The baud rate, data bits, stop bits and parity all come from the stored
            // configuration, and name is the port to open.
            final int conStatus = accessor.openPort(name, conf.getBaudRate(), conf.getDataBits(), conf.getStopBits(),
                                                    conf.getParity());
            // Only status 1 counts as open. Any other value goes into the status message: for
            // example, a result of 0 for port P gives strings[7] + P + strings[8] + 0.
            if (conStatus == 1) {
                logger.info(strings[9] + name);
                if (disabledFlag == 0) {
                    sessions.put(id, accessor);
                    accessor.writePort(name, sendBuffer);
                    return true;
                }
            }
            status = strings[7] + name + strings[8] + conStatus + "";
            logger.error(status);
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected final boolean canAddDevice(final long id, final SerialConfiguration configuration) {
        return true;
    }

    @Override
    public final DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(strings[0], strings[1])};
    }

    @Override
    public final int isConnected(final long id) {
        return 1;
    }

    @Override
    public final int getState(final long id) {
        return 0;
    }

    @Override
    public final int isIdle(final long id) {
        return (getState(id) == 0) ? 1 : 0;
    }

    @Override
    protected final boolean doInitialize() {
        try {
            // Both buffers use the charset named by strings[2]. If that charset is unsupported,
            // CharsetCodec.encode supplies them instead, and initialization still returns true.
            sendBuffer = "".getBytes(strings[2]);
            receiveBuffer = "".getBytes(strings[2]);
        } catch (UnsupportedEncodingException uee) {
            logger.warn(uee);
            sendBuffer = CharsetCodec.encode("");
            receiveBuffer = CharsetCodec.encode("");
        }
        return true;
    }

    @Override
    public final GyroData getGyroData(final long id) {
        // Each getter makes its own readPort call and parses only chunks longer than 10 bytes. A
        // null read or one of 10 bytes or fewer yields null.
        final String portName = getDevice(id).getPortName();
        final byte[] source = sessions.get(id).readPort(portName);
        if ((source != null) && (source.length > 10)) {
            return SensorParser.parseGyro(source);
        } else {
            return null;
        }
    }

    @Override
    public final AccelerationData getAccelerationData(final long id) {
        final String portName = getDevice(id).getPortName();
        final byte[] source = sessions.get(id).readPort(portName);
        if ((source != null) && (source.length > 10)) {
            return SensorParser.parseAcceleration(source);
        } else {
            return null;
        }
    }

    @Override
    public final CompassData getCompassData(final long id) {
        final String portName = getDevice(id).getPortName();
        final byte[] source = sessions.get(id).readPort(portName);
        if ((source != null) && (source.length > 10)) {
            return SensorParser.parseCompass(source);
        } else {
            return null;
        }
    }

    @Override
    public final Reading[] drainMeasurements(final long id) {
      // The flag is read once. While it is 0, only the chunk lengths steer the loop.
      int flag = disabledFlag ;
      final List<Reading> collector = new LinkedList<Reading>();
      final String portName = getDevice(id).getPortName();
      //Clear the port
      sessions.get(id).readPort(portName);
      // This is the first chunk kept. Parsing starts only if it is longer than 10 bytes.
      byte[] source = sessions.get(id).readPort(portName);
      int count;
      collect: {
        if (flag != 0 || (source != null && source.length > 10)) {
          do {
            // Each chunk gives one record, and reading continues until readPort returns null or a
            // chunk of 10 bytes or fewer. For example, chunks of 24, 24 and 6 bytes give two
            // Readings.
            collector.add(SensorParser.parseRecord(source));
            source = sessions.get(id).readPort(portName);
            if (source == null) {
              break;
            }
            // With a nonzero flag, the loop leaves after its second read, and count becomes that
            // chunk's length instead of the record count.
            if (flag != 0) {
              count = source.length;
              break collect;
            }
          }
          while (source.length > 10);
        }
        count = collector.size();
      }
      // An empty result returns null, which INSDeviceImpl.fetchMeasurements treats as nothing
      // buffered.
      if (count > 0) {
        return collector.toArray(new Reading[0]);
      }
      // When toggled is set, an empty drain stores the entry value of the flag plus one into
      // disabledFlag.
      if (LifecycleComponent.toggled) {
        flag++;
        disabledFlag = flag;
      }
      return null;
    }
}
