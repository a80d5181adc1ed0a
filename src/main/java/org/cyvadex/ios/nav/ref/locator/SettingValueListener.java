package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.pos.PositionProviderFactory;

/**
 * Determines position estimation method to use.
 */
class SettingValueListener implements ConfigValueListener, Validatable {
    /**
     * Timer to set estimation method on.
     */
    final PositionUpdater owner;
    /**
     * Estimator "name" set (code).
     */
    private String value;

    /**
     * Constructor.
     * @param timer timer to set estimation method on.
     */
    public SettingValueListener(final PositionUpdater timer) {
        owner = timer;
    }

    /**
     * Apply the stored value as estimation method ("-" clears it).
     * @return true
     */
    @Override
    public boolean isValid() {
        if ("-".equals(value)) {
            PositionUpdater.setEstimate(owner, null);
            return true;
        }
        PositionUpdater.setEstimate(owner, PositionProviderFactory.createProvider(value));
        return true;
        
    }

    /**
     * Skip check to find out if method valid on receiving it.
     * @return true
     */
    @Override
    public boolean onRefresh(final String key) {
        return true;
    }

    /**
     * Receive method and store it.
     * @param key claimed key of value.
     * @param weakValue purported value.
     * @return true
     */
    @Override
    public boolean onValueLoaded(final String key, final String weakValue) {
        value = weakValue;
        return true;
    }

    /**
     * Set position constructor for newly arriving position values.
     * @param key claimed key of value.
     * @param weakValue purported value.
     * @return true
     */
    @Override
    public boolean onChange(final String key, final String weakValue) {
        value = weakValue;
        if ("-".equals(value)) {
            PositionUpdater.setEstimate(owner, null);
            return true;
        }
        PositionUpdater.setEstimate(owner,
                PositionProviderFactory.createProvider(value));
        return true;
    }

}
