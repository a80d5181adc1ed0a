/*
 * Declares the driver queries that SNETDeviceImpl forwards to. Each query takes the handle
 * returned by addDevice at initialization, and the device reads most int results as true only when
 * they equal 1.
 */
package org.cyvadex.ios.nav.dev.snet;

import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.common.dev.HeadingConfiguration;
import org.cyvadex.ios.nav.data.SNETData;

/**
 * SNETDriver interface
 *
 * @see SNETDriverImpl
 * @see org.cyvadex.ios.nav.dev.snet.SNETDeviceImpl
 */
public interface SNETDriver extends DeviceManager<HeadingConfiguration> {

    int readStatus(long lastUpdate);

    int writeValue(long lastUpdate, int level);

    int isEnabled2(long lastUpdate);

    /**
     * SNETDeviceImpl turns results outside -1..5 into -1.
     */
    int getLevel(long lastUpdate);

    int getFlag(long lastUpdate);

    SNETData readData(long lastUpdate);

}//interface closed
