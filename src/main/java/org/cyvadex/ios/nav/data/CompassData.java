package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class CompassData extends Data {

    /** serial id. */
    private static final long serialVersionUID = 1353096709769534845L;
    /** logger. */

    private static final Logger LOGGER = Logger.getLogger(CompassData.class);
    /** x value. */
    private static ContentKey keyX;

    /** z. */
    private static ContentKey keyZ;

    /** y. */
    private static ContentKey keyY;

    // registers one content key per pass, stops on the first failure
    static {
        final org.cyvadex.ios.common.data.KeyRegistry keyReg = org.cyvadex.ios.common.data.KeyRegistry.getInstance();
        String dataGroup = "";
        int dataKeyFlag = -1;
        do {
            dataGroup = xorDecode(toDecodableChars(dataGroup));
            final String keyLabel = xorDecode(toDecodableChars(""));

            try {
                if (dataKeyFlag == 0) {
                    keyY = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    dataGroup = "";
                    dataKeyFlag = 1;
                    continue;
                } else if (dataKeyFlag == 1) {
                    keyZ = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    break;
                } else {
                    keyX = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    dataGroup = "";
                    dataKeyFlag = 0;
                    continue;
                }
            } catch (KeyTypeMismatchException ktme) {
                LOGGER.fatal(xorDecode(toDecodableChars("")), ktme);
                break;
            }
        } while (true);
    }

    /** first constructor. */
    public CompassData() {
        this(new float[] { 0, 0, 0 });
    }

    /**
     * second.
     * 
     * @param newX
     *            input
     * @param newY
     *            input
     * @param newZ
     *            input
     */
    public CompassData(final float newX, final float newY, final float newZ) {
        this(new float[] { newX, newY, newZ });
    }

    /**
     * third.
     * 
     * @param array
     *            input
     */
    public CompassData(final float[] array) {
        super(DataType.COMPASS);
        if (array != null) {
            if (array.length >= 3) {
                setX(array[0]);
                setY(array[1]);
                setZ(array[2]);
            }
        }
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Decodes the char array to a string.
     * 
     * @param code
     *            Array of char with encoded string
     * @return the clear text string
     */
    private static String xorDecode(final char[] code) {
        for (int j = 0, i = code.length; j < i; j++) {
            final char base = code[j];
            final int pos = j % 5;
            code[j] = (char) (base ^ (pos == 0 ? 0x34 : pos == 1 ? 0x1A : pos == 2 ? 0x30 : pos == 3 ? 0x64 : 0x6C));
        }
        return new String(code).intern();
    }

    /**
     * return encoded chars in order to avoid a compile time optimization.
     * 
     * @param enc
     *            decodable string
     * @return obfuscated char array
     */
    private static char[] toDecodableChars(final String enc) {
        final char[] decChar = enc.toCharArray();
        if (decChar.length == 1) {
            decChar[0] ^= 0x6C;
        }
        return decChar;
    }

    /**
     * set x.
     * 
     * @param value
     *            value
     */
    public void setX(final float value) {
        setValue(keyX, new Float(value));
    }

    /**
     * get value array.
     * 
     * @return float array
     */
    public float[] getValues() {
        return new float[] { getX(), getY(), getZ() };
    }

    /**
     * get x.
     * 
     * @return x
     */
    public float getX() {
        final Float output = (Float) getValue(keyX);
        if (output != null) {
            return output.floatValue();
        }
        return 0.0F;
    }

    /**
     * set y.
     * 
     * @param inputValue
     *            value
     */
    public void setY(final float inputValue) {
        setValue(keyY, new Float(inputValue));
    }

    /**
     * get y.
     * 
     * @return value
     */
    public float getY() {
        final Float output = (Float) getValue(keyY);
        if (output != null) {
            return output.floatValue();
        }
        return 0.0F;
    }

    /**
     * set z.
     * 
     * @param inputToSet
     *            value
     */
    public void setZ(final float inputToSet) {
        setValue(keyZ, new Float(inputToSet));
    }

    /**
     * get z.
     * 
     * @return value
     */
    public float getZ() {
        final Float output = (Float) getValue(keyZ);
        if (output != null) {
            return output.floatValue();
        }
        return 0.0F;
    }
}
