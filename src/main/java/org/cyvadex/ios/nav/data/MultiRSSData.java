/*
 * Loading the class registers three single content keys with the shared KeyRegistry and keeps them
 * in static fields. Each instance is a Data bean of type TYPE_A, stamped with its creation time.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data bean registering three content keys.
 */
public class MultiRSSData extends Data {

    private static final long serialVersionUID = -7696044171540186452L;
    private static final Logger LOG = Logger.getLogger(MultiRSSData.class);

    private static ContentKey secondaryKey;
    private static ContentKey tertiaryKey;
    private static ContentKey primaryKey;

    static {
        // Keys are requested in the order secondary, primary, tertiary. A KeyTypeMismatchException
        // is only logged, leaving the failing key and those after it null.
        KeyRegistry registry = KeyRegistry.getInstance();
        try {
            secondaryKey = registry
                    .getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                            xorDecode(toDecodableChars("")));

            primaryKey = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));

            tertiaryKey = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")), e);
        }
    }

    /**
     * Rewrites the array in place, XORing each char with the mask for its index modulo 5, then
     * interns the string. Indices 0 to 4 use 42, 105, 69, 56 and 3, and the cycle starts again at
     * index 5.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 3;
                    break;
            }
            byteArray[j] = (char) (byteArray[j] ^ mask);
        }
        return new String(byteArray).intern();
    }

    /**
     * Only a one-char input is changed here, by XOR with 0x03; longer inputs are only copied.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x03;
        }
        return chars;
    }

    public MultiRSSData() {
        super(DataType.TYPE_A);
        setTimeStamp(System.currentTimeMillis());
    }

}
