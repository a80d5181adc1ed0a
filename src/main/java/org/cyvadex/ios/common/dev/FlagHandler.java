/*
 * Stores each new flag value as the enabled flag of its DeviceSettings2 and always reports
 * success. Boolean.parseBoolean turns any text other than "true", in any letter case, into false.
 */
package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class FlagHandler implements ConfigListener
{
    final DeviceSettings2 settings;

    FlagHandler(DeviceSettings2 settings)
	{
        this.settings = settings;
	 }

    @Override
    public boolean onChange(String paramKey, String paramValue)
	{
        boolean value = Boolean.parseBoolean(paramValue);
        DeviceSettings2.setEnabledFlag(settings, value);
        return true;
    }
}
