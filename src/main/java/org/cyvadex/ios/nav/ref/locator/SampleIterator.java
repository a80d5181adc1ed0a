package org.cyvadex.ios.nav.ref.locator;

import java.util.Iterator;

/**
 * An iterator over particle samples that can also read, set or add to the current sample's weight.
 */
public interface SampleIterator<Sample> extends Iterator<Sample> {
   float getWeight();
   void setWeight( float weight );
   void addWeight( float weight );
}
