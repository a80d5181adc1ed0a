/*
 * Drives a GPS receiver through a native library that is loaded when the class initializes.
 * Connection setup passes the serial settings of the registered device to native init and port
 * configuration, while mode, power and readiness queries forward the connection id to matching
 * native calls. Reading pulls whatever bytes the native port returns, splits them into lines and
 * runs each line through one NmeaParser, folding the records into a single GPSData. The string
 * table and the library name are built by the same character routine in the static block, before
 * any instance method can run.
 */
package org.cyvadex.ios.nav.dev.gps;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.tool.DataRecord;
import org.cyvadex.ios.nav.tool.NmeaParser;

public class GPSDriverImplJNI extends GPSDriverImpl {

    /**
     * Shared by every getLastData call on this driver instance.
     */
    private final NmeaParser sentenceParser;

    public GPSDriverImplJNI() {
        sentenceParser = new NmeaParser();
    }

    @Override
    public final int checkEnabled(long iConnectionID) {
        // Reports the device as enabled for any connection id without asking the native layer.
        return 1;
    }

    /*
    * Sets the power mode of the GPS device.
    */
    @Override
    public final int setMode(long iConnectionID, final int iMode) {
        // The native result is returned unchanged, so its success and failure codes are those of
        // the native library.
        int iSuccess = iSetGPSPowerMode(iConnectionID, iMode);
        return iSuccess;
    }

    /**
     * The four serial port primitives are static natives, callable without a driver instance; the
     * remaining natives are instance methods.
     */
    public static native void iFlushWriteSerialPort(final long iConnectionID);

    public static native int iWriteSerialPort(final long iConnectionID, byte[] bOutBytes);

    public static native byte[] iReadSerialPort(final long iConnectionID);

    public static native void iFlushReadSerialPort(final long iConnectionID);

    private native DeviceAdapterInfo[] iGetGPSAdapterInfos();

    /**
     * Returns a connection handle; canRegister treats any negative value as failure.
     */
    private native long iInit(final String sInDevice, final int iInSpeed,
            final int iInDBits, final int iInSBits, final int iInPbit);

    private native void iShutdown(final long iConnectionID);

    private native boolean iConfigureSerialPort(final long iConnectionID,
            final GPSDeviceConfiguration pConfig);

    private native GPSDeviceConfiguration iReadSerialPortConfiguration(final long iConnectionID);

    private native int iIsGPSOn(final long iConnectionID);

    private native int iGetGPSPowerMode(final long iConnectionID);

    private native int iSetGPSPowerMode(final long iConnectionID, final int iPwrMode);

    @Override
    protected boolean isOpen(long iConnectionID) {
        iShutdown(iConnectionID);
        return true;
    }

    @Override
    protected boolean canRegister(final long iConnectionID, final String sTTY) {
        // A device with no stored configuration fails registration before any native port is
        // opened.
        GPSDeviceConfiguration pConfiguration = getDevice(iConnectionID);
        if (pConfiguration == null) return false;
        // Prints the tty and baud rate to standard output, joined by two entries of the string
        // table.
        System.out.println(strings[2] + sTTY + strings[1] + pConfiguration.getBaudRate());
        // Data bits, stop bits and parity come straight from the configuration; a handle of 0
        // counts as success, and only negative handles fail.
        return iInit(sTTY, pConfiguration.getBaudRate(),
                pConfiguration.getDataBits(),
                pConfiguration.getStopBits(),
                pConfiguration.getParity()) >= 0;
    }

    @Override
    protected final boolean canAddDevice(final long iConnectionID,
            final GPSDeviceConfiguration pConfiguration) {
        // Applies the given configuration to the native port for this connection and passes on the
        // native success flag.
        boolean condition = iConfigureSerialPort(iConnectionID, pConfiguration);
        return condition;
    }

    @Override
    public final DeviceAdapterInfo[] getAdapterInfos() {
        return iGetGPSAdapterInfos();
    }

    @Override
    public final int getStatus(long iConnectionID) {
        int result = 1;
        return result;
    }

    @Override
    public final int getProviderState(long iConnectionID) {
        // Provider state is the native power mode, the same value setMode writes through
        // iSetGPSPowerMode.
        int result = iGetGPSPowerMode(iConnectionID);
        return result;
    }

    @Override
    public final int isProviderReady(long iConnectionID) {
        int result = iIsGPSOn(iConnectionID);
        return result;
    }

    @Override
    public final GPSData getLastData(long iConnectionID) {
        // The flow flag is read once from the superclass state, so a change during this read does
        // not affect the call.
        int flowFlag = GPSDriverImpl.sState;
        byte[] bInBytes = iReadSerialPort(iConnectionID);
        // No bytes from the port means no fix data, and callers get null rather than an empty
        // GPSData.
        if (bInBytes == null) return null;
        GPSData pData = new GPSData();
        String sData = CharsetCodec.decode(bInBytes);
        System.out.println(sData);
        // Lines are split on the separator held in the system property named by strings[0], or on
        // a newline when that property is unset.
        StringTokenizer tknlst =
                new StringTokenizer(
                        sData, System.getProperty(strings[0], "\n"));
        List lines = new ArrayList();
        if (flowFlag == 0)
            while (tknlst.hasMoreTokens()) lines.add(tknlst.nextToken());
        else {
            // with a non-zero control flag the first token is taken before the check
            lines.add(tknlst.nextToken());
            while (tknlst.hasMoreTokens()) lines.add(tknlst.nextToken());
        }
        // Lines are parsed in order and later records overwrite fields set by earlier ones; for
        // example a type 3 line after a type 2 line replaces the geoid height the type 2 line set.
        for (int i = 0; lines.size() > i; i++) {
            Object stItem = lines.get(i);
            DataRecord pRecord = sentenceParser.parseSentence(
                    CharsetCodec.encode((String) stItem));
            // Only record types 1, 2 and 3 change pData; any other type leaves it as it is.
            switch (pRecord.getType()) {
                case 1:
                    pData.setTime(pRecord.getTimestamp());
                    pData.setLongitude(pRecord.getScalar());
                    pData.setLatHemisphere(pRecord.getLetter());
                    pData.setLatitude(pRecord.getScalar2());
                    pData.setLonHemisphere(pRecord.getLetter2());
                    pData.setSatelliteCount(pRecord.getSmall());
                    pData.setFixQuality(pRecord.getSmall2());
                    pData.setAltitude(pRecord.getRatio());
                    pData.setVdop(pRecord.getRatio2());
                    pData.setPdop(pRecord.getRatio3());
                    break;
                case 2:
                    pData.setFixType(pRecord.getCode());
                    pData.setGeoidHeight(pRecord.getLevel2());
                    break;
                case 3:
                    pData.setGeoidHeight(pRecord.getLevel2());
                    break;
            }
        }
        return pData;
    }

    // decodes an obfuscated string
    private static String decodeChars(char[] charA) {
        int iChars = 0;
        int iLength = charA.length;
        while (iLength > iChars) {
            char cByte = charA[iChars];
            switch (iChars % 5) {
                case 0:
                    cByte = (char) (cByte ^ ';');
                    break;
                case 1:
                    cByte = (char) (cByte ^ 'n');
                    break;
                case 2:
                    cByte = (char) (cByte ^ '5');
                    break;
                case 3:
                    cByte = (char) (cByte ^ 'a');
                    break;
                default:
                    cByte = (char) (cByte ^ '\030');
                    break;
            }
            charA[iChars] = cByte;
            iChars++;
        }
        String sDecrypted = new String(charA);
        return sDecrypted.intern();
    }

    /**
     * A one-char input is first XORed with the key decodeChars uses for index 4, so it passes
     * through two XORs in total; longer inputs are returned unchanged.
     */
    private static char[] stringToChars(String sStr) {
        char[] charArray = sStr.toCharArray();
        if (charArray.length == 1) charArray[0] ^= '\030';
        return charArray;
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
                    char[] cChars = stringToChars(_sL);
                    _sL = decodeChars(cChars);
                    strings[i] = _sL;
                    break;
            }
        }
        // The logger must exist before the library load below, since each of its failure paths
        // logs through it.
        logger = Logger.getLogger(GPSDriverImplJNI.class);
        {
            String libName = "";
            {
                char[] listCC = stringToChars(libName);
                libName = decodeChars(listCC);
            }
            // Load failures are logged as fatal and swallowed, so the class still initializes; the
            // native methods then throw UnsatisfiedLinkError when called.
            try {
                System.loadLibrary(libName);
            } catch (final UnsatisfiedLinkError error) {
                logger.fatal(decodeChars(stringToChars("")), error);
            } catch (final SecurityException error) {
                logger.fatal(decodeChars(stringToChars("")), error);
            } catch (final NullPointerException error) {
                logger.fatal(decodeChars(stringToChars("")), error);
            }
        }
    }
}
