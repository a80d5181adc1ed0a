/*
 * Holds three shared ContentKey instances that are fetched from the KeyRegistry singleton once,
 * when the class loads, and exposes them through static getters. If the registry reports a type
 * mismatch, the failure is logged and the getters can return null.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public final class DataKeys {
    private static final Logger log = Logger.getLogger(DeviceInfoData.class);
    private static ContentKey primaryKey;
    private static ContentKey tertiaryKey;
    private static ContentKey secondaryKey;

    static {
	try {
	    // Keys are assigned in order, so a mismatch on one key leaves it and every later key null.
	    primaryKey = KeyRegistry.getInstance().getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
	    secondaryKey = KeyRegistry.getInstance().getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
	    tertiaryKey = KeyRegistry.getInstance().getOrCreateFieldKey(xorDecode(toDecodableChars("")),xorDecode(toDecodableChars("")));
	} catch (KeyTypeMismatchException ke) {
	    log.fatal(xorDecode(toDecodableChars("")),
		    ke);
	}
    }

    public static ContentKey getPrimaryKey() {
        return primaryKey;
    }

    public static ContentKey getSecondaryKey() {
        return secondaryKey;
    }

    public static ContentKey getTertiaryKey() {
        return tertiaryKey;
    }
/**
 * xorDecode XORs each character in place with a key that cycles every five positions and returns
 * the interned string; toDecodableChars first XORs the first character with 126 when the input is
 * shorter than two characters.
 */
private static String xorDecode(char[] s){int l=s.length;for(int i=0; l>i; ++i){char c=s[i];int k=-1;switch(i%5){case 0:k=1;break;case 1:k=17;break;case 2:k=103;break;case 3:k=6;break;default:k=126;break;}s[i]=(char)(c^k);}return new String(s).intern();}private static char[] toDecodableChars(String s){char[] c=s.toCharArray(); if(c.length<2){c[0]=(char)(c[0]^126);} return c;}}
