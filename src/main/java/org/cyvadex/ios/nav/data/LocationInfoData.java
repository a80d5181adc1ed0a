/*
 * Marks a Data record with TYPE_R and its creation time, and registers nine content keys (a base
 * key and eight numbered ones) with the shared KeyRegistry when the class loads. The constructor
 * stores nothing else, and the file defines no accessors.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class LocationInfoData extends Data {
	private static final long serialVersionUID = -5345756367054271333L;
	private static final Logger LOG = Logger.getLogger(LocationInfoData.class);

    
    /**
     * Accessor keys
     */
    private static ContentKey locationKeyBase;
    private static ContentKey locationKey1, locationKey2, locationKey3, locationKey4;
    private static ContentKey locationKey5, locationKey6, locationKey7, locationKey8;

    
    static {
        final KeyRegistry keyRegistry = KeyRegistry.getInstance();
        // Each key is fetched in turn with getOrCreateFieldKey; a KeyTypeMismatchException stops
        // the sequence, is logged at fatal level, and leaves the remaining keys null.
        try {
            locationKeyBase = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey1 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey2 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey3 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey4 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey5 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey6 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey7 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            locationKey8 = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
        } 
        catch (KeyTypeMismatchException e) {
            LOG.fatal(decode(toChars("")), e);
        }
    }
    

    public LocationInfoData() {
        super(DataType.TYPE_R);
        // The timestamp is taken from the system clock at construction, in milliseconds.
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(final char[] chars) {
        // Each char is XORed with the value chosen by its index mod 5. Two of the five positions,
        // cases 2 and 3, use the same value here. The result is interned.
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
                case 0: key = 69; break;
                case 1: key = 87; break;
                case 2: key = 7; break;
                case 3: key = 7; break;
                default: key = 27; break;
            }
            chars[n] ^= key;
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        // Only a one-character input gets this extra XOR before decode runs.
        if (chars.length == 1) {
            chars[0] ^= 0x1b;
        }
        return chars;
    }

}
