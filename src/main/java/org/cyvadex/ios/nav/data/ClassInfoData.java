package org.cyvadex.ios.nav.data;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data holding the class names and long values of known data classes.
 */
public class ClassInfoData extends Data {

    /** serial id. */
    private static final long serialVersionUID = -8899757648499653546L;
    /** logger. */

    private static final Logger LOGGER = Logger.getLogger(ClassInfoData.class);
    /** key to a third list, only initialized here. */
    private static ContentKey unusedKey;
    /** key to access class names list. */
    private static ContentKey classNamesKey;

    /** key to access long hash list. */
    private static ContentKey longsKey;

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
                    classNamesKey = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    dataGroup = "";
                    dataKeyFlag = 1;
                    continue;
                } else if (dataKeyFlag == 1) {
                    unusedKey = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
                    break;
                } else {
                    longsKey = keyReg.getOrCreateFieldKey(dataGroup, keyLabel);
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

    /** default constructor, generates empty containers for hashes and class names. */
    public ClassInfoData() {
        super(DataType.CLASS_INFO);
        setTimeStamp(System.currentTimeMillis());
        setValue(longsKey, new ArrayList());
        setValue(classNamesKey, new ArrayList());
        setValue(unusedKey, new ArrayList());
        addClassName(SystemInfoData.class.toString());
        addLongValue(SystemInfoData.getClassHash());
        addClassName(TrailInfoData.class.toString());
        addLongValue(TrailInfoData.getClassHash());
        addClassName(WLANData.class.toString());
        addLongValue(WLANData.getClassHash());
        addClassName(GPSData.class.toString());
        addLongValue(GPSData.getClassHash());
    }

    /**
     * Decodes an obfuscated char array.
     * 
     * @param code
     *            chars
     * @return info
     */
    private static String xorDecode(final char[] code) {
        for (int j = 0, i = code.length; j < i; j++) {
            final char base = code[j];
            final int pos = j % 5;
            code[j] = (char) ((base) ^ (pos == 0 ? 0x2 : pos == 1 ? 0x56 : pos == 2 ? 0x1F : pos == 3 ? 0x3E : 0xE));
        }
        return new String(code).intern();
    }

    /**
     * return encoded chars in order to avoid a compile time optimization.
     * 
     * @param dec
     *            decodable string
     * @return obfuscated char array
     */
    private static char[] toDecodableChars(final String dec) {
        final char[] nestCLass = dec.toCharArray();
        if (nestCLass.length == 1) {
            nestCLass[0] ^= 0xE;
        }
        return nestCLass;
    }

    /**
     * hash extractor.
     * 
     * @return hash list
     */
    public List<Long> getLongList() {

        return (List<Long>) getValue(longsKey);
    }

    /**
     * register class name.
     * 
     * @param name
     *            input
     */
    public void addClassName(final String name) {
        getClassNames().add(name);
    }

    /**
     * class name extractor.
     * 
     * @return class list
     */
    public List<String> getClassNames() {
        return (List<String>) getValue(classNamesKey);
    }

    /**
     * hash insert.
     * 
     * @param newValue
     *            hash value
     */
    public void addLongValue(final long newValue) {
        getLongList().add(new Long(newValue));
    }

}
