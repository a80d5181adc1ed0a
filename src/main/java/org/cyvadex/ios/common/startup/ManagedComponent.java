package org.cyvadex.ios.common.startup;

import org.apache.log4j.Logger;

/**
 * A {@link LifecycleComponent} with a second, reference-counted activation
 * level that can only be entered while the component is ready.
 * 
 */
public abstract class ManagedComponent
	extends LifecycleComponent
	implements ThreadControl {
	private static final String[] strings;
	private static final Logger log;
	private final Object lock2;
	protected boolean active;
	private int activeCount;

	// Decodes the message table.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 51;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			strings[n] = new String(chars).intern();
		}

		log = Logger.getLogger(ManagedComponent.class);
	}

	public ManagedComponent() {
		super();

		this.lock2 = new Object();
	}

	private boolean tryActivate() {
		boolean result = false;

		try {
			result = doActivate();

		} catch (Exception e) {
			log.error(strings[3] + getClass().getSimpleName() + "",
			          e);

			if (strings[1].equals(status)) {
				status = strings[2];
			}
		}

		return result;
	}

	private void tryDeactivate() {
		try {
			doDeactivate();

		} catch (Exception e) {
			log.error(strings[7] + getClass().getSimpleName() + "", e);

			if (strings[1].equals(status)) {
				status = strings[6];
			}
		}
	}

	/**
	 * @param timeoutMili number of miliseconds to wait for inner threads to
	 *            naturally resume.
	 */
	@Override
	public final void setTimeout(long timeoutMili) {
		awaitStop(timeoutMili);
	}

	@Override
	public final boolean isPaused() {
		boolean result = false;

		synchronized (lock2) {
			if (!isReady()) {
				status = strings[4];
			}

			else if (active) {
				result = true;
				activeCount++;

			}

			else {
				active = tryActivate();
				result = active;

				if (active) {
					activeCount++;

					status = strings[1];

					if (log.isDebugEnabled()) {
						log.debug(getClass().getSimpleName() + strings[5]);
					}
				}
			}
		}

		return result;
	}

	@Override
	public final void resume() {
		synchronized (lock2) {
			if (active && isReady()) {
				activeCount--;

				if (activeCount == 0) {
					tryDeactivate();

					active = false;

					if (log.isDebugEnabled()) {
						log.debug(getClass().getSimpleName() + strings[0]);
					}
				}
			}
		}
	}

	/**
	 * Blocks caller for indicated number of miliseconds. Used mainly for waiting
	 * for threads to shutdown safely. Invalid {@code timeout} intervals cause
	 * this method to return prematurely.
	 * 
	 * @param timeout number of miliseconds to wait for a thread.
	 */
	protected void awaitStop(long timeout) {
	}

	@Override
	public final boolean isSuspended() {
		boolean result = false;

		synchronized (lock2) {
			result = active;
		}

		return result;
	}

	/**
	 * Shuts the component down only while it is not active.
	 */
	@Override
	public final void halt() {
		synchronized (lock2) {
			if (!active) {
				super.halt();
			}
		}
	}

	protected boolean doActivate() {
		return true;
	}

	protected void doDeactivate() {
	}

	public static int guard;
}
