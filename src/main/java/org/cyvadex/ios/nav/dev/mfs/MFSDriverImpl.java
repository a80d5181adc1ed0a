package org.cyvadex.ios.nav.dev.mfs;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

/**
 * Generic MFS device driver.
 */
public abstract class MFSDriverImpl
    extends DeviceManager<SerialConfiguration>
    implements MFSDriver
{
    /**
     * Simple counter.
     */
    public static int attempts = 0;

    /**
     * Logger instance.
     */
    protected final static Logger logger = Logger.getLogger(MFSDriverImpl.class);
}
