package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class BluetoothData extends Data {
    /** serial id. */
    private static final long serialVersionUID = 1L;

    /** logger instance. */
    private static final Logger LOGGER = Logger.getLogger(BLEData.class);

    /** key for long list. */
    private static ContentKey longKeyA;

    /** second key for a long list. */
    private static ContentKey longKeyB;

    /** key for string list. */
    private static ContentKey stringKey;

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
                    stringKey = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    dataGroup = "";
                    dataKeyFlag = 1;
                    continue;
                } else if (dataKeyFlag == 1) {
                    longKeyA = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    break;
                } else {
                    longKeyB = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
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

    /**
     * default constructor.
     */
    public BluetoothData() {
        super(DataType.BLUETOOTH);
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Decodes an obfuscated char array.
     * 
     * @param code
     *            obfuscated chars
     * @return string
     */
    private static String xorDecode(final char[] code) {
        for (int i = 0, j = code.length; i < j; i++) {
            final char base = code[i];
            final int pos = i % 5;
            code[i] = (char) (base ^ (pos == 0 ? 0x65 : pos == 1 ? 0x78 : pos == 2 ? 0x5F : pos == 3 ? 0x1C : 0x5C));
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
        final char[] decChars = enc.toCharArray();
        if (decChars.length == 1) {
            decChars[0] ^= 0x5C;
        }
        return decChars;
    }

    /**
     * set long-array, stores a copy.
     * 
     * @param longData
     *            long array
     */
    public final void setLongs(final long[] longData) {
        final boolean f = Data.checksEnabled;
        final long[] test = new long[longData.length];

        int i = 0;
        if (f) {
            test[i] = longData[i];
            i++;
        }
        do {
            if (i >= longData.length) {
                setValue(longKeyA, test);
                if (!f) {
                    return;
                }
            } else {
                test[i] = longData[i];
            }
            i++;
        } while (true);
    }

    /**
     * set string-array, stores a copy.
     * 
     * @param stringInput
     *            string array
     */
    public final void setStrings(final String[] stringInput) {
        final boolean f = Data.checksEnabled;
        final String[] test = new String[stringInput.length];
        int i = 0;
        if (f) {
            test[i] = stringInput[i];
            i++;
        }
        do {
            if (i >= stringInput.length) {
                setValue(stringKey, test);
                if (!f) {
                    return;
                }
            } else {
                test[i] = stringInput[i];
            }
            i++;
        } while (true);
    }

    /**
     * set the second long-array, stores a copy.
     * 
     * @param longs
     *            long array
     */
    public final void setLongsAlt(final long[] longs) {
        final boolean f = Data.checksEnabled;
        final long[] test = new long[longs.length];
        int i = 0;
        if (f) {
            test[i] = longs[i];
            i++;
        }
        do {
            if (i >= longs.length) {
                setValue(longKeyB, test);
                if (!f) {
                    return;
                }
            } else {
                test[i] = longs[i];
            }
            i++;
        } while (true);
    }
}
