package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * The Class FloatConfigListener.
 */
public class FloatConfigListener implements ConfigListener {

	/**
	 * Instantiates a new float config listener.
	 *
	 * @param owner the owner
	 */
	public FloatConfigListener(final StepCounter owner) {
		owner_ = owner;
	}

	/* (non-Javadoc)
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onChange(java.lang.String, java.lang.String)
	 */
	@Override
	public final boolean onChange(final String name, final String value) {
		final float scale = Float.parseFloat(value);
		StepCounter.setScale(owner_, scale);
		return true;
	}

	/** The owner_. */
	final StepCounter owner_;

}
