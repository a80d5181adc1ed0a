package org.cyvadex.ios.nav.dev.battery;

import org.cyvadex.ios.common.dev.DefaultConfiguration;
import org.cyvadex.ios.common.dev.DeviceDriver;

public interface BatteryDriver extends DeviceDriver<DefaultConfiguration> { }
