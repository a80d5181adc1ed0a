package org.cyvadex.ios.common.dev;

/**
 * Kinds of devices and of device configurations.
 */
public enum DeviceType {
	SERIAL,
	WIFI,
	BLUETOOTH,
	BLE,
	GPS,
	GSM,
	INS,
	ACCELERATION,
	COMPASS,
	GYRO,
	MFS,
	BATTERY,
	FRAME_SOURCE,
	COMMAND,
	DEFAULT,
	HEADING,
	RATE,
	SETTINGS,
	FAST_TIMING,
	SLOW_TIMING,
	NRF24L01
}
