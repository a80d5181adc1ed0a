package org.cyvadex.ios.nav.dev.snet;

import org.cyvadex.ios.common.dev.HeadingConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

/**
 * Driver implementation base class.
 * Holds a static state value checked by {@link SNETDeviceImpl} before configuring.
 */
public abstract class SNETDriverImpl extends DeviceManager<HeadingConfiguration> implements SNETDriver {

    public static int sessionState;
}//class closed
