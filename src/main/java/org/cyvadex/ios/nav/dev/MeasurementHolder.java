/*
 * A lifecycle component that holds one MeasurementPack and can be reset.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface MeasurementHolder extends Lifecycle {
	public MeasurementPack getPack();
	public void setPack(MeasurementPack pack);
	public void reset();
}
