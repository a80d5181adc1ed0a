/*
 * Shared base for the INS drivers: a device manager configured over serial, with one class logger
 * and a public static flag that the drivers and INSDeviceImpl read before acting.
 */
package org.cyvadex.ios.nav.dev.ins;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

/**
 * The common base of the INS drivers.
 */
public abstract class INSDriverImpl extends DeviceManager<SerialConfiguration> implements INSDriver {
    public static int disabledFlag = 0;
    protected static final Logger logger = Logger.getLogger(INSDriverImpl.class);
}
