/*
 * Creates a USER_INFO record that sets only its timestamp at construction. A static initializer
 * fetches four ContentKeys from the shared KeyRegistry once per class load. Names are built by
 * passing toDecodableChars output through xorDecode. A KeyTypeMismatchException is logged as fatal
 * and not rethrown, so loading still finishes.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class UserInfoData extends Data {

    /**
     * Declared earlier than the static block below, so it is initialized before it, which the
     * block's catch clause relies on.
     */
    private static final Logger LOG = Logger.getLogger(UserInfoData.class);

    /**
     * Standard serialization UID.
     */
    private static final long serialVersionUID = -2241566750674897432L;

    public UserInfoData() {
        super(DataType.USER_INFO);

        this.setTimeStamp(System.currentTimeMillis());
    }

    /**
     * Assignment runs key0 to key3 whatever the declaration order, so a registry failure leaves
     * the failing key and those after it null.
     */
    private static ContentKey key0;
    private static ContentKey key3;
    private static ContentKey key2;
    private static ContentKey key1;
    static {

        KeyRegistry ke = KeyRegistry.getInstance();
        try {
            key0 = ke.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key1 = ke.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key2 = ke.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
            key3 = ke.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
        } catch (KeyTypeMismatchException ktme) {
            LOG.fatal(xorDecode(toDecodableChars("")), ktme);
        }
    }

    private static char[] toDecodableChars(String pkgname) {
        char[] operator = pkgname.toCharArray();
        if (operator.length == 1) {
            // A one-character input is XORed with 118 here and then with 'Y' at index 0 in
            // xorDecode.
            operator[0] ^= 118;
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
            // The mask repeats every five characters: index 8 gives 8 % 5 = 3 and is XORed with
            // 17. The array comes fresh from toCharArray, so changing it in place is harmless.
            switch (i % 5) {
            case 0:
                s[i] ^= 'Y';
                break;
            case 1:
                s[i] ^= 'n';
                break;
            case 2:
                s[i] ^= 'c';
                break;
            case 3:
                s[i] ^= 17;
                break;
            default:
                s[i] ^= 118;
                break;
            }
        }
        return new String(s).intern();
    }

}
