/*
 * A navigation session that also carries the Tagged marker and opens devices by type and entry
 * number.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.nav.NavigationSession;

public interface DeviceProvider extends NavigationSession, Tagged {
	public DeviceInterface openDevice(DeviceType type, int entry);
}
