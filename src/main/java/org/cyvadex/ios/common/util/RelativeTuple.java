/*
 * Holds two floats, each checked at construction to lie in the closed range 0 to 1, and serializes
 * just those two values through private hooks.
 */
package org.cyvadex.ios.common.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RelativeTuple implements Serializable {
    private float x, y;

    public RelativeTuple( final float pX, final float pY) {
        super();

        // Both bounds are inclusive, so 0 and 1 pass while -0.1 or 1.5 throw; NaN passes, since
        // every comparison with NaN is false.
        if ((pX < 0) || (pX > 1) || (pY < 0) || (pY > 1)) {
            throw new IllegalArgumentException(strings[0] + pX + strings[1] + pY);
        }

        x = pX;
        y = pY;
    }

    private void readObject( final ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads x then y, the order writeObject writes them, because the stream holds two bare
        // floats with no names.
        x = in.readFloat();
        y = in.readFloat();
    }

    private void writeObject( final ObjectOutputStream out) throws IOException {
        // Changing this order, or the order in readObject, would swap x and y in objects read from
        // existing streams.
        out.writeFloat( x);
        out.writeFloat( y);
    }

    /**
     * Serialization compares this id, so a stream written with a different id fails to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // Each entry is built by XOR-ing every char of a source string with a key chosen by
        // position modulo 5 from five fixed values.
        String as[] = new String[2];
        String str = "";
        char c;
        char ac[];
        int k;
        for (int i = 0; i < as.length; i++) {
            ac = str.toCharArray();
            for (int l = 0; l < ac.length; l++) {
                c = ac[l];
                switch (l % 5) {
                    default: k = 22; break;
                    case 0: k = 78; break;
                    case 1: k = 18; break;
                    case 2: k = 114; break;
                    case 3: k = 40; break;
                }
                ac[l] = (char)(c ^ k);
            }
            as[i] = new String(ac).intern();
        }

        strings = as;
    }
}   // end of public class RelativeTuple implements Serializable
