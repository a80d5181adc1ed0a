package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.GaussianMath;

/**
 * Resamples a particle set around positions carried by incoming events,
 * and marks it collected on time stamps when due.
 */
public class SampleCollector implements PositionConsumer {
    /** Masked string constants. */
    static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /** Region radius around position estimate.  */
    private float radius = 25.0f;

    /** Size of point set generated around estimated position. */
    private int sampleCount = 300;

    /** Index passed to the particle set's due check. */
    private int deviceIndex = -1;
    private static final Logger logger = Logger.getLogger(SampleCollector.class);

    /**
     * Register for config changes.
     */
    public SampleCollector() {
        SampleCollectorConfigListener configListener = new SampleCollectorConfigListener(this);
        Configuration2.addValue(STRINGS[5], Float.toString(radius),
                configListener);
        Configuration2.addValue(STRINGS[4], Integer.toString(sampleCount), configListener);
        Configuration2.addValue(STRINGS[3], Integer.toString(deviceIndex), configListener);
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {109, 50, 118, 24, 34};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Set sample region to some radius around the estimated position.
     * @param collector collector to configure
     * @param radius region radius
     */
    static void setRadius(SampleCollector collector, float radius) {
        collector.radius = radius;
    }


    /**
     * Set size of point set generated around estimated position.
     * @param collector collector to configure
     * @param sampleCount sample count
     */
    static void setSampleCount(SampleCollector collector, int sampleCount) {
        collector.sampleCount = sampleCount;
    }


    /**
     * Mark the particle set collected when it is due.
     * @param particles points being filtered
     */
    private void collectIfDue(ParticleSet<? extends Position3D> particles) {
        if (particles.isEmpty()) return;
        if (!particles.isOlderThan(deviceIndex)) return;
        particles.clear();
        logger.info(STRINGS[0] + deviceIndex + STRINGS[1]);
    }

    private void resample(ParticleSet<? extends Position3D> particles,
            Position3D position)
    {
        if (!particles.isEmpty()) return;
        if (logger.isInfoEnabled()) {
            logger.info(STRINGS[2] + position.toString());
        }
        SampleIterator<Position3D> particleIterator = GaussianMath.sampleParticles(
                sampleCount, position, radius)
            .iterator();
        while (particleIterator.hasNext()) {
            ((PositionProvider) particles).add(new HeadedPosition(particleIterator.next()),
                    particleIterator.getWeight());
        }

        // weight every particle, then normalize the set:
        SampleIterator<? extends Position3D> samples = particles.iterator();
        while (samples.hasNext()) {
            samples.next();
            samples.addWeight(1.0f);
        }
        particles.normalize();
        particles.updateWeights();
    }

    /**
     * Set index used by the due check.
     * @param collector collector to configure
     * @param deviceIndex index used by the due check.
     */
    static void setDeviceIndex(SampleCollector collector, int deviceIndex) {
        collector.deviceIndex = deviceIndex;
    }

    @Override
    public final void onEvent(final ParticleSet<? extends Position3D> particles,
            final LocatorEvent pos)
    {
        if (pos instanceof GpsFixPosition) {
            Position3D position = ((GpsFixPosition) pos).toPosition();
            if (position == null) return;
            resample(particles, position);
            return;
        }
        if (pos instanceof PositionRecord) {
            Position3D position = ((PositionRecord) pos).getPosition();
            if (position == null) return;
            resample(particles, position);
            return;
        }
        if (pos instanceof TrackSample) {
            Position3D position = ((TrackSample) pos).getPosition();
            if (position == null) return;
            resample(particles, position);
            return;
        }
        if (pos instanceof ReferenceSet) {
            RpPointSet points = new RpPointSet(((ReferenceSet) pos).getPoints(), 10);
            Position3D position = points.estimate();
            if (position == null) return;
            resample(particles, position);
            return;
        }
        if (pos instanceof TimeStamp) {
            collectIfDue(particles);
        }
    }
}
