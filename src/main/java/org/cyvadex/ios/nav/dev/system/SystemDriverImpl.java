package org.cyvadex.ios.nav.dev.system;

import org.cyvadex.ios.common.dev.RateConfiguration;
import org.cyvadex.ios.nav.dev.AbstractDeviceManager;

public abstract class SystemDriverImpl extends AbstractDeviceManager<RateConfiguration> implements SystemDriver
{
	public static int count;
}
