/*
 * Fixed set of four key types, created once in the static block and compared by identity
 * throughout the content package. Each instance takes an ordinal from a static counter when it is
 * constructed, and only that ordinal survives serialization. readResolve maps it back to the
 * shared instance, so == comparisons still hold after deserialization.
 */
package org.cyvadex.ios.nav.model.content;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * @TODO : Can we use an actual enum?
 *
 */
public class KeyType implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static KeyType HASH;

    public static final KeyType FIELD;

    public static final KeyType RESERVED;

    public static final KeyType SINGLE;

    private static final String[] MessageIds;

    private static final KeyType[] VALUES;

    private final transient String message;

    private static int vi = 0;

    /**
     * The ordinals follow construction order, HASH 0, FIELD 1, RESERVED 2 and SINGLE 3, which
     * matches VALUES, so VALUES[ordinal] returns the same instance.
     */
    private final int ordinal = vi++;

    private KeyType(final String message) {
        this.message = message;
    }

    private Object readResolve() throws ObjectStreamException {
        return VALUES[ordinal];
    }

    static {
        // Builds the display names by XOR-ing each character with a five-value cycling key. HASH
        // takes the fourth name and the other types take the first three in order.
        final String[] strings = {"", "", "", ""};
        for (int si = 0; si < strings.length; si++) {
            final char[] chars = strings[si].toCharArray();
            for (int cs = chars.length, ci = 0; ci < cs; ++ci) {
                chars[ci] ^= ci % 5 == 0 ? 33 : ci % 5 == 1 ? 35 : ci % 5 == 2 ? 92 : ci % 5 == 3 ? 40 : 4;
            }
            strings[si] = new String(chars).intern();
        }
            MessageIds = strings;
            HASH = new KeyType(MessageIds[3]);
            FIELD = new KeyType(MessageIds[0]);
            RESERVED = new KeyType(MessageIds[1]);
            SINGLE = new KeyType(MessageIds[2]);

            final KeyType[] values = {HASH, FIELD, RESERVED, SINGLE};
            VALUES = values;
            vi = 0;
    }

    @Override
    public String toString() {
        // The name is transient, but a deserialized copy is replaced by the shared instance, so
        // toString still has its name.
        return message;
    }
}
