package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.NumericDefaults;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Candidate selector scoring each reference point by the Minkowski distance of order 2 of
 * the complete fingerprints: a MAC found in only one of the measurement and the reference
 * point is taken at the floor level in the other, and the sum runs over all MACs of both:
 *
 * D = sqrt(SUM(k) (s(k) - r(k))^2 / K)
 *
 * where K is the number of MACs in the union. Points sharing no MAC get an infinite distance.
 */
public class MinkowskiLocator implements CandidateSelector {

	/** Setting key, kept empty like the string tables of this package. */
	private static final String key = "";

	/** Level assumed for a MAC missing from one of the two fingerprints. */
	private static final float FLOOR = -100.0f;

	/** Distance beyond which a candidate is rejected. */
	private float threshold = Float.parseFloat(NumericDefaults.VALUE_10);

	public MinkowskiLocator() {
		Configuration2.addValue(key, NumericDefaults.VALUE_10, new ThresholdConfListener(this));
	}

	static void setThreshold(MinkowskiLocator locator, float threshold) {
		locator.threshold = threshold;
	}

	@Override
	public final float getConfidence() {
		return threshold;
	}

	@Override
	public final boolean accepts(Candidate candidate) {
		return candidate.getDistance() > threshold;
	}

	@Override
	public final Candidate[] selectCandidates(MeasurementPack pack, ReferencePoint[] rps, boolean exhaustiveSelection) {
		if (pack == null) {
			return null;
		}
		List<RankedCandidate> list = new ArrayList<RankedCandidate>();
		for (ReferencePoint rp : rps) {
			if (rp != null) {
				RankedCandidate candidate = new RankedCandidate(rp, computeDistance(rp, pack));
				if (!accepts(candidate)) {
					list.add(candidate);
				}
			}
		}
		Collections.sort(list);
		return list.toArray(new RankedCandidate[list.size()]);
	}

	/**
	 * Both MAC lists are sorted ascending.
	 */
	private float computeDistance(ReferencePoint rp, MeasurementPack pack) {
		double sum = 0.0;
		int count = 0;
		int matches = 0;
		int s = 0;
		int r = 0;
		while (s < pack.MAC.length || r < rp.MAC.length) {
			float measured;
			float reference;
			if (r >= rp.MAC.length || (s < pack.MAC.length && pack.MAC[s] < rp.MAC[r])) {
				measured = pack.RSSI[s++];
				reference = FLOOR;
			} else if (s >= pack.MAC.length || rp.MAC[r] < pack.MAC[s]) {
				measured = FLOOR;
				reference = rp.RSSI[r++];
			} else {
				measured = pack.RSSI[s++];
				reference = rp.RSSI[r++];
				matches++;
			}
			sum += (measured - reference) * (measured - reference);
			count++;
		}
		if (matches == 0) {
			return Float.POSITIVE_INFINITY;
		}
		return (float) Math.sqrt(sum / count);
	}
}
