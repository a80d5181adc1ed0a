package org.cyvadex.ios.nav.ref;

import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * Service for building samples, representing different floors for an algorithm.
 */

public interface ReferenceProvider extends Lifecycle {

    /**
     * Performs measurements processing.
     * @return data ready for an algorithm.
     */
    public ReferencePointSet buildReferenceData();

    public boolean clearFloorFilter();

}
