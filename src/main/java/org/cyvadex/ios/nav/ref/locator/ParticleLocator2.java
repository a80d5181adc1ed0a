/*
 * Resamples the particle set on each TimeStamp using residual resampling. Each particle first gets
 * floor(particleCount × weight) deterministic copies. The fractional remainders then weight a
 * random draw for the remaining slots. Both groups are added back with zero weight, and the set is
 * normalized. The particle count starts at 300 and can be changed through configuration.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.Iterator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;

public class ParticleLocator2 implements PositionConsumer {
    private int particleCount = 300;
    /** key for reading in particle-count configuration */
    private final static String CONFIG_KEY = decode( "" );

    public ParticleLocator2() {
        // The listener writes configuration changes to particleCount, and the new value is used on
        // the next resample.
        final ParticleCountListener countListener = new ParticleCountListener( this );
        Configuration2.addValue(CONFIG_KEY, Integer.toString(particleCount), countListener);
    }

    /** the configuration key is stored XOR-masked */
    private static String decode( String text ) {
        final char[] chars = text.toCharArray();
        for ( int n = 0; n < chars.length; ++n ) {
            final int slot = n % 5;
            chars[ n ] = (char) ( chars[ n ] ^ ( slot == 0 ? 88 : slot == 1 ? 17 : slot == 2 ? 80 : slot == 3 ? 12 : 122 ) );
        }
        return new String( chars ).intern();
    }

    static void setParticleCount( ParticleLocator2 locator, int particleCount ) {
        locator.particleCount = particleCount;
    }

    /**
     * Resamples the particle set on every time step.
     * @param particles particle set to resample
     * @param event reason for the update
     */
    public final void onEvent(ParticleSet<? extends Position3D> particles, LocatorEvent event) {
        if (event instanceof TimeStamp) {
            // The cast requires the set passed in to be a PositionProvider holding
            // HeadedPositions; any other set throws ClassCastException.
            resample((PositionProvider) particles);
        }
    }

    /**
     * Resample using residual weights
     * @param particles
     */
    private void resample(ParticleSet<HeadedPosition> particles) {
        if (particles.isEmpty())
            return;

        // Weights must sum to one here so that particleCount × weight gives an expected copy
        // count.
        particles.normalize();

        final SampleIterator<HeadedPosition> particleIter = particles.iterator();
        int sampledParticles = particleCount;
        final AltitudePositionAverager delegate = new AltitudePositionAverager();
        final AltitudePositionAverager sampleAverager = new AltitudePositionAverager();
        while (particleIter.hasNext()) {
            final HeadedPosition particle = particleIter.next();
            // For example, with 300 particles and weight 0.0105, repCount is 3.15, giving 3 fixed
            // copies and a residual weight of 0.15.
            final float repCount = particleCount * particleIter.getWeight();
            final int count = (int) Math.floor(repCount);
            // This counts the slots left for the residual draw. Float rounding can push it to zero
            // or below, in which case no draw happens.
            sampledParticles -= count;
            delegate.add(particle, repCount - count);
            for (int j = 0; j < count; ++j)
                sampleAverager.add(particle, 0.0F);
        }

        // The set is cleared only after every weight has been read, because the loop above uses
        // the old contents.
        particles.clear();

        if (sampledParticles > 0) {
            final Iterator<HeadedPosition> it = delegate.resample(
                    sampledParticles).iterator();
            while (it.hasNext()) {
                HeadedPosition addPosition = it.next();
                particles.add(new HeadedPosition(addPosition), 0.0F);
            }
        }

        final SampleIterator<HeadedPosition> sampledIter = sampleAverager.iterator();
        while (sampledIter.hasNext()) {
            HeadedPosition addPosition = sampledIter.next();
            particles.add(new HeadedPosition(addPosition), 0.0F);
        }

        // Every particle was added with weight 0, so this normalize fixes the final weights of the
        // new set.
        particles.normalize();
    }

}
