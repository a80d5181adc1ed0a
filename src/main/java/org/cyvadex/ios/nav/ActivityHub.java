package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Hands the classification scores of the activity detection to the
 * listeners registered with it.
 */
public class ActivityHub extends LifecycleComponent {

	private static final Logger log = Logger.getLogger(ActivityHub.class);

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

	/**
	 * Hands the scores of one classification to every registered listener.
	 * @param scores the scores, grouped (motion, then means of transport)
	 */
	public final void dispatch(List<List<ClassificationScore>> scores) {
		List<RdConfigListener> targets;
		synchronized (listeners) {
			targets = new ArrayList<RdConfigListener>(listeners);
		}
		for (RdConfigListener listener : targets) {
			try {
				listener.onClassificationScores(scores);
			} catch (RuntimeException e) {
				log.error(listener.getClass().getSimpleName(), e);
			}
		}
	}

	@Override
	protected void doShutdown() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
}
