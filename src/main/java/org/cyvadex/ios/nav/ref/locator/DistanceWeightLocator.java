/*
 * Reweights particles on each time step by how well each one fits the travelled distance and
 * heading. For every particle it sums a likelihood over all points of an RpPointSet built from the
 * same particles. Each term is a Gaussian (or, with reverseBearing, uniform) density of the
 * distance to that point, times the point's weight. When a heading is given and the displacement
 * is not tiny, the term is also multiplied by a Gaussian of heading against the displacement
 * angle. The summed value becomes the particle's new weight, and the set is normalized.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.GaussianMath;

public class DistanceWeightLocator extends BaseLocator2 {
    public static boolean overrideFlag;
    private boolean reverseBearing;
    /**
     * These defaults are registered as configuration values in the constructor. The package-level
     * setters overwrite them when settings change.
     */
    private float distanceScale = 2.5f;
    private float headingTolerance = 60.0f;
    private final static String[] keys = { decode( "" ), decode( "" ), decode( "" ) };

    public DistanceWeightLocator() {
        final boolean flag = overrideFlag;
        final LocatorSettingListener sceneListener = new LocatorSettingListener( this );
        // All three keys share one LocatorSettingListener bound to this instance.
        Configuration2.addValue( keys[ 2 ], Float.toString( distanceScale ), sceneListener );
        Configuration2.addValue( keys[ 1 ], Float.toString( headingTolerance ), sceneListener );
        Configuration2.addValue( keys[ 0 ], Boolean.toString( reverseBearing ), sceneListener );
        if ( org.cyvadex.ios.common.startup.LifecycleComponent.toggled )
            overrideFlag = !flag;
    }

    /** the configuration keys are stored XOR-masked */
    private static String decode( String text ) {
        final char[] chars = text.toCharArray();
        for ( int n = 0; n < chars.length; ++n ) {
            final int slot = n % 5;
            chars[ n ] = (char) ( chars[ n ] ^ ( slot == 0 ? 76 : slot == 1 ? 71 : slot == 2 ? 37 : slot == 3 ? 74 : 7 ) );
        }
        return new String( chars ).intern();
    }

    static void setDistanceScale( DistanceWeightLocator locator, float distanceScale ) {
        locator.distanceScale = distanceScale;
    }

    static void setReverseBearing( DistanceWeightLocator locator, boolean reverseBearing ) {
        locator.reverseBearing = reverseBearing;
    }

    static void setHeadingTolerance( DistanceWeightLocator locator, float headingTolerance ) {
        locator.headingTolerance = headingTolerance;
    }

    public final void estimate( ParticleSet<? extends Position3D> particles, double distance, double heading, long elapsed ) {
        final boolean flag = overrideFlag;
        // An empty set is left untouched and not normalized.
        if ( particles.isEmpty() )
            return;

        final RpPointSet points = new RpPointSet( particles );
        final SampleIterator<? extends Position3D> particleIter = particles.iterator();
        // Every particle is paired with every point, so the cost grows with the product of the two
        // counts.
        while ( particleIter.hasNext() ) {
            final Position3D current = particleIter.next();

            float sumWeight = 0.0f;
            final SampleIterator<Position3D> pointIter = points.iterator();
            while ( pointIter.hasNext() ) {
                final Position3D point = pointIter.next();

                // This is the point's weight from before this call's reweighting.
                final double weight = pointIter.getWeight();
                double likelihood;
                // reverseBearing swaps the Gaussian distance density, with distanceScale as its
                // spread, for a uniform density.
                if ( reverseBearing ) {
                    likelihood = GaussianMath.uniformDensity( point.distance( current ), distance ) * weight;
                    if ( flag )
                        likelihood = GaussianMath.gaussianDensity( distance, point.distance( current ), distanceScale ) * weight;
                }
                else
                    likelihood = GaussianMath.gaussianDensity( distance, point.distance( current ), distanceScale ) * weight;

                // A NaN heading means no magnetic value was used, so the distance term alone
                // counts.
                if ( !Double.isNaN( heading ) ) {
                    double dx = Math.abs( current.x - point.x );
                    double dy = Math.abs( current.y - point.y );
                    // If both offsets are at most 0.001, the angle would be undefined, so the
                    // heading factor is skipped.
                    if ( dx > 0.001f || dy > 0.001f ) {

                        // angle of the displacement against the y axis, in degrees
                        double angle = Math.toDegrees( Math.acos( dy / Math.sqrt( ( dx * dx ) + ( dy * dy ) ) ) );
                        // Because dx and dy are absolute, acos yields 0 to 90 degrees. For
                        // example, dx 3 and dy 4 give acos(0.8) ≈ 36.87. A displacement with dx of
                        // exactly zero gives 0, which is turned into 360.
                        if ( angle <= 0 )
                            angle = 360.0 - angle;

                        likelihood = likelihood * GaussianMath.gaussianDensity( heading, angle, headingTolerance );
                    }
                }
                // The float sum accumulates double likelihoods, so very small terms can be lost.
                sumWeight += likelihood;
            }

            // The iterator ignores a NaN or negative sum and keeps the old weight.
            particleIter.setWeight( sumWeight );
        }

        particles.normalize();
    }
}
