package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.nav.PositionListener;

/**
 * A source of positions that receivers can register with.
 */
public interface PositionAware {

	/**
	 * @return <code>true</code> if the listener was added
	 */
	boolean addListener(PositionListener listener);

	/**
	 * @return <code>true</code> if the listener was registered
	 */
	boolean removeListener(PositionListener listener);
}
