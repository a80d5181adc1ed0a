package org.cyvadex.ios.nav.dev.gsm;

import org.cyvadex.ios.common.dev.CommandConfiguration;
import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.nav.data.GSMData;

public interface GSMDriver extends DeviceManager<CommandConfiguration> {
    int isConnected(long lastUpdate);
    
    /**
     * Instructs the driver on which mode should be used during scanning.
     * @param mode
     */
	int setMode(long lastUpdate, int mode);

    /**
     * Determines whether driver is enabled for operation
     */
    int isEnabled(long lastUpdate);

    int getSignalLevel(long lastUpdate);

    /**
     * Determines whether driver is available for scanning operation
     */
    int isAvailable(long lastUpdate);
    
    /**
     * Retrieves data from GSM driver
     */
    GSMData getData(long lastUpdate);
}
