/*
 * Talks to a gyroscope over a serial port through SerialPortAccessor, keeping one accessor per
 * device id in sessions. canRegister opens the port named by the configuration string with the
 * device's serial settings and, while eventCount is 0, stores the accessor and writes inBuffer to
 * it. getData reads from that port and passes frames longer than 10 bytes to
 * SensorParser.parseGyro. isOpen writes outBuffer, closes the port and reports the result.
 * doInitialize must run before any of these so that both buffers exist.
 */
package org.cyvadex.ios.nav.dev.gyro;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.dev.SensorParser;
import org.cyvadex.ios.nav.util.serial.SerialPortAccessor;

/**
 * Мульти-сенсорный драйвер
 */
public class GyroDriverImplJNI extends GyroDriverImpl {

    /**
     * Filled only by canRegister; isOpen and getData call get(id) without a check, so they need a
     * session that has already been registered.
     */
    private final Map<Long, SerialPortAccessor> sessions = new HashMap<Long, SerialPortAccessor>();

    /**
     * Payloads encoded in doInitialize with the charset named by strings[8], falling back to
     * CharsetCodec if that charset is unsupported.
     */
    private byte[] inBuffer;

    private byte[] outBuffer;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean canAddDevice(long id, SerialConfiguration configuration) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isOpen(long id) {
        // The counter is sampled before any port I/O, and that sample decides the result after the
        // port is closed.
        int count = eventCount;

        String portName = getDevice(id).getPortName();

        int written = sessions.get(id).writePort(portName, outBuffer);
        // Logs the payload, decoded back to text, together with the number of bytes written.
        log.info(strings[7] + CharsetCodec.decode(outBuffer) + strings[6] + written + "");

        int status = sessions.get(id).closePort(portName);
        boolean res = true;
        // A close status of 1 returns true only when the sampled counter is 0. With a nonzero
        // counter the method flips LifecycleComponent.toggled and takes the error path. Any other
        // status also logs an error and returns false.
        if (status == 1) {
            log.info(strings[4] + portName);

            if (count == 0) {
                return res;
            }
            LifecycleComponent.toggled ^= true;
        }

        this.status = strings[5] + portName;
        log.error(this.status);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(strings[10], strings[9])};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean canRegister(long id, String configuration) {
        final SerialConfiguration mathConfig = getDevice(id);
        // A handle with no configuration returns false without setting a status.
        if (mathConfig != null) {
            SerialPortAccessor accessor;
            try {
                accessor = new SerialPortAccessor();
            } catch (NumberFormatException ex) {
                status = strings[3];
                log.error(status, ex);
                return false;
            }
            int res = accessor.openPort(configuration, mathConfig.getBaudRate(),
                    mathConfig.getDataBits(), mathConfig.getParity(), mathConfig.getStopBits());
            // Example: an open result of 1 with eventCount 0 stores the session, writes inBuffer
            // and returns true. An open result of 1 with a nonzero count, or any other result,
            // builds the error status.
            if (res == 1) {
                log.info(strings[1] + configuration);

                if (eventCount == 0) {
                    sessions.put(id, accessor);
                    accessor.writePort(configuration, inBuffer);
                    return true;
                }
            }

            // The status combines two table entries, the port name and the open result code.
            status = strings[0] + configuration + strings[2] + res + "";
            log.error(status);
            return false;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int isSupported(long id) {
        // Fixed replies: supported 1, accuracy 0, so ready is 1; available 1; and setMode gives -1
        // for every mode.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getAccuracy(long id) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int isReady(long id) {
        return (getAccuracy(id) == 0) ? 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int isAvailable(long id) {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int setMode(long id, int mode) {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean doInitialize() {
        try {
            // strings[8] names the charset passed to String.getBytes; if it is unsupported, the
            // warning is logged and CharsetCodec is used instead.
            inBuffer = "".getBytes(strings[8]);
            outBuffer = "".getBytes(strings[8]);
        } catch (UnsupportedEncodingException e) {
            log.warn(e);
            inBuffer = CharsetCodec.encode("");
            outBuffer = CharsetCodec.encode("");
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final GyroData getData(long id) {
        String portName = getDevice(id).getPortName();
        byte[] data = sessions.get(id).readPort(portName);
        // A null read, or one of 10 bytes or fewer, yields null; for example, 11 bytes are parsed
        // and 10 are not.
        if ((data != null) && (data.length > 10)) {
            return SensorParser.parseGyro(data);
        } else {
            return null;
        }
    }

    /**
     * Обфусцированные строки
     */
    private static final String[] strings;
    static {
        // Fills eleven slots the same way, each character XORed with a constant chosen by its
        // index mod 5. State -1 writes slot 0, states 0 to 9 write slots 1 to 10, and state 9
        // leaves the loop.
        String[] table = new String[11];
        int state = -1;
        int pos = 0;
        String current = "";
        decode:
        do {
            char[] array = current.toCharArray();
            int len = array.length;
            for(int i=0; i<len; i++) {
                int v = array[i];
                switch(i % 5) {
                    case 0: v ^= 28; break;
                    case 1: v ^= 14; break;
                    case 2: v ^= 112; break;
                    case 3: v ^= 118; break;
                    default: v ^= 121;
                }
                array[i] = (char)v;
            }
            String res = (new String(array)).intern();

            switch(state) {
                case 0: {
                    table[pos] = res;
                    current = "";
                    state = 1;
                    pos = 2;
                    break;
                }
                case 1: {
                    table[pos] = res;
                    current = "";
                    state = 2;
                    pos = 3;
                    break;
                }
                case 2: {
                    table[pos] = res;
                    current = "";
                    state = 3;
                    pos = 4;
                    break;
                }
                case 3: {
                    table[pos] = res;
                    current = "";
                    state = 4;
                    pos = 5;
                    break;
                }
                case 4: {
                    table[pos] = res;
                    current = "";
                    state = 5;
                    pos = 6;
                    break;
                }
                case 5: {
                    table[pos] = res;
                    current = "";
                    state = 6;
                    pos = 7;
                    break;
                }
                case 6: {
                    table[pos] = res;
                    current = "";
                    state = 7;
                    pos = 8;
                    break;
                }
                case 7: {
                    table[pos] = res;
                    current = "";
                    state = 8;
                    pos = 9;
                    break;
                }
                case 8: {
                    table[pos] = res;
                    current = "";
                    state = 9;
                    pos = 10;
                    break;
                }
                case 9: {
                    table[pos] = res;
                    break decode;
                }
                default: {
                    table[pos] = res;
                    current = "";
                    state = 0;
                    pos = 1;
                }
            }
        } while (true);
        strings = table;
    }
}
