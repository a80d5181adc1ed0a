/*
 * Adds a group-wide second activation level on top of the group's lifecycle. isPaused walks the
 * members in order and activates each one that implements ThreadControl; if one fails, it undoes
 * the ones already activated. resume deactivates them in reverse order. The allStarted flag, which
 * isSuspended reports, records whether the last full pass succeeded and gates resume, setTimeout,
 * add and remove. isPaused only succeeds once the group itself is ready.
 */
package org.cyvadex.ios.common.startup;

import java.util.List;

import org.apache.log4j.Logger;

public class ManagedComponentGroup extends ComponentGroup implements ThreadControl {

	private static final String[] strings;

	private static final Logger log;

	// Decodes the message table.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 123;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			strings[n] = new String(chars).intern();
		}

		log = Logger.getLogger(ManagedComponentGroup.class);
	}

	/** Whether all managed components are active. */
	private boolean allStarted;

	/** Constructs an empty list instance. */
	protected ManagedComponentGroup() {
		super();
	}

	/**
	 * @param components a {@link List} of {@link Lifecycle} and possibly
	 *            {@link ThreadControl} components.
	 */

	public ManagedComponentGroup(List<Lifecycle> components) {
		super();

		// The list is stored by reference, so changes made through the caller's list or through
		// this group are seen by both.
		this.components = components;
	}

	/**
	 * Pauses all managed components before the supplied index, in reverse order.
	 * 
	 * @param index number of leading components to pause.
	 */
	private void deactivateFrom(int index) {
		// Counts down from index - 1 to 0, so members are resumed in the reverse of the order they
		// were activated; members without ThreadControl are skipped.
		for (; index > 0; index--) {
			Lifecycle c = components.get(index - 1);

			if (c instanceof ThreadControl) {
				ThreadControl t = (ThreadControl) c;
				t.resume();
			}
		}
	}

	/**
	 * Sets the thread timeout for all components implementing
	 * {@link ThreadControl}.
	 * 
	 * @param timeout number of miliseconds to wait for threads of all
	 *            {@link #components} to naturally resume.
	 * @see ThreadControl#setTimeout(long)
	 * @see ThreadedComponent#shutdownWithTimeout(long)
	 */
	@Override
	public final void setTimeout(long timeout) {
		// Returns early while the group is suspended or not ready, so members are only waited on
		// after resume has cleared allStarted.
		if ((components == null) || isSuspended() || (!isReady())) {
			return;
		}

		for (int i = components.size() - 1; i >= 0; i--) {
			Lifecycle c = components.get(i);

			if (!(c instanceof ThreadControl)) {
				continue;
			}

			log.info(strings[8] + i + strings[7]);

			// ThreadedComponent members are interrupted between two waits by shutdownWithTimeout;
			// other ThreadControl members only wait.
			if (c instanceof ThreadedComponent) {
				((ThreadedComponent) c).shutdownWithTimeout(timeout);
			}

			else {
				((ThreadControl) c).setTimeout(timeout);
			}

			log.info(strings[9] + i + strings[6]);
		}
	}

	@Override
	public final boolean isPaused() {
		if (components == null) {
			status = strings[5];
			return false;
		}

		if (!isReady()) {
			status = strings[4];
			return false;
		}

		// A successful earlier pass is not repeated, so a second call returns true without raising
		// any member's activation count again.
		if (allStarted) {
			return true;
		}

		int started = 0;
		boolean result = true;

		for (int i = 0, n = components.size(); i < n; i++) {
			Lifecycle c = components.get(i);

			if (c instanceof ThreadControl) {
				log.info(strings[2] + c.getClass().getName());

				if (!((ThreadControl) c).isPaused()) {
					status = c.getName2();
					log.error(strings[3] + i + strings[1] + status);
					result = false;
					break;
				}
			}

			// Counts the members passed so far; with [A, B, C] and B failing at index 1, it stays
			// 1, so only A is resumed.
			started = i + 1;
		}

		if (!result) {
			deactivateFrom(started);

			allStarted = false;

			return false;
		}

		allStarted = true;

		return true;
	}

	@Override
	public final boolean add(Lifecycle component) {
		boolean result = true;

		if (!super.add(component)) {
			return false;
		}

		// While the group is suspended, a new ThreadControl member is activated at once to match
		// its peers; on failure it is taken out through the parent's remove, which also halts it
		// if the group is ready.
		if (isSuspended() && (component instanceof ThreadControl)) {
			if (!((ThreadControl) component).isPaused()) {
				result = false;
				status = component.getName2();
				log.error(strings[0] + status);

				super.remove(component);
			}
		}

		return result;
	}

	@Override
	public final int remove(Lifecycle component) {
		// A member leaving a suspended group is first resumed and then given 10000 ms for its
		// threads to end before the parent removes it.
		if (isSuspended() && (component instanceof ThreadControl)) {
			ThreadControl c = (ThreadControl) component;
			c.resume();
			c.setTimeout(10000);

		}

		return super.remove(component);
	}

	@Override
	public final void resume() {
		if ((components == null) || !allStarted || !isReady()) {
			return;
		}

		for (int i = components.size() - 1; i >= 0; i--) {
			Lifecycle c = components.get(i);

			if (c instanceof ThreadControl) {
				((ThreadControl) c).resume();
			}
		}

		// Clearing the flag makes the next isPaused run a full activation pass again.
		allStarted = false;
	}

	@Override
	public final boolean isSuspended() {
		return allStarted;
	}
}
