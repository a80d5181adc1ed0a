/*
 * Creates a TRAIL_INFO record stamped with the current time and tagged with a UUID string stored
 * under a single registry key. A static initializer resolves that key once for the class. Both
 * constructors then store the UUID through setUuid, and getUuid reads it back.
 */
package org.cyvadex.ios.nav.data;

import java.util.UUID;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class TrailInfoData extends Data {
    /**
     * Declared above the static block, so it is initialized first, which the block's catch clause
     * relies on.
     */
    private static final Logger LOG = Logger.getLogger(TrailInfoData.class);

    /**
     * Standard serialization UID.
     */
    private static final long serialVersionUID = -7231431293753858367L;

    /** The hash ClassInfoData records for this class: its serial version. */
    public static long getClassHash() {
        return serialVersionUID;
    }

    public TrailInfoData() {
        // Delegates with a fresh random version 4 UUID, so each default-built record gets its own
        // identifier.
        this(UUID.randomUUID());
    }

    public TrailInfoData(UUID uuidArg) {
        super(DataType.TRAIL_INFO);

        this.setTimeStamp(System.currentTimeMillis());
        // A null uuidArg throws NullPointerException here, after the timestamp is already set.
        // setUuid is final, so calling it from the constructor cannot reach a subclass override.
        this.setUuid(uuidArg.toString());
    }

    private static final ContentKey uuidKey;
    static {
        String m = xorDecode(toDecodableChars(""));
        String k = xorDecode(toDecodableChars(""));
        // The key goes through a local because uuidKey is final and must be assigned exactly once.
        // If the registry throws, the key stays null.
        ContentKey key = null;
        try {
           key = KeyRegistry.getInstance().getOrCreateFieldKey(m, k);
        } catch (KeyTypeMismatchException ktme) {
            LOG.fatal(xorDecode(toDecodableChars("")), ktme);
        }

        uuidKey = key;
    }

    private static char[] toDecodableChars(String pkgname) {
        char[] operator = pkgname.toCharArray();
        if (operator.length == 1) {
            // A one-character input is XORed with 'i' here and then with '_' at index 0 in
            // xorDecode.
            operator[0] ^= 'i';
        }
        return operator;
    }

    /**
     * Reverses the obfuscation of this class's string literals.
     */
    private static String xorDecode(char[] s) {
        int i = -1;
        int l = s.length;
        while (l > ++i) {
            switch (i % 5) {
            case 0:
                s[i] ^= '_';
                break;
            case 1:
                s[i] ^= 22;
                break;
            case 2:
                s[i] ^= 'G';
                break;
            case 3:
                s[i] ^= 'c';
                break;
            default:
                s[i] ^= 'i';
                break;
            }
        }
        return new String(s).intern();
    }

    public final String getUuid() {
        // The stored value is cast to String, so any other type stored under uuidKey raises
        // ClassCastException here.
        return (String) getValue(uuidKey);
    }

    public final void setUuid(String uuid) {
        setValue(uuidKey, uuid);
    }
}
