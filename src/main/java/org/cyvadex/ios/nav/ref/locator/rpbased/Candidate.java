package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.ref.ReferencePoint;

public interface Candidate extends Comparable<Candidate> {
    ReferencePoint getReferencePoint();

    void setScore(float score);

    void setReferencePoint(ReferencePoint rp);

    float getScore();

	Candidate copy();
	
	@Override
	String toString();
}
