/*
 * Holds a site's name, latitude, longitude and altitude in the Data base class's key-value store,
 * under four single keys registered when the class loads. Coordinates are boxed into Double on set
 * and unboxed on get, and 0.0 is returned when nothing is stored, so an unset coordinate looks the
 * same as one set to 0.0. Equality and hash code are built only from these four values, read
 * through the getters. Instances carry type TYPE_G and their creation time.
 */
package org.cyvadex.ios.nav.data;

import java.util.Objects;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Site-specific data: site name, latitude, longitude and altitude.
 */
public class SiteLocalData extends Data {

    private static final long serialVersionUID = 8760340431609765151L;

    // Logger
    private static final Logger LOG = Logger.getLogger(SiteLocalData.class);

    private static ContentKey latitude;
    private static ContentKey siteName;
    private static ContentKey altitude;
    private static ContentKey longitude;

    static {
        // Keys are requested in the order latitude, longitude, altitude, siteName. A
        // KeyTypeMismatchException is only logged, so the failing key and every later one stay
        // null.
        KeyRegistry registry = KeyRegistry.getInstance();
        try {
            latitude = registry.getOrCreateSingleKey(
                    xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
            longitude = registry.getOrCreateSingleKey(
                    xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
            altitude = registry.getOrCreateSingleKey(
                    xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
            siteName = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")), e);
        }
    }

    /**
     * XORs each char in place with the mask for its index modulo 5 and interns the resulting
     * string.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 81;
                    break;
            }
            byteArray[j] = (char) (byteArray[j] ^ mask);
        }
        return new String(byteArray).intern();
    }

    /**
     * Returns a fresh copy of the literal; a one-char input is also XORed with 0x51.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x51;
        }
        return chars;
    }

    public SiteLocalData() {
        super(DataType.TYPE_G);
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Getter
     *
     * @return value
     */
    public final double getLatitude() {
        // A missing entry gives 0.0 instead of an unboxing NullPointerException. getLongitude and
        // getAltitude follow the same pattern.
        Double value = (Double) getValue(SiteLocalData.latitude);
        if (value != null) {
            return value.doubleValue();
        }
        return 0.0;
    }

    /**
     * Setter
     *
     * @param value
     */
    public final void setLatitude(double value) {
        setValue(latitude, new Double(value));
    }

    /**
     * Setter
     *
     * @param value
     */
    public final void setSiteName(String value) {
        setValue(siteName, value);
    }

    /**
     * Getter
     *
     * @return value
     */
    public final double getLongitude() {
        Double value = (Double) getValue(SiteLocalData.longitude);
        if (value != null) {
            return value.doubleValue();
        }
        return 0.0;
    }

    /**
     * Setter
     *
     * @param value
     */
    public final void setLongitude(double value) {
        setValue(longitude, new Double(value));
    }

    /**
     * Getter
     *
     * @return value
     */
    public final double getAltitude() {
        Double value = (Double) getValue(SiteLocalData.altitude);
        if (value != null) {
            return value.doubleValue();
        }
        return 0.0;
    }

    /**
     * Setter
     *
     * @param value
     */
    public final void setAltitude(double value) {
        setValue(altitude, new Double(value));
    }

    /**
     * Getter
     *
     * @return value
     */
    public final String getSiteName() {
        return (String) getValue(SiteLocalData.siteName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SiteLocalData)) {
            return false;
        }
        SiteLocalData otherPos = (SiteLocalData) obj;
        // Objects.equals lets two null site names match. Double.compare treats NaN as equal to NaN
        // but tells 0.0 apart from -0.0. Base-class state is not compared.
        return ((Objects.equals(this.getSiteName(), otherPos.getSiteName())) &&
                (Double.compare(this.getLatitude(), otherPos.getLatitude()) == 0) &&
                (Double.compare(this.getLongitude(), otherPos.getLongitude()) == 0) &&
                (Double.compare(this.getAltitude(), otherPos.getAltitude()) == 0));
    }

    @Override
    public final int hashCode() {
        // Starts at 1 and folds in each term as hash * 31 + term. The name term is skipped when
        // the name is null, and each coordinate term is added when its static key is non-null.
        // With no name, registered keys and all coordinates at 0.0, each term is 0, so the hash
        // goes 31, then 961, then 29791. Double hash codes agree with Double.compare, so beans
        // that are equal hash alike.
        int hash = 1;
        if (getSiteName() != null) {
            hash = (hash * 31) +
                    this.getSiteName().hashCode();
        }
        if (latitude != null) {
            hash = (hash * 31) +
                    Double.valueOf(this.getLatitude()).hashCode();
        }
        if (longitude != null) {
            hash = (hash * 31) +
                    Double.valueOf(this.getLongitude()).hashCode();
        }
        if (altitude != null) {
            hash = (hash * 31) +
                    Double.valueOf(this.getAltitude()).hashCode();
        }
        return hash;
    }

}
