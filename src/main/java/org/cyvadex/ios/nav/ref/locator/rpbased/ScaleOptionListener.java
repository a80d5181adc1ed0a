package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Scale option listener.
 *
 */
public class ScaleOptionListener  implements ConfigListener {
	final AbstractRpLocator target;
	/**
	 * Constructor.
	 * 
	 * @param target Target locator.
	 */
	public ScaleOptionListener(AbstractRpLocator target) {
		this.target = target;
	}
	/* (non-Javadoc)
	 * @see ConfigListener#onChange(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String key, String value) {
		target.scale = Float.parseFloat(value);
		
		return true;
	}

}
