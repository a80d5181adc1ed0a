/*
 * Keeps the latest configured name and builds a WifiInsNavigator's engine from it through
 * MeasurementFactory. onValueLoaded only records the name, and the engine is built on a later
 * isValid call or on each onChange.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Validatable;

public class StringSettingHandler implements ConfigValueListener, Validatable {
	final WifiInsNavigator caller;
	private String value;

	public StringSettingHandler(WifiInsNavigator caller) {
		this.caller = caller;
	}

	@Override
	public final boolean onRefresh(String key) {
		return true;
	}

	@Override
	public final boolean onValueLoaded(String key, String value) {
		this.value = value;
		return true;
	}

	@Override
	public final boolean onChange(String key, String value) {
		this.value = value;
		WifiInsNavigator.setEngine(caller, MeasurementFactory.create(value));
		return true;
	}

	@Override
	public final boolean isValid() {
		// An unknown name makes the factory return null, which is passed on as the engine;
		// validation still returns true.
		WifiInsNavigator.setEngine(caller, MeasurementFactory.create(value));
		return true;
	}
}
