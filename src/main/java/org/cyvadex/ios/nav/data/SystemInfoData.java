/*
 * Builds a SYSTEM_INFO record holding a timestamp and 21 JVM system property values, each stored
 * under its own ContentKey. A static initializer fills the property name table and then asks the
 * shared KeyRegistry for the 21 keys, so both are ready before any constructor runs. The
 * constructor reads each property with System.getProperty and passes it to a setter, which hands
 * the value and its key to the inherited setValue. Every string the class uses comes from
 * xorDecode applied to the output of toDecodableChars, always in that order.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class SystemInfoData extends Data {
    /**
     * Standard serialization UID.
     */
    private static final long serialVersionUID = 5846435982924758689L;

    /** The hash ClassInfoData records for this class: its serial version. */
    public static long getClassHash() {
        return serialVersionUID;
    }

    /**
     * Holds 21 names. The constructor reads each index exactly once but in a shuffled order, so a
     * name's slot does not match the key it feeds: index 15 goes to key0 and index 0 goes to
     * key13.
     */
    private static final String[] propertyNames;
    private static final Logger LOG;

    /**
     * Set once by the static initializer. The assignments run in sequence inside one try, so if
     * the registry throws part way, the failing key and every later one stay null.
     */
    private static ContentKey key0;
    private static ContentKey key1;
    private static ContentKey key2;
    private static ContentKey key3;
    private static ContentKey key4;
    private static ContentKey key5;
    private static ContentKey key6;
    private static ContentKey key7;
    private static ContentKey key8;
    private static ContentKey key9;
    private static ContentKey key10;
    private static ContentKey key11;
    private static ContentKey key12;
    private static ContentKey key13;
    private static ContentKey key14;
    private static ContentKey key15;
    private static ContentKey key16;
    private static ContentKey key17;
    private static ContentKey key18;
    private static ContentKey key19;
    private static ContentKey key20;

    static {
        // The names go into a local array first, and propertyNames is assigned only after all 21
        // slots are filled.
        String[] decodedPropNames = new String[21];
        decodedPropNames[0] = xorDecode(toDecodableChars(""));
        decodedPropNames[1] = xorDecode(toDecodableChars(""));
        decodedPropNames[2] = xorDecode(toDecodableChars(""));
        decodedPropNames[3] = xorDecode(toDecodableChars(""));
        decodedPropNames[4] = xorDecode(toDecodableChars(""));
        decodedPropNames[5] = xorDecode(toDecodableChars(""));
        decodedPropNames[6] = xorDecode(toDecodableChars(""));
        decodedPropNames[7] = xorDecode(toDecodableChars(""));
        decodedPropNames[8] = xorDecode(toDecodableChars(""));
        decodedPropNames[9] = xorDecode(toDecodableChars(""));
        decodedPropNames[10] = xorDecode(toDecodableChars(""));
        decodedPropNames[11] = xorDecode(toDecodableChars(""));
        decodedPropNames[12] = xorDecode(toDecodableChars(""));
        decodedPropNames[13] = xorDecode(toDecodableChars(""));
        decodedPropNames[14] = xorDecode(toDecodableChars(""));
        decodedPropNames[15] = xorDecode(toDecodableChars(""));
        decodedPropNames[16] = xorDecode(toDecodableChars(""));
        decodedPropNames[17] = xorDecode(toDecodableChars(""));
        decodedPropNames[18] = xorDecode(toDecodableChars(""));
        decodedPropNames[19] = xorDecode(toDecodableChars(""));
        decodedPropNames[20] = xorDecode(toDecodableChars(""));
        propertyNames = decodedPropNames;
        // The logger must be assigned before the try below, because the catch block logs through
        // it.
        LOG = Logger.getLogger(SystemInfoData.class);

        // Each call passes two decoded strings and gets back the key registered under them. A
        // KeyTypeMismatchException reports a clash with an existing key of another type.
        KeyRegistry r = KeyRegistry.getInstance();
        try {
            key0 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key1 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key2 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key3 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key4 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key5 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key6 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key7 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key8 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key9 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key10 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key11 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key12 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key13 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key14 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key15 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key16 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key17 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key18 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key19 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key20 = r.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
        } catch (KeyTypeMismatchException ktme) {
            // The failure is logged and not rethrown, so class loading still completes with
            // whatever keys were set before the failing call.
            LOG.fatal(xorDecode(toDecodableChars("")), ktme);
        }
    }

    /**
     * Records a snapshot of the JVM system properties.
     */
    public SystemInfoData() {
        super(DataType.SYSTEM_INFO);
        boolean flag = Data.checksEnabled;

        // The timestamp is set first, in milliseconds since the epoch, before any property value
        // is recorded.
        this.setTimeStamp(System.currentTimeMillis());
        // System.getProperty returns null for a property the JVM does not define, and that null
        // goes to the setter unchanged.
        setKey0(System.getProperty(propertyNames[15]));
        setKey1(System.getProperty(propertyNames[10]));
        setKey2(System.getProperty(propertyNames[2]));
        setKey3(System.getProperty(propertyNames[4]));
        setKey4(System.getProperty(propertyNames[9]));
        setKey5(System.getProperty(propertyNames[12]));
        setKey6(System.getProperty(propertyNames[1]));
        // key8 is written before key7 here. Each setter touches only its own key.
        setKey8(System.getProperty(propertyNames[8]));
        setKey7(System.getProperty(propertyNames[3]));
        setKey9(System.getProperty(propertyNames[18]));
        setKey10(System.getProperty(propertyNames[14]));
        setKey11(System.getProperty(propertyNames[13]));
        setKey12(System.getProperty(propertyNames[7]));
        setKey13(System.getProperty(propertyNames[0]));
        setKey14(System.getProperty(propertyNames[19]));
        setKey15(System.getProperty(propertyNames[5]));
        setKey16(System.getProperty(propertyNames[16]));
        setKey17(System.getProperty(propertyNames[17]));
        setKey18(System.getProperty(propertyNames[6]));
        setKey19(System.getProperty(propertyNames[20]));
        setKey20(System.getProperty(propertyNames[11]));
        if (LifecycleComponent.toggled) {
            Data.checksEnabled = !flag;
        }
    }

    /**
     * Reverses the obfuscation of this class's string literals.
     */
    private static String xorDecode(char[] s) {
        // Because i starts at -1 and is pre-incremented, the first pass works on index 0, and the
        // loop stops once i reaches the array length.
        int i = -1;
        int l = s.length;
        while (l > ++i) {
            // The mask cycles with period five on the index. Index 7 gives 7 % 5 = 2 and is XORed
            // with 78, while index 9 gives 4 and falls to the default mask 83. The array is
            // changed in place, which is harmless because toDecodableChars supplies a fresh copy
            // from toCharArray.
            switch (i % 5) {
            case 0:
                s[i] ^= 8;
                break;
            case 1:
                s[i] ^= 107;
                break;
            case 2:
                s[i] ^= 78;
                break;
            case 3:
                s[i] ^= 36;
                break;
            default:
                s[i] ^= 83;
                break;
            }
        }
        // Interning makes equal decoded strings share one instance, so the registry and
        // System.getProperty receive the canonical copies.
        return new String(s).intern();
    }

    private static char[] toDecodableChars(String pkgname) {
        // toCharArray returns a new array on each call, so the in-place XOR in xorDecode never
        // alters the literal.
        char[] operator = pkgname.toCharArray();
        // Only a one-character input gets this extra step. It is XORed with 0x53 here and then
        // with the index-0 mask 8 in xorDecode, for a net 0x53 ^ 0x08 = 0x5B. Longer inputs pass
        // through untouched.
        if (operator.length == 1) {
            operator[0] ^= 0x53;
        }
        return operator;
    }

    public void setKey0(String value) {
        // Each setter pairs its value with the matching static key. setKey1 through setKey20
        // follow the same pattern for key1 through key20.
        setValue(key0, value);
    }

    public void setKey1(String value) {
        setValue(key1, value);
    }

    public void setKey2(String value) {
        setValue(key2, value);
    }

    public void setKey3(String value) {
        setValue(key3, value);
    }

    public void setKey4(String value) {
        setValue(key4, value);
    }

    public void setKey5(String value) {
        setValue(key5, value);
    }

    public void setKey6(String value) {
        setValue(key6, value);
    }

    public void setKey7(String value) {
        setValue(key7, value);
    }

    public void setKey8(String value) {
        setValue(key8, value);
    }

    public void setKey9(String value) {
        setValue(key9, value);
    }

    public void setKey10(String value) {
        setValue(key10, value);
    }

    public void setKey11(String value) {
        setValue(key11, value);
    }

    public void setKey12(String value) {
        setValue(key12, value);
    }

    public void setKey13(String value) {
        setValue(key13, value);
    }

    public void setKey14(String value) {
        setValue(key14, value);
    }

    public void setKey15(String value) {
        setValue(key15, value);
    }

    public void setKey16(String value) {
        setValue(key16, value);
    }

    public void setKey17(String value) {
        setValue(key17, value);
    }

    public void setKey18(String value) {
        setValue(key18, value);
    }

    public void setKey19(String value) {
        setValue(key19, value);
    }

    public void setKey20(String value) {
        setValue(key20, value);
    }
}
