/*
 * Holds a key constant copied from CommonConstants.KEY, plus a public static int.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommonConstants;

public final class NavDefaults
{

    public static int state;
    
    /**
     * Key constant. <br />
     */
    public static final String KEY = CommonConstants.KEY;

}
