package org.cyvadex.ios.common.startup;

import org.apache.log4j.Logger;

/**
 * Extends {@link ManagedComponent} to provide automatic thread allocation upon
 * invocation of this component's {@link #isPaused()} method. The current
 * {@code operation}, given by {@link #runTask()} is executed in a single thread
 * until such time as the component is concluded or paused.
 * 
 * @see StartupThread
 * @see ThreadControl
 * 
 */
public abstract class ThreadedComponent extends ManagedComponent
	implements Worker {
	private Thread thread;
	/** Flag indicating whether thread is in the process of shutting down. **/
	protected boolean stopping;
	protected long timeout;

	protected abstract void runTask();

	public final void setThreadName(String name) {
		thread.setName(name);
	}

	@Override
	protected final void awaitStop(long timeout) {
		if (thread == null) {
			return;
		}

		if (timeout < this.timeout) {
			timeout = this.timeout;
		}

		try {
			thread.join(timeout);

		} catch (InterruptedException e) {
			log.trace(strings[0] + thread.getName() + strings[1]);
		}

	}

	public final void shutdownWithTimeout(long timeout) {
		if (thread == null) {
			return;
		}

		setTimeout(timeout);

		if (thread.isAlive()) {
			thread.interrupt();
		}

		setTimeout(0);
	}

	public final void interruptThread() {
		if (thread == null) {
			return;
		}

		thread.interrupt();
	}

	public final synchronized boolean getHistory() {
		if (isSuspended()) {
			doDeactivate();

			shutdownWithTimeout(timeout);

			prepareRestart();

			return doActivate();

		} else {
			return isPaused();
		}
	}

	protected void prepareRestart() {
	}

	/**
	 * Starts a new inner thread used to carry out this controller's calling
	 * imperative.
	 * 
	 * @return {@code true} upon successful spawning of a thread.
	 */
	@Override
	protected boolean doActivate() {
		thread = new StartupThread(this);
		stopping = false;
		thread.start();

		return true;
	}

	@Override
	protected void doDeactivate() {
		stopping = true;

		interruptThread();
	}

	static Logger getLog() {
		return log;
	}

	static Thread getThread(ThreadedComponent component) {
		return component.thread;
	}

	private static final String[] strings;

	private static final Logger log;

	// Decodes the message table.
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 89;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			strings[n] = new String(chars).intern();
		}

		log = Logger.getLogger(ThreadedComponent.class);
	}
}
