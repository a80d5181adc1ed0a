package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Configuration listener that parses the value into the locator's ignored MAC set.
 */
class OwnerValueListener implements ConfigListener {
	final ReferenceLocator locator;
	
	OwnerValueListener(ReferenceLocator locator) {
		this.locator=locator;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onChange(String key, String value) {
		ReferenceLocator target = locator;
		ReferenceLocator.parseMacsInto(target, value, ReferenceLocator.getIgnoredMacs(target));
		return true;
	}
}
