/*
 * Pairs an int value with a label: numeric tags share one label decoded at class load, and text
 * tags carry their own label with value -1.
 */
package org.cyvadex.ios.common;

public class Tag {

    public static boolean enabled;

    private static final String strings;

    private int value;
    private String label;

    static {
        // Each char is XOR-ed with one of five keys cycled by index, then the result is interned
        // and shared by every numeric tag.
        char[] unicodes = "".toCharArray();

        for (int i = 0, length = unicodes.length; length > i; i ++) {

            char c = unicodes[i];

            switch (i % 5) {

                case 0:
                    c ^= 9;
                    break;

                case 1:
                    c ^= 70;
                    break;

                case 2:
                    c ^= 49;
                    break;

                case 3:
                    c ^= 125;
                    break;

                default:
                    c ^= 22;
                    break;
            }

            unicodes[i] = c;
        }

        strings = new String(unicodes).intern();
    }

    public Tag(int value) {
        this.label = strings;
        this.value = value;
    }

    public Tag(String label) {
        this.value = -1;
        this.label = label;
    }

    // accessors

    public final int getValue() {
        return value;
    }

    public final String getLabel() {
        return label;
    }
}
