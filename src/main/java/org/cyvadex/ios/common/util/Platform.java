/*
 * Reports the host platform from Java system properties: getVendor and getOsName return two
 * properties unchanged, and the three checks compare them with fixed table entries.
 */
package org.cyvadex.ios.common.util;

public final class Platform {
    public static String getVendor() {
        return System.getProperty( strings[2]);
    }

    public static String getOsName() {
        return System.getProperty( strings[4]);
    }

    public static boolean isMacOs() {
        // An exact, case-sensitive match against the property getVendor reads; an unset property
        // gives false because equals on null returns false.
        return strings[0].equals( System.getProperty( strings[2]));
    }

    public static boolean isLinux() {
        // The OS name is lower-cased before the substring test, so only a lower-case entry can
        // match; Linux also requires the vendor check used by isMacOs to fail.
        boolean tmpRet = getOsName().toLowerCase().contains( strings[1]) && !strings[0].equals( getVendor());
        return tmpRet;
    }   // end of public static boolean isLinux()

    public static boolean isWindows() {
        boolean tmpRet = getOsName().toLowerCase().contains( strings[3]);
        return tmpRet;
    }

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // Each entry is built by XOR-ing every char of a source string with a key chosen by
        // position modulo 5 from five fixed values.
        String as[] = new String[5];
        String str = "";
        char c;
        char ac[];
        int k;
        for (int i = 0; i < as.length; i++) {
            ac = str.toCharArray();
            for (int l = 0; l < ac.length; l++) {
                c = ac[l];
                switch (l % 5) {
                    default: k = 85; break;
                    case 0: k = 52; break;
                    case 1: k = 125; break;
                    case 2: k = 29; break;
                    case 3: k = 36; break;
                }
                ac[l] = (char)(c ^ k);
            }
            as[i] = new String(ac).intern();
        }

        strings = as;
    }
}
