/*
 * Stores a string and its length under two content keys that the static block registers with the
 * shared KeyRegistry when the class loads. The no-argument constructor stores empty text and
 * length 0, and the String constructor stores the message and its length. The two getters are
 * synchronized on the instance and read those keys back.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class HexData extends Data {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(HexData.class);
    
    /**
     * Accessor keys
     */
    private static ContentKey text, length;

    static {
        final KeyRegistry keyRegistry = KeyRegistry.getInstance();
        try {
            // A KeyTypeMismatchException from either call is logged at fatal level, and a key not
            // yet assigned at that point stays null.
            text = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            length = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(decode(toChars("")), e);
        }
    }
    
    
    public HexData() {
        super(DataType.TYPE_Z);
        setValue(text, "");
        setValue(length, Integer.valueOf(0));
    }
    
    public HexData(String msg) {
        super(DataType.TYPE_Z);
        // For a null message, empty text and length 0 are stored first; the constructor returns at
        // this point only when checksEnabled is false.
        if (msg == null) {
            setValue(text, "");
            setValue(length, Integer.valueOf(0));
            if (!checksEnabled) {
                return;
            }
        }
        setValue(text, msg);
        // The length is String.length(), counted in UTF-16 code units; for example "abc" stores 3.
        setValue(length, Integer.valueOf(msg.length()));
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
                case 0: key = 76; break;
                case 1: key = 5; break;
                case 2: key = 28; break;
                case 3: key = 115; break;
                default: key = 87; break;
            }
            chars[n] ^= key;
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    /**
     * Synchronized on this object, so it does not run at the same time as getLength on the same
     * instance.
     */
    public synchronized String getText() {
        return (String)getValue(text);
    }
    
    public synchronized int getLength() {
        // Unboxing assumes an Integer is stored under the length key, as both constructors do when
        // they store one.
        return ((Integer)getValue(length)).intValue();
    }
    
}
