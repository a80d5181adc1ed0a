/*
 * Declares the reset, parameter-setting, checking and calibration operations a system driver adds
 * on top of DeviceManager over RateConfiguration.
 */
package org.cyvadex.ios.nav.dev.system;

import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.common.dev.RateConfiguration;

public interface SystemDriver extends DeviceManager<RateConfiguration>
{
	void resetState();

	void applyParams(int a,int b,int c,int d,int e,int f);

	boolean isCalibrated();

	boolean checkParams(int a,int b,int c,int d,int e,int f);

	void calibrate();

	void setParams(int a,int b,int c,int d,int e,int f);
}
