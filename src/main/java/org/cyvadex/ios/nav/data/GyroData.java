/*
 * Holds one reading of three rotation rates plus a scalar in the keyed store inherited from Data,
 * under four content keys that the static block fetches once from the shared KeyRegistry when the
 * class loads. Every constructor passes through the array constructor, which stores the scalar,
 * the three rates (only for a three-element array) and the creation time. The getters read each
 * key back, cast it to Float and turn a null value into 0f.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class GyroData extends Data {
    
    private static final long serialVersionUID = 8142410763105295926L;

    private static final Logger LOG = Logger.getLogger(GyroData.class);
    
    /**
     * Accessor keys
     */
    private static ContentKey rateX, rateY, rateZ, scalar;
    
    
    static {
        final KeyRegistry keyRegistry = KeyRegistry.getInstance();
        // If getOrCreateFieldKey throws KeyTypeMismatchException, the error is logged at fatal
        // level and every key assigned after the failing call stays null.
        try {
            rateX = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            rateY = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            rateZ = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            scalar = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(decode(toChars("")), e);
        }
    }

    
    public GyroData() {
        // The no-argument form is the same as passing rates {0f, 0f, 0f} and scalar 0f.
        this(new float[] {0f, 0f, 0f}, 0f);
    }
    
    public GyroData(float rx, float ry, float rz, float r) {
        this(new float[] {rx, ry, rz}, r);
    }
    
    public GyroData(final float[] values, final float scalarA) {
        super(DataType.TYPE_L);
        setValue(scalar, Float.valueOf(scalarA));
        // A null array or one whose length is not exactly 3 skips all three rates, while the
        // scalar and timestamp are still stored; for example {1f, 2f} stores only the scalar.
        if (values != null && values.length == 3) {
            setValue(rateX, Float.valueOf(values[0]));
            setValue(rateY, Float.valueOf(values[1]));
            setValue(rateZ, Float.valueOf(values[2]));
        }
        setTimeStamp(System.currentTimeMillis());
    }
    
    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(final char[] chars) {
        // Each char is XORed in place with one of five fixed values, picked by its index mod 5;
        // for example index 7 uses the case-2 value. The result is interned, so equal results
        // share one String instance.
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
                case 0: key = 87; break;
                case 1: key = 117; break;
                case 2: key = 88; break;
                case 3: key = 21; break;
                default: key = 106; break;
            }
            chars[n] ^= key;
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        // A one-character input gets one extra XOR here before decode applies its own.
        if (chars.length == 1) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }
    
    public float[] getRates() {
        // A new array is built on each call, so changing it does not touch the stored rates.
        return new float[] {getRateX(), getRateY(), getRateZ()};
    }
    
    public float getRateX() {
        // The cast assumes a Float under this key; a value of another type would throw
        // ClassCastException.
        final Float rx = (Float)getValue(rateX);
        return (rx != null) ? rx.floatValue() : 0f;
    }
    
    public float getRateY() {
        final Float ry = (Float)getValue(rateY);
        return (ry != null) ? ry.floatValue() : 0f;
    }

    public float getRateZ() {
        final Float rz = (Float)getValue(rateZ);
        return (rz != null) ? rz.floatValue() : 0f;
    }

    public float getScalar() {
        final Float r = (Float)getValue(scalar);
        return (r != null) ? r.floatValue() : 0f;
    }
}
