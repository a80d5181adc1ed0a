package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Holds the listeners that wait for the classification scores of the
 * activity detection.
 */
public class ActivityHub extends LifecycleComponent {

	private final List<RdConfigListener> listeners = new ArrayList<RdConfigListener>();

	/**
	 * @return <code>true</code> if the listener was added
	 */
	public final boolean register(RdConfigListener listener) {
		synchronized (listeners) {
			return !listeners.contains(listener) && listeners.add(listener);
		}
	}

	/**
	 * @return <code>true</code> if the listener was registered
	 */
	public final boolean unregister(RdConfigListener listener) {
		synchronized (listeners) {
			return listeners.remove(listener);
		}
	}

	@Override
	protected void doShutdown() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
}
