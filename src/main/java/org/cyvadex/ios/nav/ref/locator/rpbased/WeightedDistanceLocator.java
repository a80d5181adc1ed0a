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
 * Candidate selector scoring each reference point by the weighted p-norm of the level
 * differences of the access points it shares with the measurement:
 *
 * D = (SUM(k) w(k) * abs(s(k) - r(k))^p + M * U) / (SUM(k) w(k) + U))^(1/p)
 *
 * where s(k), r(k) are the measured and reference levels of the k-th common MAC,
 * w(k) is 1 or, in PGS mode, the PGS of the reference entry in percent, p is the metric
 * type, U the number of MACs found in only one of the two fingerprints (counted only
 * if their penalty M is not 0). Points sharing no MAC get an infinite distance.
 */
public class WeightedDistanceLocator implements CandidateSelector {

	/** Setting keys, kept empty like the string tables of this package. */
	private static final String[] keys = { "", "", "", "" };

	private static final Logger logger = Logger.getLogger(WeightedDistanceLocator.class);

	/** Distance beyond which a candidate is rejected. */
	private float maxDistance = Float.parseFloat(NumericDefaults.VALUE_10);

	/** Exponent of the norm: 1 manhattan, 2 euclidean, ... */
	private int metricType = 2;

	/** 0: all common MACs weigh the same, otherwise they are weighted by their PGS. */
	private int pgsMode = Integer.parseInt(NumericDefaults.ZERO);

	/** Penalty of a MAC found in only one of the two fingerprints. */
	private float missingWeight;

	/** Whether MACs found in only one of the two fingerprints are counted. */
	private boolean includeMissing;

	public WeightedDistanceLocator() {
		Configuration2.addValue(keys[0], NumericDefaults.VALUE_10, new MaxDistanceConfListener(this));
		Configuration2.addValue(keys[1], Integer.toString(metricType), new MetricTypeConfListener(this));
		Configuration2.addValue(keys[2], NumericDefaults.ZERO, new IntSettingHandler(this));
		Configuration2.addValue(keys[3], NumericDefaults.ZERO, new PgsWeightConfListener(this));
	}

	static Logger getLogger() {
		return logger;
	}

	static float getMissingWeight(WeightedDistanceLocator locator) {
		return locator.missingWeight;
	}

	static void setMaxDistance(WeightedDistanceLocator locator, float maxDistance) {
		locator.maxDistance = maxDistance;
	}

	static void setMetricType(WeightedDistanceLocator locator, int metricType) {
		locator.metricType = metricType;
	}

	static void setPgsMode(WeightedDistanceLocator locator, int pgsMode) {
		locator.pgsMode = pgsMode;
	}

	static void setPgsWeight(WeightedDistanceLocator locator, float weight) {
		locator.missingWeight = weight;
	}

	static void setIncludeMissing(WeightedDistanceLocator locator, boolean includeMissing) {
		locator.includeMissing = includeMissing;
	}

	@Override
	public final float getConfidence() {
		return maxDistance;
	}

	@Override
	public final boolean accepts(Candidate candidate) {
		return candidate.getDistance() > maxDistance;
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
	 * Computes the distance between a measurement and a reference point; both MAC lists are
	 * sorted ascending.
	 */
	private float computeDistance(ReferencePoint rp, MeasurementPack pack) {
		double sum = 0.0;
		double weights = 0.0;
		int matches = 0;
		int unmatched = 0;
		int s = 0;
		int r = 0;
		while (s < pack.MAC.length && r < rp.MAC.length) {
			if (pack.MAC[s] == rp.MAC[r]) {
				double w = pgsMode == 0 ? 1.0 : rp.PGS[r] / 100.0;
				sum += w * Math.pow(Math.abs(pack.RSSI[s] - rp.RSSI[r]), metricType);
				weights += w;
				matches++;
				s++;
				r++;
			} else if (pack.MAC[s] < rp.MAC[r]) {
				unmatched++;
				s++;
			} else {
				unmatched++;
				r++;
			}
		}
		unmatched += (pack.MAC.length - s) + (rp.MAC.length - r);
		if (matches == 0 || weights <= 0.0) {
			return Float.POSITIVE_INFINITY;
		}
		if (includeMissing) {
			sum += missingWeight * unmatched;
			weights += unmatched;
		}
		return (float) Math.pow(sum / weights, 1.0 / metricType);
	}
}
