/*
 * Hands out long ids computed as seed * 1000000000 plus a sequence. The sequence starts from at
 * most nine digits of the clock at class load and wraps to 0 at 1000000000. seed is zero unless
 * something assigns it. When both values are -1, which marks a failed start, nextId prints the
 * message and returns -1. The method is static synchronized, so concurrent callers each get their
 * own sequence value.
 */
package org.cyvadex.ios.common;

public abstract class IdGenerator {
    public static int counter;
    private static final String strings;
    static long lastMillis;
    static long seed;

    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 116;
                break;
            case 2:
                mask = 65;
                break;
            case 3:
                mask = 44;
                break;
            default:
                mask = 8;
            }
            chars[pos] = (char) (mask ^ chars[pos]);
        }
        strings = new String(chars).intern();

        // Starts the sequence from at most nine digits of the current time.
        try {
            String millis = new Long(System.currentTimeMillis()).toString();
            // A 13-digit value such as 4123456789012 keeps indices 1 to 9, giving 123456789; a
            // value of nine digits or fewer is parsed whole.
            lastMillis = Long.parseLong(millis.length() > 9 ? millis.substring(1, 10) : millis, 10);
        } catch (Exception e) {
            System.err.println(e.toString());
            seed = -1L;
            lastMillis = -1L;
        }
    }

    public static synchronized long nextId() {
        long high = seed;
        if (high == -1L && lastMillis == -1L) {
            System.err.println(strings);
            return -1L;
        }
        long base = high * 1000000000L;
        long sequence = lastMillis;
        long id = base + sequence;
        // For example, sequence 999999999 yields base + 999999999, and the next call starts again
        // at 0.
        if ((lastMillis = sequence + 1L) >= 1000000000L) {
            lastMillis = 0L;
        }
        return id;
    }
}
