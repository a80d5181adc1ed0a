/*
 * Converts measurement packs to and from a line-oriented text form. serialize writes a
 * start-marker line, then one block for each optional section (GPS, device info, site-local,
 * processing, motion, WLAN, INS) built by the serializeXxx helpers, then an end-marker line.
 * deserialize splits the text into lines and checks both markers. It then lets createPack choose a
 * plain or container pack and dispatches each line on its first field to build the matching data
 * object. WLAN, INS and GSM headers carry a count of following lines, which checkCount bounds
 * against the lines left before the end marker. Every method is static and shares only
 * stringTable, containerTypes and the public guardFlag, which must stay zero for the normal paths.
 */
package org.cyvadex.ios.nav.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.DeviceInfoData;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.GSMData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.data.MFSData;
import org.cyvadex.ios.nav.data.MotionData;
import org.cyvadex.ios.nav.data.ProcessingData;
import org.cyvadex.ios.nav.data.SiteLocalData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack_Container;
import org.cyvadex.ios.nav.dev.MacAddressUtil;
import org.cyvadex.ios.nav.tool.Reading;

/**
 * <p>Implementation of Measurement Pack and Extended Measurement Pack data codec.</p>
 * <p>Format of serialized data can be described using the following grammar:</p>
 * <p><pre>
 * Data := start marker\n
 *          {@linkplain GPSData}?
 *          {@linkplain DeviceInfoData}?
 *          {@linkplain SiteLocalData}?
 *          {@linkplain ProcessingData}?
 *          {@linkplain MotionData}?
 *          {@linkplain WLANData}?
 *          {@linkplain INSData}?
 *          ({@linkplain ExtendedMeasurementPack_Container}, *{@linkplain Data}*)?
 *          end marker\n
 * </pre></p>
 * @see ExtendedMeasurementPack
 * @see #deserialize(String)
 */
public final class MeasurementPackCodec {

    /**
     * <p>Control flag checked in the methods body. Zero selects
     * the normal code paths.</p>
     */
    public static int guardFlag;
    /**
     * <p>Strings used by the codec, decoded when the class is loaded.</p>
     */
    private static final String[] stringTable;
    static {
        // Ten slots are filled in order. outStrId starts at -1, so the default branch writes slot
        // 0 first. Cases 0 to 7 each write the slot held in byteId and advance both counters. Case
        // 8 writes slot 9 and leaves the switch, so the break after it ends the loop.
        final String[] out = new String[10];
        String tmp = "";
        int outStrId = -1;
        int byteId = 0;
        while (true) {
            // Each pass runs the current tmp through the position-keyed XOR below before the
            // switch stores it.
            char[] chArr = tmp.toCharArray();
            {
                int len = chArr.length;
                for (int i = 0; i < len; i++) {
                    char input = (char) chArr[i];
                    // The XOR key depends on the character position modulo 5, cycling through five
                    // fixed keys; applying the same keys a second time gives back the input.
                    switch (i % 5) {
                        case 0:
                            input ^= 22;
                            break;
                        case 1:
                            input ^= 62;
                            break;
                        case 2:
                            input ^= 29;
                            break;
                        case 3:
                            input ^= 109;
                            break;
                        default: input ^= 1; break;
                    }
                    chArr[i] = (char) input;
                    // tmp is rebuilt after every character, so only the value after the last
                    // character reaches the switch.
                    tmp = new String(chArr).intern();
                }
            }
            switch (outStrId) {
                case 0: {
                    out[byteId] = tmp;
                    tmp = "";
                    byteId = 2;
                    outStrId = 1;
                    continue;
                }
                case 1: {
                    out[byteId] = tmp;
                    tmp = "";
                    byteId = 3;
                    outStrId = 2;
                    continue;
                }
                case 2: {
                    out[byteId] = tmp;
                    tmp = "";
                    outStrId = 3;
                    byteId = 4;
                    continue;
                }
                case 3: {
                    out[byteId] = tmp;
                    tmp = "";
                    outStrId = 4;
                    byteId = 5;
                    continue;
                }
                case 4: {
                    out[byteId] = tmp;
                    tmp = "";
                    byteId = 6;
                    outStrId = 5;
                    continue;
                }
                case 5: {
                    out[byteId] = tmp;
                    tmp = "";
                    byteId = 7;
                    outStrId = 6;
                    continue;
                }
                case 6: {
                    out[byteId] = tmp;
                    tmp = "";
                    byteId = 8;
                    outStrId = 7;
                    continue;
                }
                case 7: {
                    out[byteId] = tmp;
                    byteId = 9;
                    tmp = "";
                    outStrId = 8;
                    continue;
                }
                case 8: {
                    out[byteId] = tmp;
                    // Unlike the other cases, this one leaves the switch instead of continuing, so
                    // control reaches the break that ends the while loop.
                    break;
                }
                default: {
                    out[byteId] = tmp;
                    tmp = "";
                    outStrId = 0;
                    byteId = 1;
                    continue;
                }
            }
            break;
        }
        stringTable = out;
    }

    /**
     * <p>Logging object.</p>
     */
    private static final Logger log = Logger.getLogger(MeasurementPackCodec.class);

    /**
     * <p>Types of data value objects, supposed to be serialized
     * within measurement pack container objects.</p>
     */
    private static final Set<String> containerTypes;

    static {
        // Holds exactly four type names. parsePack sends lines whose first field is one of them to
        // parseContainerEntry when not at top level, and createPack uses them to choose the pack
        // class.
        containerTypes = new HashSet<String>(Arrays.asList(DataType.ACCELERATION.toString(),
                DataType.GYRO.toString(),
                DataType.COMPASS.toString(),
                DataType.MFS.toString()));
    }

    /**
     * <p>Separator between the fields of a line.</p>
     */
    private static final String DATA_SEPARATOR = "";

    /**
     * <p>Private constructor to disable object
     * instantiation.</p>
     */
    private MeasurementPackCodec() {
    }

    /**
     * <p>Serializes list of data value objects and returns it as string.</p>
     *
     * @param dataContainer Measurement pack data value objects container
     * @return String
     */
    private static String serializeData(final List<Data> dataContainer) {
        // Returns an empty string, never null, for a null or empty list or when no element
        // produced any output.
        String res = "";
        if ((dataContainer != null) && (!dataContainer.isEmpty())) {
            final StringBuilder result = new StringBuilder();
            for (Data element : dataContainer) {
                // Null entries are skipped silently. Each remaining element is dispatched on its
                // DataType and cast to the matching class, so an element reporting ACCELERATION
                // must really be an AccelerationData or the cast throws.
                if (element != null) {
                    final DataType elementType = element.getDataType();
                    if (elementType.equals(DataType.ACCELERATION)) {
                        result.append(serializeAcceleration((AccelerationData) element));
                    } else if (element.getDataType().equals(DataType.MFS)) {
                        result.append(serializeMfs((MFSData) element));
                    } else if (element.getDataType().equals(DataType.GYRO)) {
                        result.append(serializeGyro((GyroData) element));
                    } else if (element.getDataType().equals(DataType.COMPASS)) {
                        result.append(serializeCompass((CompassData) element));
                    } else {
                        // Any type other than the four container types writes nothing and only
                        // logs a warning with the element's type appended.
                        log.warn(new StringBuilder(stringTable[4]).append(element.getDataType()).toString());
                    }
                }
            }
            if (result.length() > 0) {
                res = result.toString();
            }
        } else {
            // A null or empty list is reported with a warning and yields the empty result.
            log.warn(stringTable[3]);
        }
        return res;
    }

    /**
     * <p>Serializes Data from MEMS accelerometer.</p>
     *
     * @param data AccelerationData
     * @return String
     */
    private static String serializeAcceleration(final AccelerationData data) {
        // One line of type name, timestamp, x, y, z and precision, in the order parseAcceleration
        // reads fields 1 to 5.
        final String result = data.getDataType().toString() + DATA_SEPARATOR
                + data.getTimeStamp() + DATA_SEPARATOR
                + data.getX() + DATA_SEPARATOR
                + data.getY() + DATA_SEPARATOR
                + data.getZ() + DATA_SEPARATOR
                + data.getPrecision() + "\n";
        return result;
    }

    /**
     * <p>Serializes Data from magnetometer.</p>
     *
     * @param data CompassData
     * @return String
     */
    private static String serializeCompass(final CompassData data) {
        // Type name, timestamp, x, y and z, in the order parseCompass reads fields 1 to 4.
        final String result = data.getDataType().toString() + DATA_SEPARATOR
                + data.getTimeStamp() + DATA_SEPARATOR
                + data.getX() + DATA_SEPARATOR
                + data.getY() + DATA_SEPARATOR
                + data.getZ() + "\n";
        return result;
    }

    /**
     * <p>Serializes Device information data.</p>
     *
     * @param data DeviceInfoData
     * @return String
     */
    private static String serializeDeviceInfo(final DeviceInfoData data) {
        String result = "";
        // With guardFlag at zero, a null section yields an empty string and is left out of the
        // pack. The device info line carries only the type tag and no values.
        if ((data != null) || (guardFlag != 0)) {
            result = DataType.DEVICE_INFO.toString() + DATA_SEPARATOR + "\n";
        }
        return result;
    }

    /**
     * <p>Serializes GPS Data.</p>
     *
     * @param data GPSData
     * @return String
     */
    private static String serializeGps(final GPSData data) {
        String result = "";
        if ((data != null) || (guardFlag != 0)) {
            // Fourteen fields, in the order parsePack reads indices 0 to 13. Fix quality and
            // satellite count are written as integers and read back with Byte.parseByte, so they
            // must stay within -128..127.
            result = DataType.GPS.toString() + DATA_SEPARATOR
                    + data.getLatitude() + DATA_SEPARATOR
                    + data.getLatHemisphere() + DATA_SEPARATOR
                    + data.getLongitude() + DATA_SEPARATOR
                    + data.getLonHemisphere() + DATA_SEPARATOR
                    + (int) data.getFixQuality() + DATA_SEPARATOR
                    + (int) data.getSatelliteCount() + DATA_SEPARATOR
                    + data.getHdop() + DATA_SEPARATOR
                    + data.getTime() + DATA_SEPARATOR
                    + data.getFixType() + DATA_SEPARATOR
                    + data.getAltitude() + DATA_SEPARATOR
                    + data.getSpeed() + DATA_SEPARATOR
                    + data.getCourse() + DATA_SEPARATOR
                    + data.getPdop() + "\n";
        }
        return result;
    }

    /**
     * <p>Serializes Data from gyro.</p>
     *
     * @param data GyroData
     * @return String
     */
    private static String serializeGyro(final GyroData data) {
        // Type name, timestamp, three rates and the scalar, in the order parseGyro reads fields 1
        // to 5.
        final String result = data.getDataType().toString() + DATA_SEPARATOR
                + data.getTimeStamp() + DATA_SEPARATOR
                + data.getRateX() + DATA_SEPARATOR
                + data.getRateY() + DATA_SEPARATOR
                + data.getRateZ() + DATA_SEPARATOR
                + data.getScalar() + "\n";
        return result;
    }

    /**
     * <p>Serializes Data from Inertial measurement unit.</p>
     *
     * @param data INSData
     * @return String
     */
    private static String serializeIns(final INSData data) {
        String res = "";
        if ((data != null) || (guardFlag != 0)) {
            final StringBuilder result = new StringBuilder();
            // Header line of type, label, note, mode and sample count. parsePack reads the count
            // from field 4 and checks it against the lines that remain.
            result.append(DataType.INS.toString()).append(DATA_SEPARATOR).
                    append(data.getLabel()).append(DATA_SEPARATOR).
                    append(data.getNote()).append(DATA_SEPARATOR).
                    append(data.getMode()).append(DATA_SEPARATOR).
                    append(data.getCount()).append("\n");
            {
                // Each reading becomes its own line of thirteen values: three means, three
                // variances, three covariances, three accelerations and speed. These match the
                // thirteen floats given to the Reading constructor when parsing.
                final Reading[] readings = data.getSamples();
                final int rn = readings.length;
                int i = 0;
                // With guardFlag at zero this do-while acts as a for loop, so an empty samples
                // array writes the header and no reading lines.
                if ((guardFlag != 0) || (i < rn)) {
                    do {
                        final Reading rec = readings[i];
                        result.append(rec.getMeanX()).append(DATA_SEPARATOR).
                                append(rec.getMeanY()).append(DATA_SEPARATOR).
                                append(rec.getMeanZ()).append(DATA_SEPARATOR).
                                append(rec.getVarX()).append(DATA_SEPARATOR).
                                append(rec.getVarY()).append(DATA_SEPARATOR).
                                append(rec.getVarZ()).append(DATA_SEPARATOR).
                                append(rec.getCovX()).append(DATA_SEPARATOR).
                                append(rec.getCovY()).append(DATA_SEPARATOR).
                                append(rec.getCovZ()).append(DATA_SEPARATOR).
                                append(rec.getAccX()).append(DATA_SEPARATOR).
                                append(rec.getAccY()).append(DATA_SEPARATOR).
                                append(rec.getAccZ()).append(DATA_SEPARATOR).
                                append(rec.getSpeed()).append("\n");
                    } while (++i < rn);
                }
            }
            res = result.toString();
        }
        return res;
    }

    /**
     * <p>Serializes Data from MFS sensor.</p>
     *
     * @param data MFSData
     * @return String
     */
    private static String serializeMfs(final MFSData data) {
        // Type name, timestamp, magnitude and the three positions. parseMfs reads magnitude from
        // field 2 and the positions from fields 3 to 5.
        final String result = data.getDataType().toString() + DATA_SEPARATOR
                + data.getTimeStamp() + DATA_SEPARATOR
                + data.getMagnitude() + DATA_SEPARATOR
                + data.getPosX() + DATA_SEPARATOR
                + data.getPosY() + DATA_SEPARATOR
                + data.getPosZ() + "\n";
        return result;
    }

    /**
     * <p>Serializes Motion data.</p>
     *
     * @param data MotionData
     * @return String
     */
    private static String serializeMotion(final MotionData data) {
        String result = "";
        if ((data != null) || (guardFlag != 0)) {
            // The type tag comes from stringTable[2], the same entry parsePack compares against.
            // That lets the motion line round-trip even though the other sections are tagged with
            // DataType names.
            result = stringTable[2] + DATA_SEPARATOR
                    + data.getFlag() + "\n";
        }
        return result;
    }

    /**
     * <p>Serializes processing state data.</p>
     *
     * @param data ProcessingData
     * @return String
     */
    private static String serializeProcessing(final ProcessingData data) {
        String result = "";
        if ((data != null) || (guardFlag != 0)) {
            // Only the processing code follows the tag; parsePack keeps just the first character
            // of that field.
            result = DataType.PROCESSING.toString() + DATA_SEPARATOR
                    + data.getCode() + "\n";
        }
        return result;
    }

    /**
     * <p>Serializes site local data.</p>
     *
     * @param data SiteLocalData
     * @return String
     */
    private static String serializeSiteLocal(final SiteLocalData data) {
        String result = "";
        if ((data != null) || (guardFlag != 0)) {
            // Latitude, longitude, altitude and site name follow the tag; parsePack reads them as
            // fields 1 to 4, keeping the site name as a string.
            result = DataType.SITE_LOCAL.toString() + DATA_SEPARATOR
                    + data.getLatitude() + DATA_SEPARATOR
                    + data.getLongitude() + DATA_SEPARATOR
                    + data.getAltitude() + DATA_SEPARATOR
                    + data.getSiteName() + "\n";
        }
        return result;
    }

    /**
     * <p>Serializes Data from WLAN scan.</p>
     *
     * @param data WLANData
     * @return String
     */
    private static String serializeWlan(final WLANData data) {
        String res = "";
        if ((data != null) || (guardFlag != 0)) {
            final StringBuilder result = new StringBuilder();
            // The header holds the timestamp and the number of MAC addresses. parsePack uses that
            // number as the count of entry lines that follow.
            result.append(DataType.WLAN.toString()).append(DATA_SEPARATOR).
                    append(data.getTimeStamp()).append(DATA_SEPARATOR).
                    append(data.getMac().length).append("\n");
            {
                int i = 0;
                // Each entry line pairs a MAC address formatted by MacAddressUtil with the RSSI
                // value at the same index, so the RSSI array must be at least as long as the MAC
                // array.
                if ((i < data.getMac().length) || (guardFlag != 0)) {
                    do {
                        result.append(MacAddressUtil.formatMac(data.getMac()[i])).
                                append(DATA_SEPARATOR).
                                append(data.getRssi()[i]).append("\n");
                        i++;
                    } while ((i < data.getMac().length) || (guardFlag != 0));
                }
            }
            res = result.toString();
        }
        return res;
    }

    /**
     * <p>Returns string representation of measurement pack data.</p>
     *
     * @param pack ExtendedMeasurementPack
     * @return String
     */
    public static String serialize(final ExtendedMeasurementPack pack) {
        // Writes the pack as top level, so the additional data list of an
        // ExtendedMeasurementPack_Container is not included.
        return serializePack(pack, true);
    }

    /**
     * <p>Returns string representation of measurement pack data.</p>
     *
     * @param pack        ExtendedMeasurementPack
     * @param topLevelPck <code>false</code> to include the data of a container pack
     * @return String
     */
    private static String serializePack(final ExtendedMeasurementPack pack,
            final boolean topLevelPck) {
        String result = "";
        if ((pack != null) || (guardFlag != 0)) {
            final StringBuilder out = new StringBuilder();
            // The start marker comes first; parsePack rejects any text whose first line differs
            // from stringTable[5].
            out.append(stringTable[5]).append("\n");
            // Sections are appended in a fixed order. Each helper returns an empty string for a
            // null section, so a pack with every section null produces only the two marker lines.
            out.append(serializeGps(pack.getGpsData()));
            out.append(serializeDeviceInfo(pack.getDeviceInfoData()));
            out.append(serializeSiteLocal(pack.getSiteLocalData()));
            out.append(serializeProcessing(pack.getProcessingData()));
            out.append(serializeMotion(pack.getMotionData()));
            out.append(serializeWlan(pack.getWlanData()));
            out.append(serializeIns(pack.getInsData()));
            // Container sensor lines go between the INS block and the end marker, and are written
            // only for a non-top-level call on a container pack.
            if (!topLevelPck && (pack instanceof ExtendedMeasurementPack_Container)) {
                out.append(serializeData(((ExtendedMeasurementPack_Container) pack).getAdditionalDataList()));
            }
            // The end marker closes the pack; parsePack compares the last line against
            // stringTable[6].
            out.append(stringTable[6]).append("\n");
            result = out.toString();
        }
        return result;
    }

    /**
     * <p>Parses measurements pack data in string representation and
     * returns it as object.</p>
     *
     * @param packAsString String
     * @return ExtendedMeasurementPack
     */
    public static ExtendedMeasurementPack deserialize(final String packAsString) {
        // Parses as top level. Acceleration, gyro, compass and MFS lines are then logged as
        // unknown instead of stored, although createPack may still return a container pack.
        return parsePack(packAsString, true);
    }

    /**
     * <p>Parses measurements pack data in string
     * representation and returns it as object.</p>
     *
     * @param packAsString String
     * @param topLevelPck  <code>false</code> to read the data lines of a container pack
     * @return ExtendedMeasurementPack
     */
    private static ExtendedMeasurementPack parsePack(final String packAsString,
            final boolean topLevelPck) {
        // Returns null for null input or when either marker check fails. Malformed numbers
        // propagate as NumberFormatException, and counts out of range propagate as
        // IllegalArgumentException from checkCount.
        ExtendedMeasurementPack result = null;
        if ((packAsString != null)) {
            // StringTokenizer drops empty tokens, so blank lines disappear. An empty string gives
            // no lines, and packLines[0] then throws ArrayIndexOutOfBoundsException.
            String[] packLines = split(packAsString, "\n");
            if (!packLines[0].equals(stringTable[5])) {
                log.error(stringTable[7]);
            } else if (!packLines[packLines.length - 1].equals(stringTable[6])) {
                log.error(stringTable[8]);
            } else {
                // createPack picks the pack class before any line is read, so container entries
                // found later can be added to it.
                result = createPack(packLines);
                {
                    int i = 1;
                    if ((guardFlag != 0) || (i < packLines.length - 1)) {
                        do {
                            final String tmp = packLines[i];
                            final String[] fields = split(tmp, DATA_SEPARATOR);
                            // Dispatch on the first field of each line chooses which section
                            // object is built and stored on the pack.
                            if (fields[0].equals(DataType.GPS.toString())) {
                                final GPSData gps = new GPSData();
                                gps.setLatitude(Double.parseDouble(fields[1]));
                                gps.setLatHemisphere(fields[2].charAt(0));
                                gps.setLongitude(Double.parseDouble(fields[3]));
                                gps.setLonHemisphere(fields[4].charAt(0));
                                gps.setFixQuality(Byte.parseByte(fields[5]));
                                gps.setSatelliteCount(Byte.parseByte(fields[6]));
                                gps.setHdop(Float.parseFloat(fields[7]));
                                gps.setTime(Long.parseLong(fields[8]));
                                gps.setFixType(fields[9].charAt(0));
                                gps.setAltitude(Float.parseFloat(fields[10]));
                                // Speed, course and pdop are read only when present, so a GPS line
                                // ending after altitude at index 10 is still accepted.
                                if (fields.length > 11) {
                                    gps.setSpeed(Float.parseFloat(fields[11]));
                                }
                                if (fields.length > 12) {
                                    gps.setCourse(Float.parseFloat(fields[12]));
                                }
                                if (fields.length > 13) {
                                    gps.setPdop(Float.parseFloat(fields[13]));
                                }
                                result.setGpsData(gps);
                            } else if (fields[0].equals(DataType.DEVICE_INFO.toString())) {
                                // A device info line has no values; only the presence of the
                                // section is recorded.
                                result.setDeviceInfoData(new DeviceInfoData());
                            } else if (fields[0].equals(DataType.SITE_LOCAL.toString())) {
                                final SiteLocalData siteLocal = new SiteLocalData();
                                siteLocal.setLatitude(Double.parseDouble(fields[1]));
                                siteLocal.setLongitude(Double.parseDouble(fields[2]));
                                siteLocal.setAltitude(Double.parseDouble(fields[3]));
                                siteLocal.setSiteName(fields[4]);
                                result.setSiteLocalData(siteLocal);
                            } else if (fields[0].equals(DataType.PROCESSING.toString())) {
                                final ProcessingData procData = new ProcessingData();
                                // Only the first character of the code field is kept.
                                procData.setCode(fields[1].charAt(0));
                                result.setProcessingData(procData);
                            } else if (fields[0].equals(stringTable[2])) {
                                final MotionData motionData = new MotionData();
                                motionData.setFlag(Boolean.parseBoolean(fields[1]));
                                // The motion flag is also copied into the pack's isInMotion field.
                                result.isInMotion = Boolean.parseBoolean(fields[1]);
                                result.setMotionData(motionData);
                            } else if (fields[0].equals(DataType.WLAN.toString())) {
                                final WLANData wlan = new WLANData();
                                wlan.setTimeStamp(Long.parseLong(fields[1]));
                                // The WLAN timestamp is also stored on the pack's timestamp field.
                                result.timestamp = Long.parseLong(fields[1]);
                                final int c = checkCount(Integer.parseInt(fields[2]), packLines.length - 2 - i);
                                long[] macs = new long[c];
                                float[] rss = new float[c];
                                {
                                    int j = 0;
                                    if ((guardFlag != 0) || (j < c)) {
                                        do {
                                            // i is advanced before each read, so it ends on the
                                            // last entry line and the outer i++ moves on to the
                                            // next section.
                                            i++;
                                            final String line = packLines[i];
                                            final String[] wlanLineStr = split(line, DATA_SEPARATOR);
                                            macs[j] = MacAddressUtil.parseMac(wlanLineStr[0]);
                                            rss[j] = Float.parseFloat(wlanLineStr[1]);
                                            j++;
                                        } while (j < c);
                                    }
                                }
                                wlan.setMac(macs);
                                wlan.setRssi(rss);
                                // The RSSI and MAC arrays are also stored on the pack's public
                                // RSSI and MAC fields.
                                result.RSSI = rss;
                                result.MAC = macs;
                                result.timestamp = wlan.getTimeStamp();
                                result.setWlanData(wlan);
                            } else if (fields[0].equals(DataType.INS.toString())) {
                                final INSData ins = new INSData();
                                ins.setLabel(fields[1]);
                                ins.setNote(fields[2]);
                                ins.setMode(Short.parseShort(fields[3]));
                                // Here the available lines are counted from i itself, one more
                                // than for WLAN, because the first reading may share the header
                                // line. Example: five lines with the header at i = 1 allow up to 5
                                // - 1 - 1 = 3 readings.
                                int numReadings = checkCount(Integer.parseInt(fields[4]), packLines.length - 1 - i);
                                // Space is reserved for the checked count before any sample is
                                // added.
                                ins.allocate(numReadings);
                                {
                                    int j = 0;
                                    if ((guardFlag != 0) || (j < numReadings)) {
                                        do {
                                            String[] readingsFields;
                                            // the first reading may follow the header fields on the same line
                                            if (packLines[i].startsWith(stringTable[9])) {
                                                // Moves to the fifth separator, the end of the type,
                                                // label, note, mode and count fields. If one is
                                                // found, the rest of the line is parsed as the first
                                                // reading; otherwise that reading is taken from the
                                                // next line.
                                                int pos = packLines[i].indexOf(DATA_SEPARATOR, 0);
                                                pos = packLines[i].indexOf(DATA_SEPARATOR, pos + 1);
                                                pos = packLines[i].indexOf(DATA_SEPARATOR, pos + 1);
                                                pos = packLines[i].indexOf(DATA_SEPARATOR, pos + 1);
                                                pos = packLines[i].indexOf(DATA_SEPARATOR, pos + 1);
                                                if (pos != -1) {
                                                    readingsFields = split(packLines[i].substring(pos + 1),
                                                            DATA_SEPARATOR);
                                                } else {
                                                    i++;
                                                    readingsFields = split(packLines[i], DATA_SEPARATOR);
                                                }
                                            } else {
                                                readingsFields = split(packLines[i], DATA_SEPARATOR);
                                            }
                                            // Each reading moves i one past the line it was read
                                            // from.
                                            i++;
                                            // The label and note from the INS header, fields 1 and
                                            // 2, are passed into every Reading.
                                            ins.addSample(new Reading(Float.parseFloat(readingsFields[0]),
                                                    Float.parseFloat(readingsFields[1]),
                                                    Float.parseFloat(readingsFields[2]),
                                                    Float.parseFloat(readingsFields[3]),
                                                    Float.parseFloat(readingsFields[4]),
                                                    Float.parseFloat(readingsFields[5]),
                                                    Float.parseFloat(readingsFields[6]),
                                                    Float.parseFloat(readingsFields[7]),
                                                    Float.parseFloat(readingsFields[8]),
                                                    Float.parseFloat(readingsFields[9]),
                                                    Float.parseFloat(readingsFields[10]),
                                                    Float.parseFloat(readingsFields[11]),
                                                    Float.parseFloat(readingsFields[12]),
                                                    fields[1],
                                                    fields[2]));
                                            j++;
                                        } while (j < numReadings);
                                    }
                                }
                                result.setInsData(ins);
                            } else if (fields[0].equals(DataType.GSM.toString())) {
                                final GSMData gsm = new GSMData();
                                // Field 1 holds the cell count and fields 2 to 4 hold the three
                                // ids; each following line gives two integers for putCell.
                                gsm.setIds(Integer.parseInt(fields[2]),
                                        Integer.parseInt(fields[3]),
                                        Integer.parseInt(fields[4]));
                                // Counted like WLAN: only the lines after the header and before
                                // the end marker are available.
                                final int availCells = checkCount(Integer.parseInt(fields[1]), packLines.length - 2 - i);
                                {
                                    int j = 0;
                                    if ((guardFlag != 0) || (j < availCells)) {
                                        do {
                                            i++;
                                            final String[] gsmDataLacData = split(packLines[i], DATA_SEPARATOR);
                                            gsm.putCell(Integer.parseInt(gsmDataLacData[0]),
                                                    Integer.parseInt(gsmDataLacData[1]));
                                            j++;
                                        } while (j < availCells);
                                    }
                                }
                            } else if (!topLevelPck && containerTypes.contains(fields[0])) {
                                // The cast holds because createPack already returned a container
                                // whenever any line's first field is a container type.
                                parseContainerEntry(fields, (ExtendedMeasurementPack_Container) result);
                            } else {
                                // A first field that matches no section is logged with the type
                                // appended and otherwise ignored.
                                log.warn(new StringBuilder(stringTable[1]).append(fields[0]).toString());
                            }
                            // Moves on to the next unread line; the loop stops before the end
                            // marker.
                            i++;
                        } while (i < packLines.length - 1);
                    }
                }
                // After all lines are read, the WLAN timestamp is copied to each of the motion,
                // site-local, GPS, device info and processing sections that exist. Without a WLAN
                // section, their timestamps are left as this method found them.
                final WLANData wlan = result.getWlanData();
                if (wlan != null) {
                    final Data motionData = result.getMotionData();
                    if (motionData != null) {
                        motionData.setTimeStamp(wlan.getTimeStamp());
                    }
                    final Data siteLocalData = result.getSiteLocalData();
                    if (siteLocalData != null) {
                        siteLocalData.setTimeStamp(wlan.getTimeStamp());
                    }
                    final Data gpsData = result.getGpsData();
                    if (gpsData != null) {
                        gpsData.setTimeStamp(wlan.getTimeStamp());
                    }
                    final Data devData = result.getDeviceInfoData();
                    if (devData != null) {
                        devData.setTimeStamp(wlan.getTimeStamp());
                    }
                    final Data prcData = result.getProcessingData();
                    if (prcData != null) {
                        prcData.setTimeStamp(wlan.getTimeStamp());
                    }
                }
            }
        }
        return result;
    }

    /**
     * <p>Returns the entry count read from a pack line if it is not negative
     * and does not exceed the number of lines available for the entries.</p>
     *
     * @param count     Entry count read from the pack
     * @param available Number of lines available for the entries
     * @return int
     */
    private static int checkCount(final int count, final int available) {
        // Example: count 3 with 2 available lines throws; a count of 0 is accepted and yields no
        // entries.
        if ((count < 0) || (count > available)) {
            throw new IllegalArgumentException("Entry count out of range: " + count);
        }
        return count;
    }

    /**
     * <p>Creates measurement pack object. Type of pack
     * object depends on parsed data.</p>
     *
     * @param packLines Array of strings
     * @return ExtendedMeasurementPack
     */
    private static ExtendedMeasurementPack createPack(final String[] packLines) {
        boolean hasExtData = false;
        {
            // Scans every line, markers included. When guardFlag is zero it stops at the first
            // line whose first field is a container type.
            int i = 0;
            if ((guardFlag != 0) || (i < packLines.length)) {
                do {
                    final String tmp = packLines[i];
                    final String[] fields = split(tmp, DATA_SEPARATOR);
                    if (containerTypes.contains(fields[0])) {
                        hasExtData = true;
                        if (guardFlag == 0) {
                            break;
                        }
                    }
                    i++;
                } while (i < packLines.length);
            }
        }
        final ExtendedMeasurementPack tmpPack;
        // Any container type line makes the result an ExtendedMeasurementPack_Container; otherwise
        // a plain ExtendedMeasurementPack is returned.
        if (hasExtData) {
            tmpPack = new ExtendedMeasurementPack_Container();
        } else {
            tmpPack = new ExtendedMeasurementPack();
        }
        return tmpPack;
    }

    /**
     * <p>Appends data object to the data list of the container,
     * or logs a warning if there is no data object.</p>
     *
     * @param data Data
     * @param pack ExtendedMeasurementPack_Container
     */
    private static void addToContainer(final Data data, final ExtendedMeasurementPack_Container pack) {
        // The list is created on first use, so a container that never receives an entry keeps its
        // original list, which may be null.
        if (data != null) {
            List<Data> container = pack.getAdditionalDataList();
            if (container == null) {
                container = new ArrayList<Data>();
                pack.setAdditionalDataList(container);
            }
            container.add(data);
        } else {
            // A null data object is not added; it only causes a warning.
            log.warn(stringTable[0]);
        }
    }

    /**
     * <p>Parses one extended measurement pack data line.</p>
     *
     * @param fields Array of strings
     * @param pack   ExtendedMeasurementPack_Container
     */
    private static void parseContainerEntry(final String[] fields, final ExtendedMeasurementPack_Container pack) {
        // Dispatch on the type tag chooses the parser whose field layout matches the corresponding
        // serializeXxx method.
        if (fields[0].equals(DataType.ACCELERATION.toString())) {
            final Data data = parseAcceleration(fields);
            addToContainer(data, pack);
        } else if (fields[0].equals(DataType.MFS.toString())) {
            final Data data = parseMfs(fields);
            addToContainer(data, pack);
        } else if (fields[0].equals(DataType.GYRO.toString())) {
            final Data data = parseGyro(fields);
            addToContainer(data, pack);
        } else if (fields[0].equals(DataType.COMPASS.toString())) {
            final Data data = parseCompass(fields);
            addToContainer(data, pack);
        } else {
            // An unknown type is logged here and then passed on as null, so addToContainer logs a
            // second warning and adds nothing.
            log.warn(new StringBuilder(stringTable[1]).append(fields[0]).toString());
            final Data data = null;
            addToContainer(data, pack);
        }
    }

    /**
     * <p>Splits input string on array of strings, retrieving fields,
     * separated by separator.</p>
     *
     * @param line      String
     * @param separator String
     * @return Array of strings
     */
    private static String[] split(final String line, final String separator) {
        // StringTokenizer treats every character of separator as a delimiter and skips empty
        // tokens, so repeated separators never produce empty fields.
        final StringTokenizer tokenizer = new StringTokenizer(line, separator);
        final int splitSize = tokenizer.countTokens();
        final String[] fields = new String[splitSize];
        {
            int i = 0;
            // With guardFlag at zero this is a plain for loop filling the array from the token
            // count, so a line with no tokens returns an empty array.
            if ((i < splitSize) || (guardFlag != 0)) {
                do {
                    fields[i] = tokenizer.nextToken();
                    i++;
                } while ((i < splitSize) || (guardFlag != 0));
            }
        }
        return fields;
    }

    /**
     * <p>Creates {@linkplain AccelerationData}
     * object from array of strings.</p>
     *
     * @param fields String[]
     * @return AccelerationData
     */
    private static AccelerationData parseAcceleration(final String[] fields) {
        // Field 5 becomes the fourth constructor argument, matching the precision value
        // serializeAcceleration writes last.
        final long timestamp = Long.parseLong(fields[1]);
        final float x = Float.parseFloat(fields[2]);
        final float y = Float.parseFloat(fields[3]);
        final float z = Float.parseFloat(fields[4]);
        final float a = Float.parseFloat(fields[5]);
        final AccelerationData data = new AccelerationData(x, y, z, a);
        data.setTimeStamp(timestamp);
        return data;
    }

    /**
     * <p>Creates {@linkplain MFSData}
     * object from array of strings.</p>
     *
     * @param fields String[]
     * @return MFSData
     */
    private static MFSData parseMfs(final String[] fields) {
        // The magnitude in field 2 is set after construction, because the constructor takes only
        // the three positions from fields 3 to 5.
        final long timestamp = Long.parseLong(fields[1]);
        final float acc = Float.parseFloat(fields[2]);
        final float x = Float.parseFloat(fields[3]);
        final float y = Float.parseFloat(fields[4]);
        final float z = Float.parseFloat(fields[5]);
        final MFSData data = new MFSData(x, y, z);
        data.setTimeStamp(timestamp);
        data.setMagnitude(acc);
        return data;
    }

    /**
     * <p>Creates {@linkplain GyroData}
     * object from array of strings.</p>
     *
     * @param fields String[]
     * @return GyroData
     */
    private static GyroData parseGyro(final String[] fields) {
        // Fields 2 to 4 are the rates and field 5 is the scalar written last by serializeGyro,
        // passed as the fourth constructor argument.
        final long timestamp = Long.parseLong(fields[1]);
        final float x = Float.parseFloat(fields[2]);
        final float y = Float.parseFloat(fields[3]);
        final float z = Float.parseFloat(fields[4]);
        final float acc = Float.parseFloat(fields[5]);
        final GyroData data = new GyroData(x, y, z, acc);
        data.setTimeStamp(timestamp);
        return data;
    }

    /**
     * <p>Creates {@linkplain CompassData}
     * object from array of strings.</p>
     *
     * @param fields String[]
     * @return CompassData
     */
    private static CompassData parseCompass(final String[] fields) {
        // Only the timestamp and three axes are read; field order matches serializeCompass.
        final long timestamp = Long.parseLong(fields[1]);
        final float x = Float.parseFloat(fields[2]);
        final float y = Float.parseFloat(fields[3]);
        final float z = Float.parseFloat(fields[4]);
        final CompassData data = new CompassData(x, y, z);
        data.setTimeStamp(timestamp);
        return data;
    }
}
