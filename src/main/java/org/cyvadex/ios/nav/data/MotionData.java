/*
 * Carries one boolean motion flag in the Data base class's key-value store, under a field key
 * registered with the shared KeyRegistry when the class loads. Instances get type TYPE_N and their
 * creation time. Equality and hash code extend the base class's with the flag, which reads as
 * false when unset.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.FieldKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data bean holding a motion flag.
 */
public class MotionData extends Data {

    private static final long serialVersionUID = 383350067886830244L;
    private static final Logger LOG = Logger.getLogger(MotionData.class);
    private static final ContentKey flag;

    static {
        // On KeyTypeMismatchException the error is only logged and the final key is assigned null,
        // because the final static field has to be assigned exactly once, after the try.
        KeyRegistry registry = KeyRegistry.getInstance();
        FieldKey motionFlagKey = null;
        try {
            motionFlagKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")), e);
        }
        flag = motionFlagKey;
    }

    /**
     * XORs each char in place with a mask chosen by its index modulo 5 and returns the interned
     * result. The scheme matches the other beans, but the masks are this class's own.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 78;
                    break;
            }
            byteArray[j] = (char) (byteArray[j] ^ mask);
        }
        return new String(byteArray).intern();
    }

    /**
     * Works on a fresh copy of the literal. Only a one-char input gets the extra XOR with 0x4E.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x4E;
        }
        return chars;
    }

    public MotionData() {
        super(DataType.TYPE_N);
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Setter
     *
     * @param motionFlag
     */
    public final void setFlag(boolean motionFlag) {
        setValue(flag, new Boolean(motionFlag));
    }

    /**
     * Getter
     *
     * @return the motion flag, false if it was not set
     */
    public final boolean getFlag() {
        // A null entry yields false instead of an unboxing NullPointerException.
        Boolean motionFlagEntry = (Boolean) getValue(flag);
        if (motionFlagEntry == null) {
            return false;
        }
        return motionFlagEntry.booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MotionData)) {
            return false;
        }
        MotionData otherMotionData = (MotionData) obj;
        // Requires both base-class equality and the same flag, so an unset flag equals an explicit
        // false.
        return (super.equals(obj)) && (this.getFlag() == otherMotionData.getFlag());
    }

    /**
     * Folds in the flag as 31 * base hash + Boolean hash, where the Boolean hash is 1231 for true
     * and 1237 for false. For example, base hash 5 with the flag true gives 155 + 1231 = 1386.
     */
    @Override
    public int hashCode() {
        /* super's and bean's state */
        return (super.hashCode() * 31) +
                Boolean.valueOf(this.getFlag()).hashCode();
    }
}
