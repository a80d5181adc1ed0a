/*
 * Configuration listener that parses a changed value as an int and sets it as the metric type of
 * one WeightedDistanceLocator. A non-numeric value throws NumberFormatException to the caller.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class MetricTypeConfListener implements ConfigListener{
	final WeightedDistanceLocator target;
	
	MetricTypeConfListener(WeightedDistanceLocator locator){
		target = locator;
	}
	
	@Override
	public boolean onChange(String key, String value) {
		WeightedDistanceLocator.setMetricType(target, Integer.parseInt(value));
		return true;
	}
}
