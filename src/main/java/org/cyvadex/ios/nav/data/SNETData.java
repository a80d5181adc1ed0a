/*
 * Stores SNET samples as a float array and their timestamps as a long array in the Data base
 * class's key-value store, under two single keys registered once when the class loads. Setters
 * copy the caller's array before storing it under the matching key, and getters cast the stored
 * value back. Instances carry type TYPE_W and their creation time in milliseconds.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Represents SNET field data as a measurement bean
 */
public class SNETData extends Data {

    private static final long serialVersionUID = 1L;
    // Logger
    private static final Logger LOG = Logger.getLogger(WLANData.class);

    private static ContentKey timestamps;
    private static ContentKey samples;

    static {
        // Registers the timestamps key first, then samples. A KeyTypeMismatchException is logged
        // as fatal and leaves the failing key and any later one null.
        KeyRegistry registry = KeyRegistry.getInstance();
        try {
            timestamps = registry.getOrCreateSingleKey(
                    xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
            samples = registry.getOrCreateSingleKey(
                    xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")),
                    e);
        }
    }

    /**
     * XORs each char in place with the mask for its index modulo 5, then returns the interned
     * result. Indices 0 to 4 use 118, 16, 82, 63 and 64, and index 5 starts the cycle again.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 64;
                    break;
            }
            byteArray[j] = (char) (byteArray[j] ^ mask);
        }
        return new String(byteArray).intern();
    }

    /**
     * Returns a new array, so decoding never touches the literal. A one-char input is first XORed
     * with 0x40.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x40;
        }
        return chars;
    }

    public SNETData() {
        super(DataType.TYPE_W);
        this.setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Setter @input
     *
     * @param samples
     */
    public void setSamples(float[] samples) {
        // Copying keeps later edits of the caller's array out of the stored value. A null array
        // throws NullPointerException here.
        float[] values = new float[samples.length];
        System.arraycopy(samples, 0, values, 0, samples.length/* length*/);
        this.setValue(SNETData.samples, values);

    }

    /**
     * Setter @input
     *
     * @param timestamps
     */
    public void setTimestamps(long[] timestamps) {
        // The parameter shadows the static key, so the key is named through the class.
        long[] values = new long[timestamps.length];
        System.arraycopy(timestamps, 0, values, 0, timestamps.length/* length*/);
        this.setValue(SNETData.timestamps, values);

    }

    /**
     * Getter @output - SNET samples array
     *
     * @return a float array
     */
    public float[] getSamples() {
        return (float[]) this.getValue(SNETData.samples);
    }

    /**
     * Getter @output - timestamp array
     *
     * @return a long array
     */
    public long[] getTimestamps() {
        return (long[]) this.getValue(SNETData.timestamps);
    }

}
