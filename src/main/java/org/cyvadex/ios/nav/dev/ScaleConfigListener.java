package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Used to alter the gain of a measurement smoother.
 */
class ScaleConfigListener implements ConfigListener
{
    /**
     * MeasurementSmoother to be changed.
     */
    final MeasurementSmoother target;

    ScaleConfigListener(MeasurementSmoother target)
    {
        this.target = target;
    }

    /**
     * Sets the decay of the smoother and derives its gain from it.
     * @param key Key of the changed setting.
     * @param newValue New decay value.
     * @return Always true.
     */
    @Override
    public boolean onChange(String key, String newValue)
    {
        MeasurementSmoother.setDecay(target, Float.parseFloat(newValue));
        MeasurementSmoother.setGain(target, 1f + MeasurementSmoother.getDecay(target));
        return true;
    }
}
