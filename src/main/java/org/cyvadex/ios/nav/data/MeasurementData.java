/*
 * Abstract serializable base for raw measurement beans, with a protected type code that starts at
 * -1, a private timestamp that starts at 0, and a table of byte type codes.
 */
package org.cyvadex.ios.nav.data;

import java.io.Serializable;

/**
 * Base class for raw measurement beans, holding a type code and a timestamp.
 */
public abstract class MeasurementData implements Serializable {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;
    /**
     * These codes are static, so they are never written with a serialized instance. The values 3
     * to 9 and 0x13 have no constant.
     */
    public static transient byte TYPE_NONE = 0x0;
    public static transient byte TYPE_1 = 0x1;
    public static transient byte TYPE_2 = 0x2;
    public static transient byte TYPE_10 = 0xA;
    public static transient byte TYPE_11 = 0xB;
    public static transient byte TYPE_12 = 0xC;
    public static transient byte TYPE_13 = 0xD;
    public static transient byte TYPE_14 = 0xE;
    public static transient byte TYPE_15 = 0xF;
    public static transient byte TYPE_16 = 0x10;
    public static transient byte TYPE_17 = 0x11;
    public static transient byte TYPE_18 = 0x12;
    public static transient byte TYPE_20 = 0x14;
    public static transient byte TYPE_21 = 0x15;
    public static transient byte TYPE_22 = 0x16;
    public static transient byte TYPE_23 = 0x17;
    public static transient byte TYPE_24 = 0x18;
    public static transient byte TYPE_25 = 0x19;
    public static transient byte TYPE_26 = 0x1A;
    public static transient byte TYPE_27 = 0x1B;

    /**
     * -1 matches none of the codes above, including TYPE_NONE, so a freshly built bean has none of
     * the listed types.
     */
    protected byte type = -1;
    private long timestamp = 0;
}
