/*
 * Keeps the owner's positionFilter built from the latest reference-location setting. onValueLoaded
 * only records the raw text, and the filter is created later when isValid runs, so validation has
 * to follow loading. onChange records the text and rebuilds the filter at once. Every callback
 * returns true, so no value is rejected here.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.pos.PositionProviderFactory;

public class ReferenceLocationListener implements ConfigValueListener, Validatable {
	
	final AbstractRpLocator owner;
	
	/**
	 * This holds the last loaded or changed text. If isValid runs before any load, it passes null
	 * to createProvider.
	 */
	private String rawValue;

	public ReferenceLocationListener(AbstractRpLocator owner) {
		this.owner = owner;		
	}

	@Override
	public boolean isValid() {
		owner.positionFilter = PositionProviderFactory.createProvider(rawValue);
		return true;
	}

	@Override
	public boolean onValueLoaded(String key, String value) {
		rawValue = value;
		return true;
	}

	@Override
	public boolean onRefresh(String key) {
		return true;
	}

	@Override
	public boolean onChange(String key, String value) {
		rawValue = value;
		owner.positionFilter = PositionProviderFactory.createProvider(value);
		return true;
	}
}
