/*
 * Abstract base for compass drivers on a device manager; its static enabled flag gates
 * configuration forwarding and event toggling.
 */
package org.cyvadex.ios.nav.dev.compass;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

public abstract class CompassDriverImpl extends DeviceManager<SerialConfiguration> implements CompassDriver{
    protected static final Logger logger=Logger.getLogger(CompassDriverImpl.class);
    public static boolean enabled;
}
