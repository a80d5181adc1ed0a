/*
 * Implements WiFiDriver with native code. A static initializer loads the native library, and each
 * public operation is a synchronized call to a native method keyed by the device handle, so calls
 * on one driver instance never overlap. The ScanningDeviceManager overrides map registration,
 * configuration and closing onto iInit, iConfigureWiFi and iShutdown. The power mode range is
 * fixed at 1 to 1.
 */
package org.cyvadex.ios.nav.dev.wlan;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.nav.data.WLANData;

public class WiFiDriverImplJNI extends WiFiDriverImpl {
	
	private static final Logger log43 = Logger.getLogger(WiFiDriverImplJNI.class);
	
	/**
	 * XORs each char of the array in place with a key that cycles through five values by index mod
	 * 5, then interns the result. The caller's array is changed.
	 */
	private static String decodeString(char [] sameChars) {
		int j = 0;
		for (int ah = sameChars.length; ah > j; ++j) {
			int temp = j % 5;
			sameChars[j] = (char)(sameChars[j] ^ (temp == 0 || temp == 1 ? 15 : (temp == 2 ? 34 : (temp == 3 ? 94 : 72))));
		}
		return new String(sameChars).intern();
	}
	
	/**
	 * A single-char input has its char XORed with 72 before it reaches decodeString; longer inputs
	 * are returned unchanged.
	 */
	private static char [] toKeyChars(String s) {
		char [] tempChars = s.toCharArray();
		if (tempChars.length == 1) {
			tempChars[0] ^= 72;
		}
		return tempChars;
	}
	
	static {
		char [] keyChars = WiFiDriverImplJNI.toKeyChars("");
		String tempString = WiFiDriverImplJNI.decodeString(keyChars);
		// Load failures are logged as fatal and not rethrown, so the class still initializes, but
		// each native method then throws UnsatisfiedLinkError when first called.
		try {
			System.loadLibrary(tempString);
		}
		catch (SecurityException e) {
			WiFiDriverImplJNI.log43.fatal(WiFiDriverImplJNI.decodeString(WiFiDriverImplJNI.toKeyChars("")), e);
		}
		catch (UnsatisfiedLinkError e) {
			WiFiDriverImplJNI.log43.fatal(WiFiDriverImplJNI.decodeString(WiFiDriverImplJNI.toKeyChars("")), e);
		}
		catch (NullPointerException e) {
			WiFiDriverImplJNI.log43.fatal(WiFiDriverImplJNI.decodeString(WiFiDriverImplJNI.toKeyChars("")), e);
		}
	}
	
	private native long iInit(String hostname, int bitmask);
	private native void iSetCalibration(long deviceHandle, float [] calibrationTable);
	private native int iIsWiFiOn(long deviceHandle);
	private native int iSetWiFiPowerMode(long deviceHandle, int mode);
	private native int iGetWiFiPowerMode(long deviceHandle);
	private native DeviceConfiguration iReadWiFiConfiguration(long deviceHandle);
	private native boolean iConfigureWiFi(long deviceHandle, DeviceConfiguration conf);
	private native WLANData iGetData(long deviceHandle);
	private native float iGetRSSI(long deviceHandle);
	private native long iGetMACAddress(long deviceHandle);
	@Override
	public native boolean scan(long deviceHandle);
	private native void iShutdown(long deviceHandle);
	private native DeviceAdapterInfo [] iGetAdapterInfos();
	
	public WiFiDriverImplJNI() { 
		super();
	}
	
	@Override
	protected boolean isOpen(long handle) {
		iShutdown(handle);
		return true;
	}

	@Override
	protected boolean canRegister(long handle, String name) {
		DeviceSettings2 setUpSettings = getDevice(handle); 
		if (setUpSettings == null) { 
			return false;
		}
		long result = iInit(name, setUpSettings.getCount());
		return result >= 0;
	}

	@Override
	protected boolean canAddDevice(long handle, DeviceSettings2 conf) {
		return iConfigureWiFi(handle, conf);
	}
	
	@Override
	public final synchronized DeviceAdapterInfo [] getAdapterInfos() {
		return iGetAdapterInfos();
	}
	
	@Override
	public final synchronized WLANData getData(long handle) {
		return iGetData(handle);
	}
	
	@Override
	public final synchronized float getRssi2(long handle) {
		return iGetRSSI(handle);
	}
	
	@Override
	public final synchronized long getMacAddress2(long handle) {
		return iGetMACAddress(handle);
	}

	@Override
	public final synchronized int getMinPowerMode(long handle) {
		return 1;
	}
	
	@Override
	public final synchronized int getMaxPowerMode(long handle) {
		return 1;
	}
	
	@Override
	public final synchronized int getPowerMode(long handle) {
		return iGetWiFiPowerMode(handle);
	}
	
	@Override
	public final synchronized int setPowerMode(long handle, int paramInt) {
		return iSetWiFiPowerMode(handle, paramInt);
	}
	
	@Override
	public final synchronized int getWiFiState(long handle) {
		return iIsWiFiOn(handle);
	}
}
