package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommonConstants;

/**
 * Output channel related constants. <br />
 * 
 */
public final class OutputChannel
{
    
    /**
     * Base tag constant. <br />
     */
    public static final String BASE_TAG = CommonConstants.BASE_TAG;

}
