/*
 * Abstract base for system drivers, holding one static counter shared by every instance.
 */
package org.cyvadex.ios.nav.dev.system;

import org.cyvadex.ios.common.dev.RateConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

public abstract class SystemDriverImpl extends DeviceManager<RateConfiguration> implements SystemDriver
{
	public static int count;
}
