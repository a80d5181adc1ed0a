package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Base boolean type property setter.
 * <br/>
 * It is used to update boolean flags in the estimator.
 * 
 * @see LocationEstimator
 * 
 */
class BooleanSettingListener implements ConfigListener {
	final LocationEstimator estimator;
	
	BooleanSettingListener(LocationEstimator estimator) {
		this.estimator = estimator;
	}

	/**
	 * {@inheritDoc}
	 * <br/>
	 * Modifies the filter state according to provided value.
	 */
	@Override
	public boolean onChange(String key, String value) {
		LocationEstimator.setFilterEnabled(estimator, Boolean.parseBoolean(value));
		
		return true;
	}

}
