package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * The Class DelayConfigListener.
 */
public class DelayConfigListener implements ConfigListener {
	
	/**
	 * Instantiates a new delay config listener.
	 *
	 * @param owner the owner
	 */
	public DelayConfigListener(final StepCounter owner) {
		owner_ = owner;
	}

	/* (non-Javadoc)
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onChange(java.lang.String, java.lang.String)
	 */
	@Override
	public final boolean onChange(final String name, final String value) {
		final long delayMs = Long.parseLong(value);
		StepCounter.setPeriod(owner_, delayMs / 2);
		return true;
	}

	/** The owner_. */
	final StepCounter owner_;
}
