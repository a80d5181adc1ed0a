/*
 * Decimal string forms of common serial-port values, such as "9600" for the baud rate;
 * DEFAULT_ZERO is the same string as ZERO.
 */
package org.cyvadex.ios.common;

public final class SerialConstants {

    public static final String ZERO = String.valueOf(0);
    public static final String ONE = String.valueOf(1);
    public static final String TWO = String.valueOf(2);
    public static final String FOUR = String.valueOf(4);
    public static final String EIGHT = String.valueOf(8);

    public static final String BAUD_RATE_9600 = String.valueOf(9600);
    public static final String DATA_BITS_8 = String.valueOf(8);
    public static final String DEFAULT_ZERO = SerialConstants.ZERO;
}
