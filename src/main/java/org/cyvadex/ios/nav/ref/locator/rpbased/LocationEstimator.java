package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.Statistics;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Derives an error estimate from a list of signal readings. The statistic used for the
 * aggregation is selected by the configured mode, and several tweaks are adjustable via config.
 */
public class LocationEstimator {
    private static final String[] lookupStrings;

    public static boolean traceEnabled;

    public static final String configPrefix = FlagConstants.DEFAULT_FLAG;

    public static final String configSuffix = FlagConstants.DEFAULT_FLAG;

    /**
     * Selects the statistic used to aggregate the magnitudes.
     */
    private int mode;

    /**
     * <code>true</code> if the readings should be sorted and the list cut off by magnitude,
     * <code>false</code> otherwise.
     */
    private boolean sortEnabled;

    /**
     * <code>true</code> if filtering is done on signal strength.
     */
    private boolean filterEnabled;

    private boolean dumpEnabled;

    /**
     * <code>true</code> for scaling the estimate by the ratio of the count to the number of
     * readings, <code>false</code> otherwise.
     */
    private boolean scaleEnabled;

    /**
     * <code>true</code> for including the spread penalty in the
     * estimator . <code>false</code> otherwise .
     */
    private boolean penaltyEnabled;

    /**
     * Readings whose start or end is not above it are dropped by the filter.
     */
    private float threshold = -85.0F;

    /**
     * Number of readings the filter keeps at least and the lowest number of readings used when
     * sorting.
     */
    private int minCount = 6;

    /**
     * Magnitude limit for counting good readings and for finding the cutoff index.
     */
    private int limit = 15;

    /**
     * Blend coef between flat and the count scaled estimate.
     */
    private float blend = 0.3F;

    /**
     * Base value of the pair penalty.
     */
    private float baseScore = 2.0F;

    /**
     * Scale of the delta aberration . The higher this value is - the faster
     * the score will decline with as function of change .
     */
    private float weight = 1.0F;

    /**
     * Low limit on the spread to consider a pair for the penalty.
     */
    private float cutoff = 10F;

    /**
     * Ratio between the two spreads that must be exceeded for the penalty to kick in.
     */
    private float ratio = 0.7F;

    /**
     * Blend factor between the distance of the deltas and the magnitude statistic.
     */
    private float mixFactor = 0.66F;

    private final SmoothedReading accumulator;

    /**
     * Creates the estimator and registers its configuration listeners.
     */
    public LocationEstimator() {
        boolean m6 = traceEnabled;
        accumulator = new SmoothedReading();
        String[] strings = lookupStrings;
        Configuration2.addValue(strings[3], strings[4], new IntThresholdListener(this));
        Configuration2.addValue(strings[20], FlagConstants.DEFAULT_FLAG,
                new EnabledFlagHandler(this));
        Configuration2.addValue(strings[15], FlagConstants.DEFAULT_FLAG,
                new ActiveFlagHandler(this));
        Configuration2.addValue(strings[9], strings[14], new KbFloatConfigHandler(this));
        Configuration2.addValue(strings[8], "",
                new ThresholdConfigHandler(this));
        Configuration2.addValue(strings[16], strings[18], new FloatConfigListener(this));
        Configuration2.addValue(strings[1], strings[22], new EstimatorFloatConfigHandler(this));
        Configuration2.addValue(strings[12], "",
                new EstimatorIntConfigHandler(this));
        Configuration2.addValue(strings[17], strings[11], new EstimatorFloatListener(this));
        Configuration2.addValue(strings[5], "", new EstimatorCountListener(this));
        Configuration2.addValue(strings[13], strings[6], new EstimatorScaleListener(this));
        Configuration2.addValue(strings[10], configSuffix, new BoolSettingListener(this));
        Configuration2.addValue(strings[7], configPrefix, new FlagSettingListener(this));
        Configuration2.addValue(strings[19], FlagConstants.DEFAULT_FLAG,
                new BooleanSettingListener(this));
        Configuration2.addValue(strings[21], strings[2], new FloatSettingListener3(this));

        if (LifecycleComponent.toggled)
            traceEnabled = !m6;
    }


    /**
     * Clamps the signal to [-90, -50] and maps it linearly to a positive weight.
     */
    private float clampAndScale(float v) {
        if (v < -90.0f) {
            v = -90.0f;
        }
        if (v > -50.0f) {
            v = -50.0f;
        }
        return v * 0.05f + 5.5f;
    }

    /**
     * Turns the given spread into a penalty if it is above the cutoff, the other spread is close
     * enough to it and both sorted lists hold the same signal at the index.
     *
     * @return <code>0.0</code> if the conditions are not met or the penalty would be negative,
     * otherwise the penalty reduced by the relative difference of the spreads.
     */
    private float pairPenalty(float spread, float otherSpread, List<SignalDelta> byStart,
                              List<SignalDelta> byEnd, int index) {
        float magnitude = 0.0f;
        if (spread > this.cutoff && this.ratio * spread < otherSpread) {
            if (byStart.get(index).getId() == byEnd.get(index).getId()) {
                float abs = ((spread - otherSpread) / otherSpread) * weight;
                magnitude = this.baseScore - abs;
            }
        }
        if (magnitude < 0.0f) {
            magnitude = 0.0f;
        }
        return magnitude;
    }

    /**
     * Scales the estimate by the count ratio and subtracts the spread penalty.
     *
     * @param deltas list of signal pairs ; the input list won't be
     *               modified
     */
    private float adjustForCount(float lambda, List<SignalDelta> deltas, int k1, int v) {
        float alpha = lambda;
        if (scaleEnabled && v > 0) {
            alpha *= (1.0f - blend) + blend * ((float) v / deltas.size());
        }
        if (penaltyEnabled && k1 <= deltas.size()) {
            alpha -= computeSpread(deltas);
            if (alpha < 0.0f) {
                alpha = 0.1f;
            }
        }
        return alpha;
    }

    /**
     * Mean absolute difference of the deltas over all pairs among the first readings.
     */
    private float meanAdjacentDistance(List<SignalDelta> pairs, int count) {
        boolean m6 = traceEnabled;
        float out = 0.0f;
        int outIdx = 0;

        if (m6 || outIdx < count - 1) {
            do {
                int inIdx = outIdx + 1;

                if (m6 || inIdx < count) {
                    do {
                        out += Math.abs(pairs.get(inIdx).getDelta() - pairs.get(outIdx).getDelta());
                        ++inIdx;
                    } while (inIdx < count);
                }
                outIdx++;
            } while (outIdx < count - 1);
        }
        final int npairs = (count - 1) * count / 2;
        out /= npairs;
        return out;
    }

    private float computeStatistic(List<Float> statistics, List<SignalDelta> deltas, int nUsed) {
        boolean m6 = traceEnabled;
        float statistic;
        // select the accuracy estimation by mode - either based on all
        // values or on power mean or on arithmetic means of pairs
        switch (mode) {
            case 0: {
                statistic = (float) Statistics.mean(statistics.subList(0, nUsed));
                if (!m6) {
                    break;
                }
            }
            case 1: {
                statistic = (float) Statistics.rms(statistics.subList(0, nUsed));
                if (!m6) {
                    break;
                }
            }
            case 2: {
                statistic = (float) Math.sqrt((float) Statistics.powerSum(statistics.subList(0, nUsed),
                        2.0)) / nUsed;
                if (!m6) {
                    break;
                }
            }
            case 3: {
                final float accuracyPenalty = (float) (Statistics.mean(statistics.subList(0, nUsed)));
                if (nUsed > 3)
                    statistic = (float) Statistics.stdDev(statistics.subList(0, nUsed),
                            accuracyPenalty) + accuracyPenalty;
                else
                    statistic = 2 * accuracyPenalty;
                if (!m6) {
                    break;
                }
            }
            case 4: {
                float selectionError = (float) Statistics.mean(statistics.subList(0, nUsed));
                float selectionVar = meanAdjacentDistance(deltas, nUsed);
                statistic = mixFactor * selectionVar + (1 - mixFactor) * selectionError;
                if (!m6) {
                    break;
                }
            }
            case 5: {
                double selectionError = Statistics.rms(statistics.subList(0, nUsed));
                double selectionVar = meanAdjacentDistance(deltas, nUsed);
                statistic = (float) (mixFactor * selectionVar + (1 - mixFactor) * selectionError);
                if (!m6) {
                    break;
                }
            }
            case 6: {
                statistic = computePowerMean(deltas, nUsed, 1);
                if (!m6) {
                    break;
                }
            }
            case 7: {
                statistic = computePowerMean(deltas, nUsed, 2);
                if (!m6) {
                    break;
                }
            }
            default: {
                log.warn(lookupStrings[0]);
                float selectionError = (float) Statistics.mean(statistics.subList(0, nUsed));
                float selectionVar = meanAdjacentDistance(deltas, nUsed);
                statistic = mixFactor * selectionVar + (1 - mixFactor) * selectionError;
            }
        }
        return statistic;
    }

    private float meanOfPair(SignalDelta signalDelta) {
        float sum = clampAndScale(signalDelta.getStart())
                + clampAndScale(signalDelta.getEnd());
        return sum / 2;
    }

    private float meanOfFour(SignalDelta signalDelta1, SignalDelta signalDelta2) {
        float sum = clampAndScale(signalDelta1.getStart())
                + clampAndScale(signalDelta1.getEnd())
                + clampAndScale(signalDelta2.getStart())
                + clampAndScale(signalDelta2.getEnd());

        return sum / 4;
    }

    private int findCutoffIndex(List<Float> magnitudes, int count, int minSpan) {
        boolean m6 = traceEnabled;
        int nCut = magnitudes.size();
        if (nCut >= count) {
            int i = nCut - 1;
            int found = nCut;
            if (m6 || i >= count) {
                do {
                    // first reading from the end that is within the limit or far enough from it
                    if (magnitudes.get(i) <= limit || nCut - i >= minSpan) {
                        if (!m6) {
                            return i;
                        }
                        found = i;
                    }
                } while (--i >= count);
            }
            nCut = found;
        }
        return nCut;
    }

    static Logger getLog() {
        return log;
    }

    private void removeUnstable(List<SignalDelta> deltas) {
        boolean m6 = traceEnabled;
        if (deltas != null && !deltas.isEmpty()) {
            deltas.removeAll(Collections.singleton(null));

            // drop the empty readings
            List<SignalDelta> skip = new ArrayList<SignalDelta>();
            Iterator<SignalDelta> iter = deltas.iterator();

            if (m6 || iter.hasNext()) {
                do {
                    SignalDelta delta = iter.next();
                    boolean streak = delta.isEmpty();
                    while (streak) {
                        streak = skip.add(delta);
                        if (!m6) {
                            break;
                        }
                    }
                } while (iter.hasNext());
            }

            deltas.removeAll(skip);
        }
    }

    private void removeOutliers(List<SignalDelta> deltas, boolean active) {
        boolean m6 = traceEnabled;
        if (deltas != null && !deltas.isEmpty()) {
            List<SignalDelta> skip = new ArrayList<SignalDelta>();

            // drop the readings whose start or end is not above the threshold
            // while at least minCount of them remain
            if (filterEnabled && active && deltas.size() > minCount) {
                int nGood = deltas.size();

                Iterator<SignalDelta> iter = deltas.iterator();
                if (m6 || iter.hasNext()) {
                    do {
                        SignalDelta delta = iter.next();

                        int i = nGood;
                        while (i >= minCount) {
                            float start = delta.getStart();
                            float level = threshold;
                            i = start < level ? -1 : start == level ? 0 : 1;
                            if (m6) {
                                continue;
                            }
                            if (i <= 0 || delta.getEnd() <= threshold) {
                                skip.add(delta);
                                nGood--;
                            }
                            break;
                        }
                    } while (iter.hasNext());
                }
            }

            deltas.removeAll(skip);
        }

    }

    static void setBaseScore(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.baseScore = paramFloat;
    }

    static void setLimit(LocationEstimator locationEstimator, int paramInt) {
        locationEstimator.limit = paramInt;
    }

    static void setDumpEnabled(LocationEstimator locationEstimator, boolean paramBoolean) {
        locationEstimator.dumpEnabled = paramBoolean;
    }

    /**
     * Finds the largest gap between neighbouring starts and between neighbouring ends of the
     * readings and turns the larger one into a penalty.
     *
     * @param lambdas the readings; the input list won't be modified
     */
    private float computeSpread(List<SignalDelta> lambdas) {
        boolean m6 = traceEnabled;
        float spread = 0.0f;

        if (lambdas != null && !lambdas.isEmpty()) {

            List<SignalDelta> istart = new ArrayList<SignalDelta>(lambdas);
            List<SignalDelta> iend = new ArrayList<SignalDelta>(lambdas);
            Collections.sort(istart, new DescendingStartComparator(this));
            Collections.sort(iend, new DescendingEndComparator(this));

            // largest gap between neighbouring starts, its index and the end gap there
            float adist = 0.0f;
            int imax1 = -1;
            float kappa = 0.0f;
            // largest gap between neighbouring ends, its index and the start gap there
            float bdist = 0.0f;
            int imax2 = -1;
            float su3 = 0.0f;

            int i = 0;
            if (m6 || i < lambdas.size() - 1) {
                do {
                    float delta = Math.abs(istart.get(i).getStart() - istart.get(i + 1).getStart());
                    float dlt = iend.get(i).getEnd();
                    float dct = iend.get(i + 1).getEnd();
                    float tpen = Math.abs(dlt - dct);

                    if (adist < delta) {
                        adist = delta;
                        imax1 = i;
                        kappa = tpen;
                    }
                    if (bdist < tpen) {
                        bdist = tpen;
                        imax2 = i;
                        su3 = delta;
                    }
                    ++i;
                } while (m6 || i < lambdas.size() - 1);
            }

            spread = bdist > adist ? pairPenalty(bdist, su3, istart, iend, imax2)
                    : pairPenalty(adist, kappa, istart, iend, imax1);
        }

        return spread;
    }

    /**
     * Blends the weighted mean distance of the deltas with the power mean of the magnitudes,
     * both weighted by the scaled signal strengths.
     *
     * @param pairs list of signal data
     * @param nUsed number of signals to be used
     * @return the mean
     */
    private float computePowerMean(List<SignalDelta> pairs, int nUsed, int lambda) {
        float avrg;
        boolean m6 = traceEnabled;
        double num = 0.0;
        double dnom = 0.0;

        // process the last used member without distances
        double xn = meanOfPair(pairs.get(nUsed - 1));

        double vi = Math.pow(xn, lambda);
        num += Math.pow(pairs.get(nUsed - 1).getMagnitude(), lambda) * vi;
        dnom += vi;

        double up = 0.0;
        double dw = 0.0;
        double tn;
        double tdlt;

        int outer = 0;
        if (m6 || outer < nUsed - 1) {
            do {
                tn = meanOfPair(pairs.get(outer));
                vi = Math.pow(tn, lambda);

                num += Math.pow(pairs.get(outer).getMagnitude(), lambda) * vi;
                dnom += vi;

                int inner = outer + 1;
                if (m6 || inner < nUsed) {
                    do {
                        tn = (meanOfFour(pairs.get(outer), pairs.get(inner)));
                        up += tn;
                        dw += tn
                                * Math
                                .abs(pairs.get(inner).getDelta() - pairs.get(outer).getDelta());
                        ++inner;
                    } while (inner < nUsed);
                }

                ++outer;
            } while (outer < nUsed - 1);
        }

        tn = dw / up;
        tdlt = Math.pow(num / dnom, 1.0 / ((double) lambda));
        avrg = (float) (mixFactor * tn + (1 - mixFactor) * tdlt);

        return avrg;
    }

    static void setMode(LocationEstimator locationEstimator, int paramInt) {
        locationEstimator.mode = paramInt;
    }

    static void setWeight(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.weight = paramFloat;
    }

    static void setSortEnabled(LocationEstimator locationEstimator,
                               boolean paramBoolean) {
        locationEstimator.sortEnabled = paramBoolean;
    }

    static void setCutoff(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.cutoff = paramFloat;
    }

    static void setMinCount(LocationEstimator locationEstimator, int paramInt) {
        locationEstimator.minCount = paramInt;
    }

    static void setScaleEnabled(LocationEstimator locationEstimator,
                                boolean paramBoolean) {
        locationEstimator.scaleEnabled = paramBoolean;
    }

    static void setRatio(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.ratio = paramFloat;
    }

    static void setPenaltyEnabled(LocationEstimator locationEstimator,
                                  boolean paramBoolean) {
        locationEstimator.penaltyEnabled = paramBoolean;
    }

    static void setMixFactor(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.mixFactor = paramFloat;
    }

    static void setFilterEnabled(LocationEstimator locationEstimator, boolean paramBoolean) {
        locationEstimator.filterEnabled = paramBoolean;
    }

    static void setBlend(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.blend = paramFloat;
    }

    static void setThreshold(LocationEstimator locationEstimator, float paramFloat) {
        locationEstimator.threshold = paramFloat;
    }

    /**
     * Computes the error estimate of the readings by using the statistic chosen
     * by {@code mode}.
     * <p>
     * Empty readings are removed and, if filtering is enabled, weak ones too. If sorting is
     * enabled the magnitudes and readings are sorted and the list is cut off.
     *
     * @param deltas the readings; empty and filtered readings are removed from it
     * @param nGood  count up to which the spread penalty applies
     * @param nCut   count used for scaling and for the cutoff span
     * @param active whether sorting, filtering and dumping apply
     * @return {@link Float#POSITIVE_INFINITY} if no valid readings, error estimate otherwise
     */
    public final float estimate(List<SignalDelta> deltas, int nGood, int nCut,
                                boolean active) {
        float error;

        boolean m6 = traceEnabled;
        removeUnstable(deltas);
        removeOutliers(deltas, active);

        if (deltas.isEmpty()) {
            error = Float.POSITIVE_INFINITY;
        } else {
            int kound = 0;

            int nUsed = deltas.size();

            // minimum distance from the end for the cutoff search
            final int cuts = (int) (0.1f * nCut);
            List<Float> magnitudes = new ArrayList<Float>(nUsed);

            int i = 0;
            if (m6 || i < nUsed)
                while (true) {
                    float magnitude = (float) (deltas.get(i)).getMagnitude();
                    magnitudes.add(magnitude);

                    if (magnitude < limit && deltas.get(i).getEnd() > -80) {
                        kound++;
                        if (active && dumpEnabled)
                            accumulator.filter(deltas.get(i).getDelta());
                    }
                    if (!m6) {
                        if (++i >= nUsed)
                            break;
                    } else if (++i >= nUsed)
                        break;
                }

            if (active && sortEnabled) {
                Collections.sort(magnitudes);
                Collections.sort(deltas);

                nUsed = kound < minCount ? minCount : kound;

                nUsed = findCutoffIndex(magnitudes, nUsed, cuts);
            }

            error = computeStatistic(magnitudes, deltas, nUsed);
            error = adjustForCount(error, deltas, nGood, nCut);

        }

        return error;
    }

    static {
        char[] wats = "".toCharArray();
        int huey = -1;
        String[] dooey = new String[23];
        int screw = 0;
        decode:
        while (true) {
            char[] buck = wats;
            int w = buck.length;
            int you = 0;
            while (true) {
                if (w > you) {
                    int dude = you % 5;
                    char sack = buck[you];
                    char ace = dude != 0 ? dude != 1 ? dude != 2 ? dude != 3 ? 'T' : 'P' : '\n' : 'E' : 'B';
                    buck[you] = (char) (sack ^ ace);
                    you++;
                } else {
                    String intern = new String(buck).intern();
                    switch (huey) {
                        default:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 1;
                            huey = 0;
                            continue decode;
                        case 0:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 2;
                            huey = 1;
                            continue decode;
                        case 1:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 3;
                            huey = 2;
                            continue decode;
                        case 2:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 4;
                            huey = 3;
                            continue decode;
                        case 3:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 5;
                            huey = 4;
                            continue decode;
                        case 4:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 6;
                            huey = 5;
                            continue decode;
                        case 5:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 7;
                            huey = 6;
                            continue decode;
                        case 6:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 8;
                            huey = 7;
                            continue decode;
                        case 7:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 9;
                            huey = 8;
                            continue decode;
                        case 8:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 10;
                            huey = 9;
                            continue decode;
                        case 9:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 11;
                            huey = 10;
                            continue decode;
                        case 10:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 12;
                            huey = 11;
                            continue decode;
                        case 11:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 13;
                            huey = 12;
                            continue decode;
                        case 12:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 14;
                            huey = 13;
                            continue decode;
                        case 13:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 15;
                            huey = 14;
                            continue decode;
                        case 14:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 16;
                            huey = 15;
                            continue decode;
                        case 15:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 17;
                            huey = 16;
                            continue decode;
                        case 16:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 18;
                            huey = 17;
                            continue decode;
                        case 17:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 19;
                            huey = 18;
                            continue decode;
                        case 18:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 20;
                            huey = 19;
                            continue decode;
                        case 19:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 21;
                            huey = 20;
                            continue decode;
                        case 20:
                            dooey[screw] = intern;
                            wats = "".toCharArray();
                            screw = 22;
                            huey = 21;
                            continue decode;
                        case 21:
                            dooey[screw] = intern;
                            break decode;
                    }
                }
            }
        }
        lookupStrings = dooey;
        log = Logger.getLogger(LocationEstimator.class);
    }

    private static final Logger log;
}
