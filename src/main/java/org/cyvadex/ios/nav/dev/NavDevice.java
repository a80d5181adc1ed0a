package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceInterface;

public interface NavDevice extends DeviceInterface {
    DeviceConfiguration getConfiguration();

    boolean isActive2();

    boolean isReady2();
}
