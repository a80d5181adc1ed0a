/*
 * Locator state that can hand a set of candidates, along with the measurement they were scored
 * against, to its consumers.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.locator.LocatorState;

public interface CandidateLocator extends LocatorState {
	void notifyConsumers(Candidate[] candidates, MeasurementPack measurement);
}
