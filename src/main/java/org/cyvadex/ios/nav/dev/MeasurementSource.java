package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.nav.data.Data;

/**
 * A device that provides data and measurement packs.
 */
public interface MeasurementSource extends DeviceInterface {
	public Data getData();
	public MeasurementPack getMeasurementPack();
}
