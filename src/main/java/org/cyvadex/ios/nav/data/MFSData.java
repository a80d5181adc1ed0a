/*
 * Stores a three-component vector and its magnitude in Data's keyed store, under four content keys
 * that the static block registers with the shared KeyRegistry. The no-argument constructor stores
 * zeros; the three-argument constructor stores the components through the setters and derives the
 * magnitude as their Euclidean length. The setters are independent: changing a component
 * afterwards does not recompute the magnitude, so setMagnitude must be called to keep it in step.
 * Each getter turns a null value into 0f.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class MFSData extends Data {
    
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(MFSData.class);
    
    /**
     * Accessor keys
     */
    private static ContentKey posX, posY, posZ, magnitude;
    
    
    static {
        final KeyRegistry keyRegistry = KeyRegistry.getInstance();
        try {
            // A KeyTypeMismatchException during registration is logged at fatal level, and the
            // keys after the failing call stay null.
            posX = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            posY = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            posZ = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            magnitude = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
        } 
        catch (KeyTypeMismatchException e) {
            LOG.fatal(decode(toChars("")), e);
        }
    }

    
    public MFSData() {
        super(DataType.TYPE_X);
        setTimeStamp(System.currentTimeMillis());
        setValue(posX, Float.valueOf(0f));
        setValue(posY, Float.valueOf(0f));
        setValue(posZ, Float.valueOf(0f));
        setValue(magnitude, Float.valueOf(0f));
    }
    
    public MFSData(float x, float y, float z) {
        super(DataType.TYPE_X);
        setTimeStamp(System.currentTimeMillis());
        // The setters are final, so calling them from this constructor cannot dispatch to a
        // subclass override.
        setPosX(x);
        setPosY(y);
        setPosZ(z);
        // The magnitude comes from the same arguments, so it matches the stored components when
        // construction finishes.
        setMagnitude(computeMagnitude(x, y, z));
    }
    
    
    private float computeMagnitude(float x, float y, float z) {
        // The squares and their sum are computed in float, then widened to double for Math.sqrt
        // and cast back; for example (3, 4, 0) gives sqrt(25) = 5.
        return (float)Math.sqrt(x * x + y * y + z * z);
    }
    
    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(final char[] chars) {
        // Same XOR scheme as the other data classes, cycling through this class's five values by
        // index mod 5 and interning the result.
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
                case 0: key = 118; break;
                case 1: key = 75; break;
                case 2: key = 102; break;
                case 3: key = 45; break;
                default: key = 17; break;
            }
            chars[n] ^= key;
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x11;
        }
        return chars;
    }
    
    
    public final void setPosX(float pos) {
        setValue(posX, Float.valueOf(pos));
    }

    public final float[] getVector() {
        // Returns a new array on each call, ordered x, y, z, then the stored magnitude, which is
        // not recomputed here.
        return new float[] {getPosX(), getPosY(), getPosZ(), getMagnitude()};
    }
    
    public final float getPosX() {
        final Float x = (Float)getValue(posX);
        return (x != null) ? x.floatValue() : 0f;
    }
    
    public final void setPosY(float pos) {
        setValue(posY, Float.valueOf(pos));
    }
    
    public final float getPosY() {
        final Float y = (Float)getValue(posY);
        return (y != null) ? y.floatValue() : 0f;
    }
    
    public final void setPosZ(float pos) {
        setValue(posZ, Float.valueOf(pos));
    }
    
    public final float getPosZ() {
        final Float z = (Float)getValue(posZ);
        return (z != null) ? z.floatValue() : 0f;
    }
    
    public final void setMagnitude(float mag) {
        // Stores the given value without checking it against the current components.
        setValue(magnitude, Float.valueOf(mag));
    }
    
    public final float getMagnitude() {
        final Float m = (Float)getValue(magnitude);
        return (m != null) ? m.floatValue() : 0f;
    }
}
