/*
 * Pairs a reference point with a float score and orders candidates by that score, so an ascending
 * sort puts the lowest distance first.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.ref.ReferencePoint;

public abstract class ScoredReferencePoint implements Candidate {

    /**
     * the scored reference point
     */
    private ReferencePoint referencePoint;


    /**
     * The score the candidates are ordered by
     */
    private float distance;

    public ScoredReferencePoint() {
        // With no point yet, an infinite distance ranks this entry after every finite score.
        distance = Float.POSITIVE_INFINITY;
    }

    public ScoredReferencePoint(ReferencePoint lpoint,
            float systemDistance) {
        super();
        this.referencePoint = lpoint;
        this.distance = systemDistance;
    }

    public ScoredReferencePoint(Candidate other) {
        this(other.getReferencePoint(), other.getDistance());
    }

    @Override public final int compareTo(Candidate other) {
        // Only the sign of the difference is kept, so a gap of 0.3 gives 1 instead of truncating
        // to 0. A NaN difference gives 0.
        return (int) Math.signum(distance - other.getDistance());
    }

    @Override
    public final ReferencePoint getReferencePoint() {
        return referencePoint;
    }

    @Override
    public final void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public final void setReferencePoint(ReferencePoint referencePoint) {
        this.referencePoint = referencePoint;
    }

    @Override
    public final float getDistance() {
        return distance;
    }
}
