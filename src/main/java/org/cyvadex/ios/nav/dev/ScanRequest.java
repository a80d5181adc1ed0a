/*
 * Holds one scan job: the dispatcher it belongs to, the driver to scan and the timestamp passed to
 * that driver's scan call. All three fields are final.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.common.dev.NavigationConfiguration;

final class ScanRequest {
	final AsyncDispatcher dispatcher;
	private final DriverInterface<? extends NavigationConfiguration> source;
	private final long timestamp;

	private ScanRequest(AsyncDispatcher dispatcher, DriverInterface source, long timestamp) {
		this.dispatcher = dispatcher;
		this.source = source;
		this.timestamp = timestamp;
	}

	/**
	 * The last argument is ignored and only selects this package-visible constructor over the
	 * private one.
	 */
	ScanRequest(AsyncDispatcher dispatcher, DriverInterface source, long timestamp, ScanRequest unused) {
		this(dispatcher, source, timestamp);
	}

	public DriverInterface<? extends NavigationConfiguration> getSource() {
		return source;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
