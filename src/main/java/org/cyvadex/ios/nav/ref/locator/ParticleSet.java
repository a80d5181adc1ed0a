package org.cyvadex.ios.nav.ref.locator;

import java.util.Random;

public interface ParticleSet<T> extends Iterable<T>  {
   Object getProperty( String key );
   void setProperty( String key, Object value );
   void register( GeometryException l );
   boolean isEmpty();
   boolean waitFor( long intervalMillis );
   boolean add( T pos, float weight );
   void clear();
   void release();
   T first();
   void close();
   SampleIterator<T> iterator();
   Random getRandom();
}
