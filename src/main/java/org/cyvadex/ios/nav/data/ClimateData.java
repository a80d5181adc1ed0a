package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class ClimateData extends Data {

    /** serial id. */
    private static final long serialVersionUID = -4003965081475181333L;
    /** logger. */
    private static final Logger LOGGER = Logger.getLogger(ClimateData.class);
    /** climate info keyA. */
    private static ContentKey keyA;
    /** keyB. */
    private static ContentKey keyB;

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
                    keyB = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    break;
                } else {
                    keyA = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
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

    /** default constr. */
    public ClimateData() {
        super(DataType.CLIMATE);
        setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Decodes an obfuscated char array.
     * 
     * @param code
     *            char array
     * @return info
     */
    private static String xorDecode(final char[] code) {
        for (int i = 0, j = code.length; i < j; i++) {
            final char base = code[i];
            final int pos = i % 5;
            code[i] = (char) (base ^ (pos == 0 ? 0x1F : pos == 1 ? 0x1E : pos == 2 ? 0x5A : pos == 3 ? 0x38 : 0x32));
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
        final char[] decChrs = enc.toCharArray();
        if (decChrs.length == 1) {
            decChrs[0] ^= 0x32;
        }
        return decChrs;
    }
}
