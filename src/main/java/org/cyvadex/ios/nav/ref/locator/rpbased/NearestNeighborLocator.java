/*
 * Scores each reference point against a measurement pack with the distance formula from the class
 * comment. It keeps the points whose distance does not exceed the threshold and returns them
 * sorted, cut to maxResults. The tuning fields start from defaults and are replaced at run time by
 * the config listeners registered in the constructor, which write them through the static
 * package-level accessors. computeDistance walks both MAC arrays from their last entries downward
 * like a merge, which relies on both arrays being sorted ascending.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.NumericDefaults;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Location algorithm based on comparison of sightings with rps.
 * Distance measure between fingerprint and reference point is
 * defined as:
 * 
 * D = (SUM(k)abs(abs(s(k)) - abs(r(k))) + P1 * L + P2 * R) / C,
 * 
 * where s(k), r(k) - sighting and rp levels of k-th common mac,
 * 		 L - number of macs missing from sighting,
 * 		 R - number of macs missing from rp,
 * 		 P1, P2 - penalties for missing macs,
 * 		 C - number of common macs plus, optionally, L and R.
 * 
 * Reference points with fewer common macs than required get
 * infinite distance.
 *
 */
public class NearestNeighborLocator implements CandidateSelector {

	private static final String[] strings = decode();

	/**
	 * The default branch fills res[0], then cases 0 to 5 fill res[1] to res[6], returning after
	 * the seventh string. Each string is tmp with every char XORed with keys[i % 5].
	 */
	private static final String[] decode() {
		int inx = -1;
		String tmp = "";
		String[] res = new String[7];
		int[] keys = {4, 14, 32, 88, 52};

		while (true) {
			char[] chars = tmp.toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				chars[i] = (char)(chars[i] ^ keys[i % 5]);
			}
			String tmp2 = (new String(chars)).intern();

			switch(inx) {
				case 0:
					res[1] = tmp2;
					inx = 1;
					tmp = "";
					break;
		
				case 1:
					res[2] = tmp2;
					inx = 2;
					tmp = "";
					break;
		
				case 2:
					res[3] = tmp2;
					inx = 3;
					tmp = "";
					break;
		
				case 3:
					res[4] = tmp2;
					inx = 4;
					tmp = "";
					break;
		
				case 4:
					res[5] = tmp2;
					inx = 5;
					tmp = "";
					break;
		
				case 5:
					res[6] = tmp2;
					return res;

				default:
					res[0] = tmp2;
					inx = 0;
					tmp = "";
			}
		}

	}

	private float threshold = Float.parseFloat(NumericDefaults.VALUE_10);
	private float missingPenalty = Float.parseFloat(NumericDefaults.VALUE_4);
	private float extraPenalty = Float.parseFloat(NumericDefaults.VALUE_4);

	/**
	 * These flags choose whether unmatched MACs on each side are added to the divisor C; the
	 * penalties are added to the sum either way.
	 */
	private boolean countLeft = true;
	private boolean countRight = true;
	private int minMatches = 3;
	private int maxResults = 5;
	private float scale = 1.5f;

	private static final Logger logger = Logger.getLogger(NearestNeighborLocator.class);
	
	/**
	 * Constructor
	 */
	public NearestNeighborLocator() {
		// Each listener holds this locator and writes one field when its key changes, so every new
		// instance registers its own six listeners.
		Configuration2.addValue(strings[4], NumericDefaults.VALUE_10, new FloatOptionListener(this));
		Configuration2.addValue(strings[3], strings[6], new FloatSettingListener(this));
		Configuration2.addValue(strings[0], "", new MissingPenaltyListener(this));
		Configuration2.addValue(strings[1], "", new MaxResultsListener(this));
		Configuration2.addValue(strings[2], NumericDefaults.VALUE_6, new MinMatchesListener(this));
		Configuration2.addValue(strings[5], NumericDefaults.VALUE_4, new FloatSettingListener2(this));
	}

	static float getMissingPenalty(NearestNeighborLocator locator) {
		return locator.missingPenalty;
	}

	static Logger getLogger() {
		return logger;
	}

	static void setThreshold(NearestNeighborLocator locator, float threshold) {
		locator.threshold = threshold;
	}

	static void setMinMatches(NearestNeighborLocator locator, int minMatches) {
		locator.minMatches = minMatches;
	}

	static void setCountLeft(NearestNeighborLocator locator, boolean countLeft) {
		locator.countLeft = countLeft;
	}

	static float getExtraPenalty(NearestNeighborLocator locator) {
		return locator.extraPenalty;
	}

	static void setScale(NearestNeighborLocator locator, float scale) {
		locator.scale = scale;
	}

	static void setMaxResults(NearestNeighborLocator locator, int maxResults) {
		locator.maxResults = maxResults;
	}

	static void setCountRight(NearestNeighborLocator locator, boolean countRight) {
		locator.countRight = countRight;
	}

	static void setMissingPenalty(NearestNeighborLocator locator, float missingPenalty) {
		locator.missingPenalty = missingPenalty;
	}

	static void setExtraPenalty(NearestNeighborLocator locator, float extraPenalty) {
		locator.extraPenalty = extraPenalty;
	}
	
	/* (non-Javadoc)
	 * @see CandidateSelector#getConfidence()
	 */
	@Override
	public final float getConfidence() {
		return threshold;
	}

	/* (non-Javadoc)
	 * @see CandidateSelector#accepts(Candidate)
	 */
	@Override
	public final boolean accepts(Candidate candidate) {

		// True means rejected: selectCandidates keeps only candidates for which this is false, so
		// a distance equal to the threshold is kept.
		return candidate.getDistance() > threshold;
	}


	/* (non-Javadoc)
	 * @see CandidateSelector#selectCandidates(MeasurementPack, ReferencePoint[], boolean)
	 */
	@Override
	public final Candidate[] selectCandidates(
		MeasurementPack pack, ReferencePoint[] rps, boolean virtual) {
		RankedCandidate candidate;

		boolean debug = LocationEstimator.traceEnabled;
		// A null pack gives null, not an empty array.
		if (pack == null) {
			return null;
		}
		List<RankedCandidate> list = new ArrayList<RankedCandidate>();
		int i = 0, n = rps.length;
		if (debug || i < n) {
			do {
				// Null entries in rps are skipped.
				if (rps[i] != null) {
					candidate = new RankedCandidate(rps[i], computeDistance(rps[i], pack));

					if (!accepts(candidate)) {
						list.add(candidate);
					}
				}
			} while (++i < n);
		}

		// The order comes from RankedCandidate's Comparable implementation, and the first
		// maxResults entries of that order are returned.
		Collections.sort(list);

		// Example: with 8 kept candidates and maxResults 5, subList(0, 5) returns the first five;
		// with 3 kept candidates, all three are returned.
		return list.size() <= maxResults ? 
			list.toArray(new RankedCandidate[list.size()]) :
				list.subList(0, maxResults).toArray(new RankedCandidate[maxResults]);
	}


	/**
	 * Compute distance between given fingerprint (sighting package) and reference point.
	 * 
	 * @param rp Reference point to compute distance to.
	 * @param sightings Mac-level pairs as fingerprint.
	 */
	private float computeDistance(ReferencePoint rp, MeasurementPack sightings) {
		boolean debug = LocationEstimator.traceEnabled;
		float result = 0f;
		// s and e index the last entry of each array; an empty array gives -1, and the loop is
		// skipped.
		int s = sightings.MAC.length - 1, e = rp.MAC.length - 1,
			right = 0, left = 0, matches = 0, count = 0;
		boolean countRest = true;

		if (debug || s >= 0 && e >= 0) {
			while (true) {
				boolean matched = sightings.MAC[s] == rp.MAC[e];
				if (matched) {
					result += Math.abs(Math.abs(sightings.RSSI[s]) - Math.abs(rp.RSSI[e]));
					s--;
					e--;
					matches++;
				}

				if (!matched || debug) {
					// The larger of the two current MACs has no partner further down. If the rp
					// MAC is larger, it counts toward left and e steps down; otherwise the
					// sighting MAC counts toward right and s steps down.
					if (sightings.MAC[s] < rp.MAC[e]) {
						left++;
						e--;
						if (debug) {
							right++;
							s--;
						}
					} else {
						right++;
						s--;
					}
				}

				if (s < 0) {
					break;
				}
				if (debug) {
					countRest = false;
					break;
				}
				if (e < 0) {
					break;
				}
			}
		}

		// Once one index drops below zero, the remaining entries of the other array are unmatched:
		// e + 1 rp MACs go to left and s + 1 sighting MACs go to right.
		if (countRest) {
			// macs left over in either list have no counterpart
			left += (e + 1);
			right += (s + 1);
			count = matches;
		} else {
			count = e;
		}

		// Example: sighting MACs {1,3} and rp MACs {1,2,3} with both flags true. 3 and 1 match and
		// 2 is counted in left, giving matches 2, left 1, right 0 and count 3. With RSSI
		// differences 4 and 2 and missingPenalty 4, the result is (6 + 4) / 3, about 3.33.
		count += (countLeft ? left : 0) + (countRight ? right : 0);

		// count is zero only with no matches and no counted unmatched MACs, a case that would
		// otherwise divide by zero.
		if (count == 0) {
			if (!debug) {
				return Float.POSITIVE_INFINITY;
			}
			result = Float.POSITIVE_INFINITY;
		}

		// With minMatches 3, two common MACs already give infinite distance.
		if (matches < minMatches) {
			if (!debug) {
				return Float.POSITIVE_INFINITY;
			}
			result = Float.POSITIVE_INFINITY;
		}


		result = (result + missingPenalty * left + extraPenalty * right) / count;
		return result;
	}

}
