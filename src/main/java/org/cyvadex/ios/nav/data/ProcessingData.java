/*
 * Models a processing state as a one-char code and a text label, kept in the Data base class's
 * key-value store under two field keys registered when the class loads. Instances have type TYPE_M
 * and, unlike the other beans here, are not given a timestamp in the constructor.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.FieldKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Represents a processing state as a code character and a text label.
 */
public class ProcessingData extends Data {

    private static final long serialVersionUID = 6253150069608480761L;
    private static final Logger LOG = Logger.getLogger(ProcessingData.class);

    private static final ContentKey code;
    private static final ContentKey label;

    static {
        // The label key is requested before the code key. If a lookup throws, the exception is
        // logged and any key not yet obtained stays null, and that null is then assigned to the
        // final field.
        KeyRegistry registry = KeyRegistry.getInstance();
        FieldKey contextCodeKey = null;
        FieldKey contextLabelKey = null;
        try {
            contextLabelKey = registry.getOrCreateFieldKey(
                    xorDecode(toDecodableChars("")), xorDecode(
                            toDecodableChars("")));
            contextCodeKey = registry.getOrCreateFieldKey(
                    xorDecode(toDecodableChars("")), xorDecode(
                            toDecodableChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(xorDecode(toDecodableChars("")), e);
        }
        code = contextCodeKey;
        label = contextLabelKey;
    }

    /**
     * XORs each char in place with a mask picked by its index modulo 5 and returns the interned
     * string. Index 5 wraps back to the case 0 mask.
     */
    private static String xorDecode(char[] byteArray) {
        int modulus = byteArray.length;
        for (int j = 0; j < modulus; j++) {
            // mask depends on the position within a cycle of five
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 34;
                    break;
            }
            byteArray[j] = (char) (byteArray[j] ^ mask);
        }
        return new String(byteArray).intern();
    }

    /**
     * Returns a fresh copy of the literal; a one-char input is also XORed with 0x22.
     */
    private static char[] toDecodableChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x22;
        }
        return chars;
    }

    /**
     * Initializes M data by delegating it to super
     */
    public ProcessingData() {
        super(DataType.TYPE_M);
    }

    /**
     * Getter
     *
     * @return the code, or 'U' if none was set
     */
    public final char getCode() {
        Character wrappedCode = (Character) getValue(code);
        if (wrappedCode == null) { //not set by setCode()
            return 'U';
        }
        return wrappedCode.charValue();
    }

    /**
     * Setter
     *
     * @param code
     */
    public final void setCode(char code) {
        // The parameter shadows the static key, so the key is reached through the class name. The
        // char is boxed into a Character before it is stored.
        setValue(ProcessingData.code, new Character(code));
    }

    /**
     * Getter
     *
     * @return the label
     */
    public final String getLabel() {
        return (String) getValue(label);
    }

    /**
     * Setter
     *
     * @param contextLabel
     */
    public final void setLabel(String contextLabel) {
        setValue(label, contextLabel);
    }

}
