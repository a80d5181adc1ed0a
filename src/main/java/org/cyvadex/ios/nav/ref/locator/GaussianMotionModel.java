/*
 * Moves each particle of a set by a random 3D step. The step length is the given distance plus
 * Gaussian noise scaled by distanceSigma. The bearing is the heading plus Gaussian noise in
 * degrees scaled by angleSigma, or is uniform when the heading is NaN. A uniform slope angle
 * splits the step between the horizontal plane and z. The constructor registers both sigmas with
 * Configuration2 along with a PbConfigListener, which can replace them through the static setters.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.Random;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;

public class GaussianMotionModel extends BaseLocator2 {
   private static final String[] strings;
   /**
    * Standard deviation of the step length, in the same units as distance, with a default of 2.5.
    */
   private float distanceSigma = 2.5f;
   /**
    * Standard deviation of the bearing noise in degrees, converted to radians for each sample,
    * with a default of 60.
    */
   private float angleSigma = 60f;

   // decodes the string table
   static {
      String[] decoded = new String[2];
      String text = "";
      int step = -1;
      int index = 0;
      while ( true ) {
         char[] chars = text.toCharArray();
         int length = chars.length;
         for ( int pos = 0; length > pos; pos++ ) {
            char c = chars[pos];
            int mod = pos % 5;
            chars[pos] = (char)( ( mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 51 : 49 : 123 : 96 : 108 ) ^ c );
         }
         String value = new String( chars ).intern();
         if ( step == 0 ) {
            decoded[index] = value;
            strings = decoded;
            break;
         }
         decoded[index] = value;
         text = "";
         step = 0;
         index = 1;
      }
   }
   public GaussianMotionModel( ) {
      PbConfigListener listener = new PbConfigListener( this );
      Configuration2.addValue( strings[0], Float.toString( distanceSigma ), listener );
      Configuration2.addValue( strings[1], Float.toString( angleSigma ), listener );
   }
   static void setDistanceSigma( GaussianMotionModel model, float sigma ) {
      model.distanceSigma = sigma;
   }
   static void setAngleSigma( GaussianMotionModel model, float sigma ) {
      model.angleSigma = sigma;
   }
   @Override public final void estimate( ParticleSet<? extends Position3D> samples,
                                         double distance, double heading, long dt ) {
      // An empty set returns before an iterator is taken, so release is not called in that case.
      if ( samples.isEmpty() ) {
         return;
      }
      SampleIterator<? extends Position3D> samplesIter = samples.iterator();
      // All noise comes from the set's own Random.
      final Random rand = samples.getRandom();
      Position3D nextSample;
      double distRand, angleRand, slopeRand;
      while ( samplesIter.hasNext() ) {
         nextSample = samplesIter.next();
         distRand = distance + rand.nextGaussian() * distanceSigma;
         if ( Double.isNaN( heading ) ) {
            // no heading known: pick any bearing
            angleRand = rand.nextDouble() * Math.PI * 2.0;
         } else {
            angleRand = heading + Math.toRadians( rand.nextGaussian() * angleSigma );
         }
         // Slope is uniform in [0, π), so sin(slope) is never negative and, for a positive
         // distRand, z never decreases. With distance 1, zero noise, heading 0 and slope 0, x
         // gains 1 and y and z gain 0. With slope π/2 the whole step goes into z.
         slopeRand = rand.nextDouble() * Math.PI;
         nextSample.x += Math.cos( angleRand ) * distRand * Math.cos( slopeRand );
         nextSample.y += Math.sin( angleRand ) * distRand * Math.cos( slopeRand );
         nextSample.z += distRand * Math.sin( slopeRand );
      }
      // The set is released only after every sample has been moved.
      samples.release();
   }
}
