package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * The Class IntervalConfigListener.
 */
public class IntervalConfigListener implements ConfigListener {
    
    /** The owner_. */
	final StepCounter owner_;

    /**
     * Instantiates a new interval config listener.
     * 
     * @param owner
     *            the owner
     */
    public IntervalConfigListener(final StepCounter owner) {
	owner_ = owner;
    }

    /*
     * Sets the poll interval of the owner to the new value.
     */
    @Override
    public final boolean onChange(final String name, final String value) {
	final long interval = Long.parseLong(value);
	StepCounter.setPollInterval(owner_, interval);
	return true;
    }

}
