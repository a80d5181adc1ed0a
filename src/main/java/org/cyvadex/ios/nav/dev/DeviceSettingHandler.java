/*
 * Keeps a MeasurementBuffer's selector and its notify flag in step, so the flag is true exactly
 * when the selector is a MeasurementListener. A changed value is looked up by name through
 * HandlerLookup, which yields null for a null or unknown name. In that case instanceof is false
 * and the flag is cleared.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigValueListener;

class DeviceSettingHandler implements ConfigValueListener {
	final MeasurementBuffer caller;

	private DeviceSettingHandler(MeasurementBuffer caller) {
		this.caller = caller;
	}

	DeviceSettingHandler(MeasurementBuffer caller, DeviceSettingHandler unused) {
		this(caller);
	}

	@Override
	public boolean onRefresh(String key) {
		boolean notify = MeasurementBuffer.getSelector(caller) instanceof MeasurementListener;
		MeasurementBuffer.setNotifyListener(caller, notify);
		if (notify) {
			((MeasurementListener) MeasurementBuffer.getSelector(caller)).onPacksAllocated(MeasurementBuffer.getPacks(caller), 0);
		}
		return true;
	}

	@Override
	public boolean onChange(String key, String value) {
		MeasurementMerger merger = HandlerLookup.lookup(value);
		boolean notify = merger instanceof MeasurementListener;
		MeasurementBuffer.setNotifyListener(caller, notify);
		if (notify)
			((MeasurementListener) merger).onPacksAllocated(MeasurementBuffer.getPacks(caller), 0);
		// The new merger is installed only after it has seen the buffer's packs. onValueLoaded
		// installs a merger without that onPacksAllocated call.
		MeasurementBuffer.setSelector(caller, merger);
		return true;
	}

	@Override
	public boolean onValueLoaded(String key, String value) {
		MeasurementBuffer.setSelector(caller, HandlerLookup.lookup(value));
		MeasurementBuffer.setNotifyListener(caller, MeasurementBuffer.getSelector(caller) instanceof MeasurementListener);
		return true;
	}
}
