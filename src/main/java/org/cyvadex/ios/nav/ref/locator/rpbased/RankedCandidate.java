package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Candidate with value describing decreasing suitability of candidate.
 *
 */
public class RankedCandidate extends ScoredReferencePoint {
	
	/**
	 * Default constructor.
	 */
	public RankedCandidate() { }
	
	/**
	 * Parametrized constructor.
	 * 
	 * @param origin Reference point.
	 * @param coef Distance to the reference point.
	 */
	public RankedCandidate(ReferencePoint origin, float coef) {
		super(origin, coef);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param origin Candidate to copy.
	 */
	public RankedCandidate(RankedCandidate origin) {
		super(origin);
	}

	/* (non-Javadoc)
	 * @see Candidate#copy()
	 */
	@Override
	public final Candidate copy() {

		return new RankedCandidate(this);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return label + getReferencePoint().getId()
			+ "" + getDistance() + "";
	}

	private static final String label;
	static {
		char[] chars = "".toCharArray();
		int[] keys = {125, 45, 89, 39, 35};

		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] = (char)(chars[i] ^ keys[i % 5]);
		}
		label = (new String(chars)).intern();
	}
}
