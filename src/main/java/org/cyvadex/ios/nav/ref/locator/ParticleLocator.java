/*
 * Turns track samples into particle weights: a TrackSample event is kept as the current track, and
 * each later TimeStamp event weights the particles of the given set by their closeness to that
 * track's position, then calls updateWeights and resample on the set. A track that has expired is
 * dropped and the set's property is set to zero, so no weighting happens until a new sample
 * arrives. The distance threshold is bound to a configuration key through ThresholdListener, which
 * updates it when the key changes.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.GaussianMath;

/**
 * Weights the particles of a {@link ParticleSet} against the latest {@link TrackSample}.
 */
public class ParticleLocator implements PositionConsumer {
    private static final String[] strings;

    protected static final Logger log;

    /**
     * Particles farther than this from the track position get zero weight; the default of positive
     * infinity exceeds every finite distance, so until configured no particle is cut off by
     * distance.
     */
    private float threshold;

    /**
     * Latest TrackSample; null until one arrives and again after it expires.
     */
    private TrackSample currentTrack;

    /**
     * Static setter used by ThresholdListener to change the cutoff of a given instance.
     */
    static void setThreshold(ParticleLocator particleLocator, float threshold) {
        particleLocator.threshold = threshold;
    }

    public ParticleLocator() {
        this.threshold = Float.POSITIVE_INFINITY;
        // Registers the default threshold under the configuration key, with a listener that writes
        // later values back into this instance.
        Configuration2.addValue(strings[3], Float.toString(threshold), new ThresholdListener(this));
    }

    /** Updates the weights of the particles in the set from the position of the given {@link TrackSample}. */
    private void updateWeights(final ParticleSet<? extends Position3D> p, final TrackSample track, final long interval) {
        final boolean jumpFlag = BaseLocator2.jumpFlag;
        // Each early return leaves the weights untouched: empty set, sample without a position, or
        // infinite spread.
        if (p.isEmpty()) {
            return;
        }

        final Position3D delta = track.getPosition();
        if (delta == null) {
            return;
        }

        // Spread passed to each per-axis Gaussian: the sample's inverse weight times its
        // elapsed-interval count, so an inverse weight of 0.5 over 3 intervals gives R = 1.5.
        final double R = track.getInverseWeight() * track.elapsedIntervals(interval);
        if (R == Double.POSITIVE_INFINITY) {
            return;
        }

        final SampleIterator<? extends Position3D> i = p.iterator();
        if (!jumpFlag && !i.hasNext()) {
            p.updateWeights();
            p.resample();
            return;
        }
        weigh: while (true) {
            final Position3D item = i.next();
            // The strict comparison means a particle exactly at the threshold distance gets zero
            // weight.
            if (threshold > delta.distance(item)) {
                // Gaussian likelihood of the particle around the track position
                i.addWeight((float) GaussianMath.gaussianDensity(
                        item.x, delta.x, R)
                        * (float) GaussianMath.gaussianDensity(
                        item.y, delta.y, R)
                        * (float) GaussianMath.gaussianDensity(
                        item.z, delta.z, R));
                if (jumpFlag) {
                    i.addWeight(0.0F);
                }
            } else {
                i.addWeight(0.0F);
            }
            // After the last particle the set's weights are updated and the set is resampled,
            // exactly once per call when jumpFlag is false.
            do {
                if (i.hasNext()) {
                    continue weigh;
                }
                p.updateWeights();
                p.resample();
            } while (jumpFlag && i.hasNext());
            break;
        }
    }

    /** Operates the particle filter. Detects the tracking timeout. */
    @Override
    public final void onEvent(ParticleSet<? extends Position3D> p, final LocatorEvent event) {
        if (event instanceof TimeStamp) {
            final TimeStamp timeStamp = (TimeStamp) event;
            TrackSample track = currentTrack;
            if (track == null) {
                return;
            }

            // An expired track is discarded and the property reset to zero, so later time stamps
            // are ignored until a new TrackSample replaces it.
            if (track.isExpired()) {
                ParticleLocator.log.info(strings[2] + event.toString());
                currentTrack = null;
                p.setProperty(strings[1], new Float(0.0));
                return;
            }

            updateWeights(p, currentTrack, timeStamp.getElapsed());
            // The property records how many intervals the time stamp spans, using its own elapsed
            // value as the interval.
            final float result = timeStamp.elapsedIntervals(timeStamp.getElapsed());
            p.setProperty(strings[1], new Float(result));
            ParticleLocator.log.info(strings[0] + event.toString());
            // Without jumpFlag a TimeStamp stops here; with it, the event also reaches the
            // TrackSample check below.
            if (!BaseLocator2.jumpFlag) {
                return;
            }
        }

        if (event instanceof TrackSample) {
            currentTrack = (TrackSample) event;
        }
    }

    static {
        String[] decoded = new String[4];
        String stringBuilder = "";
        int stringCount = -1;
        int stringIndex = 0;
        while (true) {
            char[] cArray = stringBuilder.toCharArray();
            int cArrayLength = cArray.length;
            for (int n = 0; cArrayLength > n; n++) {
                char c = cArray[n];
                int key = n % 5;
                cArray[n] = (char)(c ^ (key != 0 ? (key != 1 ? (key != 2 ? (key != 3 ? 76 : 38) : 86) : 75) : 118));
            }
            String string2 = new String(cArray).intern();
            decoded[stringIndex] = string2;
            if (stringCount == 2) {
                break;
            }
            stringBuilder = "";
            stringIndex++;
            stringCount++;
        }
        strings = decoded;
        log = Logger.getLogger(ParticleLocator.class);
    }
}
