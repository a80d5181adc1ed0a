package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Changes long setting in smoother.
 */
class LongSettingListener implements ConfigListener
{
    /**
     * Measurement smoother.
     */
    final MeasurementSmoother target;

    LongSettingListener(MeasurementSmoother target)
    {
        this.target = target;
    }

    /**
     * Changes long setting.
     * @param key Key of the changed setting.
     * @param newValue New value of the setting.
     * @return Always true.
     */
    @Override
    public boolean onChange(String key, String newValue)
    {
        MeasurementSmoother.setWindowMillis(target, Long.parseLong(newValue));
        return true;
    }
}
