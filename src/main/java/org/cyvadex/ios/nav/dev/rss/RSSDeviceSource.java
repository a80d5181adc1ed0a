package org.cyvadex.ios.nav.dev.rss;

/**
 * The kind of device an RSS device takes its readings from.
 */
public enum RSSDeviceSource {
	WIFI, BLE, UNKNOWN
}
