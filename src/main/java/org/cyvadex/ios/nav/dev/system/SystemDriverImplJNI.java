/*
 * A system driver with bodies identical to the other concrete subclass. Its reset, apply,
 * calibrate and set calls are no-ops, every open and registration check returns true, and
 * getAdapterInfos gives null.
 */
package org.cyvadex.ios.nav.dev.system;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.RateConfiguration;

public class SystemDriverImplJNI extends SystemDriverImpl
{
	@Override
	public void resetState()
	{
	}

	@Override
	public void applyParams(int a,int b,int c,int d,int e,int f)
	{
	}

	@Override
	protected boolean isOpen(long a_id)
	{
		return(true);
	}

	@Override
	protected boolean canRegister(long a_id,String a_name)
	{
		return(true);
	}

	@Override
	protected boolean canAddDevice(long a_id,RateConfiguration a_cfg)
	{
		return(true);
	}

	@Override
	public DeviceAdapterInfo[] getAdapterInfos()
	{ return(null); }

	/**
	 * It always reports uncalibrated and rejects every parameter set, so callers will see failure
	 * here even after calibrate runs.
	 */
	@Override
	public boolean isCalibrated()
	{
		return(false);
	}

	@Override
	public boolean checkParams(int a,int b,int c,int d,int e,int f)
	{
		return(false);
	}

	@Override
	public void calibrate()
	{
	}

	@Override
	public void setParams(int a,int b,int c,int d,int e,int f)
	{
	}
}
