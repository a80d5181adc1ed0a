/*
 * Holds a scan's float samples and their long timestamps in the Data base class's key-value store,
 * under two single keys registered when the class loads. The source device name is kept
 * separately, in a plain instance field. Each setter stores a copy of its array and each getter
 * casts the stored value back. Instances get type TYPE_A, their creation time, and the default
 * device name until one is set.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * RSS scanning data: samples, their timestamps and the source device name.
 */
public class RSSData extends Data {

    private static final long serialVersionUID = -7696044171540186452L;
    /**
     * Static initializers run in textual order, so this name is built before the key block runs.
     * It becomes the starting name of every instance.
     */
    private static final String defaultSourceDeviceName = xorDecode(toDecodableChars(""));
    private static final Logger LOG = Logger.getLogger(RSSData.class);
    private static ContentKey timestamps;
    private static ContentKey samples;

    static {
        // Registers the timestamps key first, then samples. A KeyTypeMismatchException is only
        // logged, leaving the failing key and any later one null.
        KeyRegistry registry = KeyRegistry.getInstance();
        try {
            timestamps = registry.getOrCreateSingleKey(
                    xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
            samples = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")), e);
        }
    }

    /**
     * XORs each char in place using the mask for its index modulo 5 and interns the result.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 34;
                    break;
            }
            byteArray[j] = (char) (byteArray[j] ^ mask);
        }
        return new String(byteArray).intern();
    }

    /**
     * Returns a fresh copy of the literal; only a one-char input is XORed with 0x22 first.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x22;
        }
        return chars;
    }

    /**
     * This field lives outside the key-value store, so getValue and setValue never touch it.
     */
    private String sourceDeviceName;

    public RSSData() {
        super(DataType.TYPE_A);
        setTimeStamp(System.currentTimeMillis());
        this.sourceDeviceName = defaultSourceDeviceName;
    }

    /**
     * @param name
     */
    public final void setSourceDeviceName(String name) {
        // new String gives the bean its own String object. A null name throws
        // NullPointerException.
        sourceDeviceName = new String(name);
    }

    /**
     * Stores a copy of the given samples.
     *
     * @param samples
     */
    public final void setSamples(float[] samples) {
        // Copying keeps later edits to the caller's array out of the stored samples. A null array
        // throws NullPointerException at samples.length.
        float[] values = new float[samples.length];
        System.arraycopy(samples, 0, values, 0, samples.length/* length*/);
        setValue(RSSData.samples, values);
    }

    /**
     * Stores a copy of the given timestamps.
     *
     * @param timestamps
     */
    public final void setTimestamps(long[] timestamps) {
        long[] values = new long[timestamps.length];
        System.arraycopy(timestamps, 0, values, 0, timestamps.length/* length*/);
        setValue(RSSData.timestamps, values);
    }

    /**
     * return timestamp array
     *
     * @return output array
     */
    public final long[] getTimestamps() {
        return (long[]) getValue(RSSData.timestamps);
    }

    /**
     * return samples array
     *
     * @return output value
     */
    public final float[] getSamples() {
        return (float[]) getValue(RSSData.samples);
    }

}
