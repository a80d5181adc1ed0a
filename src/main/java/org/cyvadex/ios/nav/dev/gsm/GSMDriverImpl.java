/*
 * Common base for the platform GSM drivers. It holds their shared logger and a global debug flag
 * that the device and the state listener read, and that the listener can flip.
 */
package org.cyvadex.ios.nav.dev.gsm;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.CommandConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

public abstract class GSMDriverImpl extends DeviceManager<CommandConfiguration> implements GSMDriver {
    protected static final Logger log36 = Logger.getLogger(GSMDriverImpl.class);
    
    public static boolean debug;
}
