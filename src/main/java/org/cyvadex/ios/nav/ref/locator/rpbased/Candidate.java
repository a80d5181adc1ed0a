/*
 * Defines a reference point paired with a mutable float distance, which can be compared with other
 * candidates and can produce a copy of itself.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.ref.ReferencePoint;

public interface Candidate extends Comparable<Candidate> {
    ReferencePoint getReferencePoint();

    void setDistance(float distance);

    void setReferencePoint(ReferencePoint rp);

    float getDistance();

	Candidate copy();
	
	@Override
	String toString();
}
