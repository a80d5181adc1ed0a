/*
 * A weighted sample collection: iteration exposes each sample's weight, a shared Random supplies
 * noise, and operations normalize, update weights, resample and estimate.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.Random;

public interface ParticleSet<T> extends Iterable<T>  {
   Object getProperty( String key );
   void setProperty( String key, Object value );
   void setMode( Mode mode );
   boolean isEmpty();
   boolean isOlderThan( long intervalMillis );
   boolean add( T pos, float weight );
   void clear();
   void release();
   T getCurrent();
   void normalize();
   void updateWeights();
   void resample();
   T estimate();
   SampleIterator<T> iterator();
   Random getRandom();
}
