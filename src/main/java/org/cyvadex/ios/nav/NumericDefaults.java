package org.cyvadex.ios.nav;

public final class NumericDefaults
{

    public static int state;

    /**
     * Float value 6. <br />
     */
    public static final String VALUE_6 = Float.toString( 6 );
    /**
     * Float value 4. <br />
     */
    public static final String VALUE_4 = Float.toString( 4 );
    /**
     * Float value 10. <br />
     */
    public static final String VALUE_10 = Float.toString( 10 );
    /**
     * Zero. <br />
     */
    public static final String ZERO = Integer.toString( 0 );
    
}
