/*
 * Holds two long arrays and two float matrices in the key-value store of the Data base class,
 * under four content keys registered once with the shared KeyRegistry when the class loads. Each
 * setter stores a defensive copy of its argument under its key, and each getter casts what
 * getValue returns back to the array type. Instances get type TYPE_B and their creation time in
 * milliseconds.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data bean holding timestamp and offset arrays and two float matrices.
 */
public class MUSICData extends Data {

    private static final long serialVersionUID = 1354732989322194488L;
    private static final Logger LOG = Logger.getLogger(MUSICData.class);
    private static ContentKey timestamps;
    private static ContentKey matrixB;
    private static ContentKey matrixA;
    private static ContentKey offsets;

    static {
        // Keys are fetched or created in the order timestamps, offsets, matrixA, matrixB. If one
        // lookup throws KeyTypeMismatchException, the error is only logged, so that key and every
        // later one stay null.
        KeyRegistry registry = KeyRegistry.getInstance();
        try {
            timestamps = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));

            offsets = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));

            matrixA = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
            matrixB = registry.getOrCreateSingleKey(xorDecode(toDecodableChars("")),
                    xorDecode(toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")), e);
        }

    }

    /**
     * Rewrites the given array in place, XORing each char with a mask picked by its index modulo
     * 5; index 7, for example, uses the case 2 mask. The result is interned, so equal results
     * share one String instance.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 13;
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
     * toCharArray returns a fresh array, so xorDecode never alters the literal. A one-char input
     * gets an extra XOR with 0x4E before the index-0 mask is applied.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x4E;
        }
        return chars;
    }

    public MUSICData() {
        super(DataType.TYPE_B);
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Stores a copy of the given timestamps.
     *
     * @param timestamps
     */
    public void setTimestamps(long[] timestamps) {
        // Copying keeps later changes to the caller's array out of the stored value. A null
        // argument throws NullPointerException at timestamps.length.
        long[] values = new long[timestamps.length];
        System.arraycopy(timestamps, 0, values, 0, timestamps.length/* length*/);
        // The parameter shadows the static key, so the key is named through the class.
        this.setValue(MUSICData.timestamps, values);
    }

    /**
     * Stores a deep copy of the given matrix.
     */
    public void setMatrixA(float[][] matrix) {
        // Each row is copied separately, so ragged input keeps its row lengths: {{1,2},{3}}
        // becomes rows of length 2 and 1. A null row throws NullPointerException.
        float[][] values = new float[matrix.length][];
        for (int i = 0; matrix.length > i; i++) {
            values[i] = new float[matrix[i].length];
            System.arraycopy(matrix[i], 0, values[i], 0, matrix[i].length/* length*/);
        }

        this.setValue(matrixA, values);
    }

    /**
     * return timestamp array
     *
     * @return output array
     */
    public long[] getTimestamps() {
        return (long[]) this.getValue(timestamps);
    }

    /**
     * Stores a copy of the given offsets.
     *
     * @param offsets
     */
    public void setOffsets(long[] offsets) {
        long[] values = new long[offsets.length];
        System.arraycopy(offsets, 0, values, 0, offsets.length/* length*/);
        this.setValue(MUSICData.offsets, values);
    }

    public void setMatrixB(float[][] matrix) {
        // Same row-by-row copy as setMatrixA, stored under the matrixB key.
        float[][] values = new float[matrix.length][];
        for (int i = 0; matrix.length > i; i++) {
            values[i] = new float[matrix[i].length];
            System.arraycopy(matrix[i], 0, values[i], 0, matrix[i].length/* length*/);
        }

        this.setValue(matrixB, values);
    }

    /**
     * return offsets array
     *
     * @return output array
     */
    public long[] getOffsets() {
        return (long[]) this.getValue(offsets);
    }

    /**
     * Returns the matrix as getValue gives it; no copy is made here, unlike in the setter.
     */
    public float[][] getMatrixA() {
        float[][] values = (float[][]) this.getValue(matrixA);
        return values;
    }

    public float[][] getMatrixB() {
        float[][] values = (float[][]) this.getValue(matrixB);
        return values;
    }
}
