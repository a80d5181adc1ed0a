/*
 * Writes a changed configuration value straight into the owner's updateCount field.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

public class ReferenceCountListener implements ConfigListener {

	final AbstractRpLocator owner;

	public ReferenceCountListener(AbstractRpLocator owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onChange(String key, String newValue) {
		// There is no catch here, so a non-integer value throws NumberFormatException to the
		// caller instead of returning false.
		owner.updateCount = Integer.parseInt(newValue);
		return true;
	}

}
