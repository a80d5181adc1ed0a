package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

/**
 * Defines interface to be implemented by reference point processors.
 */
public interface ReferenceListener {
    /**
     * Called on every reference point event.
     * @param rp point event
     */
	void onReferencePoint(ReferencePoint rp);
	
	/**
	 * Called when reference set is modified.
	 * @param ref modified reference set
	 */
	void onReferenceChange(ReferencePointSet ref, boolean clear);
	
	/**
	 * Returns whether the processor is ready.
	 */
	boolean isReady();
}
