/*
 * Converts MAC addresses between separated hex text and a packed long. parseMac shifts each hex
 * group into the next eight bits of the result, and formatMac writes the long's hex digits into a
 * template string from the right.
 */
package org.cyvadex.ios.nav.dev;

import java.util.StringTokenizer;

public final class MacAddressUtil {
    private static final String[] STRINGS = {decode(""), decode("")};

    public static long parseMac(String address) {
        if (address == null) {
            return 0L;
        }
        StringTokenizer tokenizer = new StringTokenizer(address, STRINGS[1]);
        // With no tokens, the whole text goes to Long.parseLong in base 16.
        if (!tokenizer.hasMoreTokens()) {
            return Long.parseLong(address, 16);
        }
        long value = 0;
        do {
            // For groups 0A and 1B: 0 shifted plus 10 gives 10, then 10 shifted left eight bits
            // plus 27 gives 2587, that is 0xA1B; a group above FF overlaps the bits of the
            // previous group.
            value = (value << 8) + ((long) Integer.parseInt(tokenizer.nextToken(), 16));
        } while (tokenizer.hasMoreTokens());
        return value;
    }

    public static String formatMac(long mac) {
        boolean flag = DeviceManager.controlFlag;
        StringBuffer buffer = new StringBuffer(STRINGS[0]);
        String hex = Long.toHexString(mac);
        int digit = hex.length() - 1;
        int position = 16;
        boolean secondDigit = false;
        // Fills the buffer from the right, skipping one position after every two digits
        while (digit >= 0 || flag) {
            // For mac 0xA1B2, digits 2, B, 1 and A land at positions 16, 15, 13 and 12, leaving 14
            // with the template's own character; more than twelve hex digits push position below
            // zero, where setCharAt throws.
            buffer.setCharAt(position, Character.toUpperCase(hex.charAt(digit)));
            position -= secondDigit ? 2 : 1;
            digit--;
            secondDigit = !secondDigit;
        }
        return buffer.toString();
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
