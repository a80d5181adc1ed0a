package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.dev.DeviceInterface;

public interface ScanDevice extends DeviceInterface {
    int getChannelCount();

    boolean isScanning();

    boolean supportsChannel(int channel);
}
