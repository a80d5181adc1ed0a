/*
 * Holds a score with x and y coordinates, tied to the MinkowskiLocator passed in.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

class ScoredCandidate implements Comparable<ScoredCandidate>{
	final MinkowskiLocator owner;
	float score;
	float x;
	float y;
	
	public ScoredCandidate(MinkowskiLocator locator, float score, float x, float y) {
		owner = locator;
		this.score = score;
		this.x = x;
		this.y = y;
	}
	
	@Override
	public int compareTo(ScoredCandidate refPoint) {
		// Orders by descending score. With this at 5 and the other at 3, diff is -2 and the result
		// is -1, so the higher score sorts first. A NaN score compares as equal.
		float diff = refPoint.score - score;
		if(diff > 0) return 1;
		else if(diff < 0) return -1;
		return 0;
	}
}
