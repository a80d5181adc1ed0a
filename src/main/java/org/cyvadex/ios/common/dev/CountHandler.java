package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Sets the count of a {@link DeviceSettings2}; a value that is not a positive
 * number is refused and the count kept.
 */
class CountHandler implements ConfigListener
{
    final DeviceSettings2 settings;

    CountHandler(DeviceSettings2 settings)
	{
        this.settings = settings;
    }

    @Override
    public boolean onChange(String paramKey, String paramValue)
	{
        try {
            int value = Integer.parseInt(paramValue.trim());
            if(value > 0) {
                DeviceSettings2.writeCount(settings, value);
                return true;
            }
        }
        catch (NumberFormatException e) {
            // refused below
        }
        DeviceSettings2.getLogger().error(paramKey + " " + DeviceSettings2.readCount(settings));
        return false;
    }
}
