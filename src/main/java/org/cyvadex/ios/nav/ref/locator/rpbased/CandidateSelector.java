package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Interface for candidate point list selectors
 */
public interface CandidateSelector {

    /**
     * Selects candidates from the given reference point array for the given
     * MeasurementPack, according to the implementing class
     *
     * @param pack               the given MeasurementPack to estimate from
     * @param referencePoints    the array of reference points
     * @param exhaustiveSelection the selection mode flag
     * @return the best candidates per the selection method provided by the
     * class
     */
    Candidate[] selectCandidates(MeasurementPack pack,
                                 ReferencePoint[] referencePoints,
                                 boolean exhaustiveSelection);

    /**
     * The predicate that determines whether to add a scored point to the
     * candidate list
     *
     * @param scored the element to test against
     * @return false if the element is not acceptable
     */
    boolean accepts(Candidate scored);

    /**
     * Returns a confidence value of the selection
     *
     * @return the confidence in last operation
     */
    float getConfidence();
}
