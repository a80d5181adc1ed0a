/*
 * Exposes one device's data, identified by a host and port from its configuration, to subscribers
 * through the registered DataStore. Initialization looks up the store, reads host and port, and
 * accepts only a device that DeviceFactory returns as a MeasurementSource; after that,
 * getLatestData and addListener delegate to the store. Periodic listeners get their own
 * DataPollerThread instead, kept in a synchronized map. Each poller is started at once if the node
 * is already active, otherwise on activation, and is stopped and joined on deactivation.
 */
package org.cyvadex.ios.nav;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.AbstractNode;
import org.cyvadex.ios.common.Marker;
import org.cyvadex.ios.common.Marker4;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.Subscriber;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.dev.MeasurementSource;

public class NavDataSource extends AbstractNode implements Marker {
	private static final Logger log = Logger.getLogger(NavDataSource.class);
	private DataStore store;
	private String host = "";
	private int port = -1;
	private Data lastData = null;
	/**
	 * Holds one poller per periodic listener; adding the same listener again replaces its entry.
	 */
	private final Map<DataListener, DataPollerThread> listeners = Collections
		.synchronizedMap(new HashMap<DataListener, DataPollerThread>());
	private static final String[] strings;
	static {
		// decodes the string table
		char[][] in = { "".toCharArray(), "".toCharArray(), "".toCharArray(),
			"".toCharArray(), "".toCharArray() };
		final char[] key = { 29, 90, 42, 75, 45 };
		String[] out = new String[in.length];
		for (int n = 0; n < in.length; n++) {
			for (int idx = in[n].length; idx-- > 0;) {
				in[n][idx] ^= key[idx % 5];
			}
			out[n] = new String(in[n]).intern();
		}
		strings = out;
	}

	NavDataSource(final String name, final String description,
		final Marker4 wrapper) {
		super(name, description, wrapper);

		if (NavDataSource.enabled) {
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		}
	}

	static Logger getLogger() {
		return log;
	}

	/**
	 * Requires doInitialize to have set store. Returns the store's current record, or the last
	 * non-null record seen when the store has none, so callers keep the previous value across a
	 * gap; returns null until the first record arrives.
	 */
	public final synchronized Data getLatestData() {
		Data result = store.getData(host, port);
		if (result != null && result != lastData) {
			lastData = result;
		}

		return lastData;
	}

	/**
	 * Only DataListener subscribers are passed to the store; any other subscriber gets false.
	 */
	public final synchronized boolean addListener(final Subscriber rcpt) {
		if (rcpt instanceof DataListener) {
			return store.addListener(host, port, (DataListener) rcpt);
		}

		return false;
	}

	public final synchronized boolean addPeriodicListener(final Subscriber rcpt,
		final long ms) {
		if (rcpt instanceof DataListener) {
			final DataPollerThread t = new DataPollerThread(this,
				(DataListener) rcpt, ms);
			// When the node is inactive, the thread is only recorded here, and doActivate starts
			// it later.
			if (isActive()) {
				DataPollerThread.requestStop(t, false);
				t.start();
			}
			listeners.put((DataListener) rcpt, t);
			return true;
		}

		return false;
	}

	public void onConfigure(final Marker4 wrapper) {
	}

	/**
	 * Tries the store first; only if the store does not report removing the listener is a periodic
	 * poller looked up, removed and asked to stop, and it is not joined here, unlike in
	 * doDeactivate.
	 */
	public final synchronized boolean removeListener(final Subscriber rcpt) {
		if (rcpt instanceof DataListener) {
			if (store.removeListener(host, port, (DataListener) rcpt)) {
				return true;
			}

			DataPollerThread worker = listeners.remove(rcpt);
			if (worker != null) {
				DataPollerThread.requestStop(worker, true);
				return true;
			}
		}

		return false;
	}

	@Override
	protected final boolean doInitialize() {
		final String message;
		// Each failure path builds a message from the string table, logs it as fatal, and returns
		// false, which aborts initialization.
		if ((store = (DataStore) RegistryFacade.lookup(DataStore.class)) == null) {
			message = strings[0];
		} else {
			// The node's configuration wrapper must be a SourceConfig; otherwise this cast throws
			// ClassCastException.
			SourceConfig config = (SourceConfig) wrapper;

			host = config.getHost();
			port = config.getPort();
			// A host and port equal to the field defaults mean the configuration supplied neither.
			if ("".equals(host) && port == -1) {
				message = new StringBuilder(strings[4]).append(host)
					.append(port).append(strings[1]).toString();
			} else {
				// The device must exist and be a MeasurementSource, and this is the only path that
				// returns true.
				DeviceInterface dev = DeviceFactory.getDevice(host, port);
				if (dev != null) {
					if (dev instanceof MeasurementSource) {
						return true;
					}
					message = new StringBuilder(strings[2])
						.append(host).append(port).append(strings[3])
						.toString();
				} else {
					message = new StringBuilder(strings[4]).append(host)
						.append(port).append(strings[1]).toString();
				}
			}
		}

		log.fatal(message);
		return false;
	}

	@Override
	protected final void doShutdown() {
		if (listeners != null) {
			listeners.clear();
		}
		// Drops the poller entries and the cached record before the base shutdown runs.
		lastData = null;
		super.doShutdown();
	}

	@Override
	protected final boolean doActivate() {
		boolean flag = NavDataSource.enabled;
		Iterator<DataPollerThread> it = listeners.values().iterator();
		if (flag) {
			DataPollerThread worker = it.next();
			DataPollerThread.requestStop(worker, false);
			worker.start();
		}

		while (true) {
			Object next;
			if (!it.hasNext()) {
				if (!flag) {
					return super.doActivate();
				}
				next = this;
			} else {
				next = it.next();
			}
			DataPollerThread worker = (DataPollerThread) next;
			DataPollerThread.requestStop(worker, false);
			worker.start();
		}
	}

	@Override
	protected final void doDeactivate() {
		boolean flag = NavDataSource.enabled;
		// Base deactivation runs first; then each poller is asked to stop and is joined, so this
		// call blocks until the poller threads end, and an interrupt while joining is logged
		// before the loop moves on.
		super.doDeactivate();

		Iterator<DataPollerThread> it = listeners.values().iterator();
		if (flag || it.hasNext()) {
			do {
				DataPollerThread worker = it.next();
				DataPollerThread.requestStop(worker, true);
				try {
					worker.join();
				} catch (InterruptedException e) {
					log.warn(e.getMessage(), e);
				}
			} while (it.hasNext());
		}
	}

	public static boolean enabled = false;
}
