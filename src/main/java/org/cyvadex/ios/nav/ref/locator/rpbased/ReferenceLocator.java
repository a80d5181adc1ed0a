/*
 * Scores one measured pack of MAC and RSSI readings against every reference point of a knowledge
 * base and returns the candidates sorted by their natural ordering. evaluate walks both MAC arrays
 * from their ends, turning equal MACs into SignalDelta objects and counting entries found only in
 * the reference point (filtered by PGS, RSSI and the ignored set) or only in the measurement
 * (filtered by the known set). computeScore then folds these counts into a distance through the
 * LocationEstimator. selectCandidates resets the per-round state, scores all points and, in
 * adaptive mode, re-scores the leading candidates with a raised scale. The weights, limits, mode
 * and MAC sets come from listeners registered with Configuration2, which write them through the
 * static accessors.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.NumericDefaults;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.ReferencePoint;

public class ReferenceLocator implements CandidateSelector {

    private static final String[] strings;

    private final static Logger log;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                switch (i % 5) {
                    case 0:
                        chars[i] = (char) (71 ^ c);
                        break;
                    case 1:
                        chars[i] = (char) (15 ^ c);
                        break;
                    case 2:
                        chars[i] = (char) (46 ^ c);
                        break;
                    case 3:
                        chars[i] = (char) (119 ^ c);
                        break;
                    default:
                        chars[i] = (char) (66 ^ c);
                }
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        log = Logger.getLogger(ReferenceLocator.class);
    }

    /**
     * Base scale for adaptive mode: during re-scoring scale becomes baseK + 0.3, and afterwards it
     * is left at baseK, which is 0 until configured.
     */
    private float baseK;

    /**
     * Weight on the unmatched reference PGS sum (divided by 100) and, in modes 1 and 2, also on
     * the unmatched reference count.
     */
    private float weightRssi = Float.parseFloat(NumericDefaults.VALUE_4);

    /**
     * Weight on the count of measured MACs that are missing from the reference point.
     */
    private float weightPgs = Float.parseFloat(NumericDefaults.VALUE_4);

    /**
     * When true, the unmatched reference count is added to the score denominator.
     */
    private boolean useUnmatchedB = true;

    /**
     * When true, the unknown measured count is added to the score denominator.
     */
    private boolean useUnmatchedA = true;

    private boolean adaptive;

    /**
     * A distance strictly above this value is accepted by accepts; getConfidence also reports it.
     */
    private float threshold = Float.parseFloat(NumericDefaults.VALUE_10);

    /**
     * Largest matched count seen in the current round, raised by computeScore; with keepPeak it
     * becomes the next round's peakSize.
     */
    private int maxSize;

    private int peakSize;

    /**
     * Reference points with fewer matched MACs than this keep an infinite distance.
     */
    private int minSize = 3;

    /**
     * Selects the formula in computeScore: 0, 1 or 2, and any other value leaves every score
     * infinite; a selectCandidates call without keepPeak forces it to 1.
     */
    private int mode = Integer.parseInt(NumericDefaults.ZERO);

    /**
     * Reference entries count as unmatched only if their PGS is strictly above this value.
     */
    private int minPgs = 10;

    /**
     * Reference entries count as unmatched only if their RSSI is strictly above this value.
     */
    private int minRssi = -85;

    /**
     * Round minima of the two unmatched counts, tracked only in mode 2; each round starts them at
     * Short.MAX_VALUE.
     */
    private int minUnmatchedA;

    private int minUnmatchedB;

    /**
     * Previous round's minimum unmatched reference count, which mode 2 subtracts from each count.
     */
    private int prevUnmatchedB;

    /**
     * Multiplier on the matched count in both the numerator and the denominator of computeScore.
     */
    private float scale = 1.3F;

    /**
     * Pool of capacity reusable candidates; slot i is overwritten for knowledge base entry i on
     * every round, so the results of one round are changed by the next.
     */
    private Candidate[] candidates;

    private final LocationEstimator scorer = new LocationEstimator();

    /**
     * MACs excluded from the unmatched reference count; each is stored as both key and value, and
     * only the keys are checked.
     */
    private final Map<Long, Long> ignoredMacs = new HashMap<Long, Long>();

    /**
     * When non-empty, only measured MACs absent from this set count as unknown; when empty, every
     * unmatched measured MAC counts.
     */
    private final Map<Long, Long> knownMacs = new HashMap<Long, Long>();

    /**
     * Multiplies the best distance to form the upper bound for adaptive re-scoring.
     */
    private float upperFactor = 1.05F;

    /**
     * Multiplies the best distance to form the lower bound for adaptive re-scoring.
     */
    private float lowerFactor = 1.3F;

    /**
     * Pool size; grows to 1.2 times the knowledge base size when a larger base arrives.
     */
    private int capacity = 2000;

    public ReferenceLocator() {

        // The pool must exist before any selection; its candidate type is read from configuration
        // here and again whenever the pool grows.
        initCandidates();

        // Each listener receives the value of its key through Configuration2 and writes the
        // matching field through the static accessors below.
        Configuration2.addValue(strings[7], NumericDefaults.VALUE_6, new ReferenceFloatListener(this));
        Configuration2.addValue(strings[10], NumericDefaults.VALUE_4, new FlagSettingHandler(this));
        Configuration2.addValue(strings[9], NumericDefaults.VALUE_10, new RateConfigHandler(this));
        Configuration2.addValue(strings[15], "", new IntConfigHandler(this));
        Configuration2.addValue(strings[13], NumericDefaults.ZERO, new CountConfigHandler(this));

        Configuration2.addValue(strings[4], strings[6], new ShiftConfigHandler(this));
        Configuration2.addValue(strings[3], strings[16], new IntConfigListener(this));
        Configuration2.addValue(strings[14], strings[5], new ScaleConfigHandler(this));
        Configuration2.addValue(strings[12], FlagConstants.DEFAULT_FLAG, new KbBooleanConfigHandler(this));
        Configuration2.addValue(strings[8], strings[17], new ScaleFactorListener(this));
        Configuration2.addValue(strings[2], "", new OwnerValueListener(this));
        Configuration2.addValue(strings[11], "", new ForwardingSettingHandler(this));
    }

    /**
     * Package-level static accessors that let the listener classes read and write the private
     * fields.
     */
    static float getWeightRssi(ReferenceLocator locator) {
        return locator.weightRssi;
    }

    static void setWeightRssi(ReferenceLocator locator, float weightRssi) {
        locator.weightRssi = weightRssi;
    }

    static void setMinSize(ReferenceLocator locator, int minSize) {
        locator.minSize = minSize;
    }

    /**
     * Replaces the whole content of macStorage with the MACs parsed from config.
     */
    static void parseMacsInto(ReferenceLocator locator, String config, Map macStorage) {
        locator.parseMacs(config, macStorage);
    }

    static void setUseUnmatchedB(ReferenceLocator locator, boolean useUnmatchedB) {
        locator.useUnmatchedB = useUnmatchedB;
    }

    static float getWeightPgs(ReferenceLocator locator) {
        return locator.weightPgs;
    }

    static Logger getLogger() {
        return log;
    }

    static void setWeightPgs(ReferenceLocator locator, float weightPgs) {
        locator.weightPgs = weightPgs;
    }

    static void setMode(ReferenceLocator locator, int mode) {
        locator.mode = mode;
    }

    static void setUseUnmatchedA(ReferenceLocator locator, boolean useUnmatchedA) {
        locator.useUnmatchedA = useUnmatchedA;
    }

    static float getScale(ReferenceLocator locator) {
        return locator.scale;
    }

    static void setThreshold(ReferenceLocator locator, float threshold) {
        locator.threshold = threshold;
    }

    static void setMinPgs(ReferenceLocator locator, int minPgs) {
        locator.minPgs = minPgs;
    }

    static void setAdaptive(ReferenceLocator locator, boolean adaptive) {
        locator.adaptive = adaptive;
    }

    /**
     * Returns the live map itself, so a listener can refill it through parseMacsInto.
     */
    static Map getIgnoredMacs(ReferenceLocator locator) {
        return locator.ignoredMacs;
    }

    static void setScale(ReferenceLocator locator, float scale) {
        locator.scale = scale;
    }

    static void setMinRssi(ReferenceLocator locator, int minRssi) {
        locator.minRssi = minRssi;
    }

    static Map getKnownMacs(ReferenceLocator locator) {
        return locator.knownMacs;
    }

    static void setBaseK(ReferenceLocator locator, float baseK) {
        locator.baseK = baseK;
    }

    static void setUpperFactor(ReferenceLocator locator, float upperFactor) {
        locator.upperFactor = upperFactor;
    }

    static void setLowerFactor(ReferenceLocator locator, float lowerFactor) {
        locator.lowerFactor = lowerFactor;
    }

    /**
     * Returns positive infinity when nothing was observed, when fewer than minSize MACs matched,
     * or when mode is not 0, 1 or 2.
     */
    private float computeScore(boolean useAdaptiveScale, int unmatchedFromKb, int unknownFromKb, int unmatchedPgs, List<SignalDelta> deltas) {
        float score = Float.POSITIVE_INFINITY;
        if (deltas.size() + unmatchedFromKb + unknownFromKb > 0 && deltas.size() >= minSize) {
            // The estimator receives the total unmatched count and the previous round's peak size.
            double predictedLikelihood = scorer.estimate(deltas, unknownFromKb + unmatchedFromKb, peakSize, useAdaptiveScale);

            if (maxSize < deltas.size()) {
                maxSize = deltas.size();
            }

            // Example: scale 1.3, 5 deltas, unknownFromKb 2, unmatchedFromKb 3 and both flags on
            // give a denominator of 6.5 + 2 + 3 = 11.5.
            float denominator = scale * deltas.size();
            if (useUnmatchedA) {
                denominator += unknownFromKb;
            }
            if (useUnmatchedB) {
                denominator += unmatchedFromKb;
            }

            if (mode == 0) {
                // Mode 0 weighs unmatched reference entries only through their PGS sum; with
                // likelihood 2, unmatchedPgs 300 and both weights 1 the score is (13 + 3 + 2) /
                // 11.5, about 1.57.
                return (float) (scale * deltas.size() * predictedLikelihood + unmatchedPgs / 100.0F * weightRssi + unknownFromKb * weightPgs) / denominator;
            }
            if (mode == 1 || mode == 2) {
                // Mode 2 lowers the round minima before the subtraction below, so the minimum
                // recorded is the raw count.
                if (mode == 2) {
                    if (minUnmatchedA > unknownFromKb) {
                        minUnmatchedA = unknownFromKb;
                    }
                    if (minUnmatchedB > unmatchedFromKb) {
                        minUnmatchedB = unmatchedFromKb;
                    }
                    // only the excess over the previous round's minimum counts
                    if (unmatchedFromKb > prevUnmatchedB) {
                        // The denominator was computed from the raw count before this subtraction;
                        // with prevUnmatchedB 2, a count of 3 scores as 1, and a count of 2 or
                        // less scores as 0.
                        unmatchedFromKb = unmatchedFromKb - prevUnmatchedB;
                    } else {
                        unmatchedFromKb = 0;
                    }
                }

                // Modes 1 and 2 also weigh the unmatched count itself; in the mode 0 example,
                // adding 3 times weight 1 gives 21 / 11.5, about 1.83.
                score = (float) (scale * deltas.size() * predictedLikelihood + (unmatchedPgs / 100.0F + unmatchedFromKb) * weightRssi + unknownFromKb * weightPgs) / denominator;
            }
        }
        return score;
    }

    /**
     * Fills the pooled target with point and its distance to pack; a null point or pack leaves no
     * deltas and zero counts, so the distance is infinite.
     */
    private Candidate evaluate(MeasurementPack pack, ReferencePoint point, Candidate target, boolean useAdaptiveScale) {
        target.setDistance(Float.POSITIVE_INFINITY);
        target.setReferencePoint(point);
        List<SignalDelta> deltas = new ArrayList<>();
        int unmatchedB = 0;
        int unmatchedA = 0;
        int unmatchedPgs = 0;
        if (point != null && pack != null) {
            int packIndex = pack.MAC.length - 1;
            int pointIndex = point.MAC.length - 1;

            // both MAC lists are sorted; walk them together from the end
            while (packIndex >= 0 && pointIndex >= 0) {
                // Example: pack MACs [1,3,5] and point MACs [2,3,5] match 5 and 3, count 2 as
                // unmatched in the point, then leave 1 as unknown in the pack.
                if (pack.MAC[packIndex] == point.MAC[pointIndex]) {
                    // Each delta pairs the measured RSSI with the reference RSSI for the same MAC.
                    deltas.add(new SignalDelta(point.MAC[pointIndex], pack.RSSI[packIndex], point.RSSI[pointIndex]));
                    packIndex--;
                    pointIndex--;
                } else if (pack.MAC[packIndex] < point.MAC[pointIndex]) {
                    // The larger MAC cannot occur further down the pack, so this reference entry
                    // is unmatched; it counts, and its PGS is added, only if it passes both
                    // minimums and is not ignored.
                    if (point.PGS[pointIndex] > minPgs && point.RSSI[pointIndex] > minRssi && !ignoredMacs.containsKey(point.MAC[pointIndex])) {
                        unmatchedB++;
                        unmatchedPgs += point.PGS[pointIndex];
                    }
                    pointIndex--;
                } else {
                    // Here the measured MAC is larger and cannot occur further down the point, so
                    // it counts as unknown unless knownMacs holds it.
                    if (!knownMacs.containsKey(pack.MAC[packIndex])) {
                        unmatchedA++;
                    }
                    packIndex--;
                }
            }

            // remaining reference point entries
            while (pointIndex >= 0) {
                if (!ignoredMacs.containsKey(point.MAC[pointIndex]) && point.PGS[pointIndex] > minPgs && point.RSSI[pointIndex] > minRssi) {
                    unmatchedB++;
                    unmatchedPgs += point.PGS[pointIndex];
                }
                pointIndex--;
            }

            // remaining measured entries
            if (knownMacs.isEmpty()) {
                // With no known set, every remaining measured entry counts, so the packIndex + 1
                // remaining entries are added in one step.
                unmatchedA += packIndex + 1;
            } else {
                while (packIndex >= 0) {
                    if (!knownMacs.containsKey(pack.MAC[packIndex])) {
                        unmatchedA++;
                    }
                    packIndex--;
                }
            }
        }

        target.setDistance(computeScore(useAdaptiveScale, unmatchedB, unmatchedA, unmatchedPgs, deltas));

        // Only an IndexedCandidate keeps the raw counts; any other candidate keeps just its point
        // and distance.
        if (target instanceof IndexedCandidate) {
            IndexedCandidate indexedCandidate = (IndexedCandidate) target;
            indexedCandidate.setThird(deltas.size());
            indexedCandidate.setSecond(unmatchedA);
            indexedCandidate.setFirst(unmatchedB);
            indexedCandidate.setFourth(unmatchedPgs);
        }

        return target;
    }

    /**
     * Rebuilds the whole pool at the current capacity and drops the old objects; one configuration
     * flag chooses IndexedCandidate or RankedCandidate for every slot.
     */
    private void initCandidates() {
        boolean configIndexed = Boolean.parseBoolean(Configuration2.getValue(strings[18], FlagConstants.DEFAULT_FLAG, KeyType.FIRST));
        candidates = new Candidate[capacity];
        for (int i = 0; i < capacity; i++) {
            if (configIndexed) {
                candidates[i] = new IndexedCandidate();
            } else {
                candidates[i] = new RankedCandidate();
            }
        }
    }

    /**
     * A null or empty config leaves the map empty. Each token is trimmed and parsed as
     * hexadecimal, so " 0A1B " becomes 2587; a token that fails to parse, including one above
     * Long.MAX_VALUE, is logged and skipped.
     */
    private void parseMacs(String config, Map<Long, Long> macStorage) {
        macStorage.clear();

        if (config != null && !"".equals(config)) {
            StringTokenizer stringTokenizer = new StringTokenizer(config, strings[1]);
            // The token count is read once, and the loop consumes exactly that many tokens.
            for (int i = 0, j = stringTokenizer.countTokens(); i < j; i++) {
                String currentToken = stringTokenizer.nextToken().trim();

                long value;
                try {
                    value = Long.parseLong(currentToken, 16);
                } catch (NumberFormatException ex) {
                    log.warn(strings[0] + currentToken);
                    continue;
                }

                macStorage.put(value, value);
            }
        }
    }

    @Override
    public final float getConfidence() {
        return threshold;
    }

    @Override
    public final boolean accepts(Candidate candidate) {
        // Because the comparison is strict, a distance equal to threshold is rejected; an infinite
        // distance passes for any finite threshold.
        return candidate.getDistance() > threshold;
    }

    /**
     * Scores each entry into its pooled slot and returns those same objects, sorted, in a new
     * array; the pool itself keeps index order.
     */
    private Candidate[] evaluateAll(MeasurementPack point, ReferencePoint[] kb) {
        Candidate[] candidates = new Candidate[kb.length];
        // The pool grows with 20% headroom, so 2500 points raise capacity to 3000 and rebuild
        // every slot.
        if (kb.length > capacity) {
            capacity = (int) (kb.length * 1.2F);
            initCandidates();
        }

        for (int i = 0; i < kb.length; i++) {
            // The first pass uses the non-adaptive estimate at the current scale.
            candidates[i] = evaluate(point, kb[i], this.candidates[i], false);
        }

        Arrays.sort(candidates);
        return candidates;
    }

    @Override
    public final synchronized Candidate[] selectCandidates(MeasurementPack point, ReferencePoint[] kb, boolean keepPeak) {
        // With keepPeak, the previous round's largest match count becomes peakSize for this round;
        // without it, both sizes are zeroed and mode is forced to 1.
        if (keepPeak) {
            peakSize = maxSize;
            maxSize = 0;
        } else {
            maxSize = 0;
            peakSize = 0;
            mode = 1;
        }

        minUnmatchedA = Short.MAX_VALUE;
        // If the previous round recorded no mode-2 score, this copies Short.MAX_VALUE, and mode 2
        // then reduces every unmatched reference count to 0.
        prevUnmatchedB = minUnmatchedB;
        minUnmatchedB = Short.MAX_VALUE;

        Candidate[] evaluatedSet = evaluateAll(point, kb);

        if (adaptive) {
            // During re-scoring the scale is raised, and peakSize takes this round's largest match
            // count.
            scale = baseK + 0.3F;
            peakSize = maxSize;

            float upperBound;
            float lowerBound;

            if (evaluatedSet.length > 0) {
                // The bounds are multiples of the first sorted distance; with the default factors,
                // a distance of 2.0 gives 2.1 and 2.6.
                upperBound = upperFactor * evaluatedSet[0].getDistance();
                lowerBound = lowerFactor * evaluatedSet[0].getDistance();
            } else {
                lowerBound = upperBound = Float.MIN_VALUE;
            }

            // re-score the best candidates until one lies beyond both bounds
            for (int i = 0; i < evaluatedSet.length; i++) {
                // A candidate that is not accepted and lies below upperBound gets the adaptive
                // estimate; otherwise, one below lowerBound is re-scored plainly at the raised
                // scale, and the first candidate that meets neither condition ends the pass.
                if (!accepts(evaluatedSet[i]) && evaluatedSet[i].getDistance() < upperBound) {
                    evaluatedSet[i] = evaluate(point, evaluatedSet[i].getReferencePoint(), evaluatedSet[i], true);
                } else if (evaluatedSet[i].getDistance() < lowerBound) {
                    evaluatedSet[i] = evaluate(point, evaluatedSet[i].getReferencePoint(), evaluatedSet[i], false);
                } else {
                    break;
                }
            }

            // The scale is set to baseK, not back to its value before the pass, and the set is
            // sorted again because re-scoring changed its distances.
            scale = baseK;

            Arrays.sort(evaluatedSet);
        }

        return evaluatedSet;
    }
}
