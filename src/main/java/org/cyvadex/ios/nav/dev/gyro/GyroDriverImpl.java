/*
 * Abstract base for the platform gyro drivers, adding a shared logger and a static eventCount that
 * the drivers and the device read and write.
 */
package org.cyvadex.ios.nav.dev.gyro;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

/**
 * Мульти-сенсовный драйвер
 */
public abstract class GyroDriverImpl extends DeviceManager<SerialConfiguration> implements GyroDriver {

    protected static final Logger log = Logger.getLogger(GyroDriverImpl.class);

    public static int eventCount;

}
