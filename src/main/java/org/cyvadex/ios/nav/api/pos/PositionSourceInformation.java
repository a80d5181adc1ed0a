package org.cyvadex.ios.nav.api.pos;

import java.util.Map;

import org.cyvadex.ios.common.api.ApiEntry;
import org.cyvadex.ios.common.api.Identity;

/**
 * The weights of the locators that made a position.
 */
public interface PositionSourceInformation extends ApiEntry {
	Map<Identity, Float> getCompleteLocatorInformation();

	float getLocatorWeight(Identity locatorID);

	int getNumberOfLocator();
}
