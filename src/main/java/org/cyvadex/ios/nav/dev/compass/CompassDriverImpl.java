package org.cyvadex.ios.nav.dev.compass;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.CompassConfiguration;
import org.cyvadex.ios.nav.dev.BasicDeviceManager;

public abstract class CompassDriverImpl extends BasicDeviceManager<CompassConfiguration> implements CompassDriver{
    protected static final Logger log=Logger.getLogger(CompassDriverImpl.class);
    public static boolean enabled;
}
