package org.cyvadex.ios.common.dev;

/**
 * How a device is backed: by its platform driver, or by one of the
 * simulated sources of a single (replayed) device.
 */
public enum DeviceMode {
	/** Default backing of a device a simulated device creates for itself. */
	DEFAULT,
	/** Backed by the platform driver. */
	DRIVER,
	/** Single device, default variant. */
	SINGLE_DEFAULT,
	/** Single device, first variant. */
	SINGLE_FIRST_VARIANT,
	/** Single device, second variant. */
	SINGLE_SECOND_VARIANT,
	/** Single device, third variant. */
	SINGLE_THIRD_VARIANT,
	/** Single device, fourth variant. */
	SINGLE_FOURTH_VARIANT,
	/** Simulated: data played from the recording of the data sink. */
	TRAIL_PLAYER,
	/** Simulated: WLAN data from the registered position source. */
	WLAN_SOURCE,
	/** Simulated: measurement packs from the registered pack source. */
	PACK_SOURCE,
	/** Simulated: measurements of the SNET sensor network. */
	SNET,
	/** Simulated: measurements of BLE beacons. */
	BLE;

	/**
	 * @return the simulated source a single-device mode stands for, the mode
	 *         itself for the others
	 */
	public DeviceMode getSourceMode() {
		switch (this) {
		case SINGLE_DEFAULT:
			return TRAIL_PLAYER;
		case SINGLE_FIRST_VARIANT:
			return WLAN_SOURCE;
		case SINGLE_SECOND_VARIANT:
			return PACK_SOURCE;
		case SINGLE_THIRD_VARIANT:
			return SNET;
		case SINGLE_FOURTH_VARIANT:
			return BLE;
		default:
			return this;
		}
	}
}
