/*
 * Walks the particles of a PositionProvider and exposes each one's position, weight and auxiliary
 * weight. Weight changes and removals mark the provider as no longer normalized.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.Iterator;

import org.cyvadex.ios.nav.pos.Position3D;

class ParticleIterator<T extends Position3D> implements SampleIterator<T> {
    private final Iterator<Particle> iterator;
    private Particle current;
    final PositionProvider<T> owner;

    public ParticleIterator( PositionProvider<T> owner ) {
        this.owner = owner;
        iterator = PositionProvider.getParticles( owner ).iterator();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    @SuppressWarnings("unchecked")
    public T next() {
        // current tracks the particle just returned, so the weight methods act on it.
        current = iterator.next();
        return (T) Particle.getPosition( current );
    }

    public void addWeight( float weight ) {
        // The write is ignored before the first next() or for a NaN or negative value.
        if ( current == null || Float.isNaN( weight ) || weight < 0 )
            return;
        Particle.setAuxWeight( current, weight );
    }

    public float getWeight() {
        // Returns NaN before the first next().
        return current == null ? Float.NaN : Particle.getWeight( current );
    }

    public void setWeight( float weight ) {
        if ( current == null || Float.isNaN( weight ) || weight < 0 )
            return;
        Particle.setWeight( current, weight );
        // Any accepted weight change invalidates the provider's normalized state, so normalize
        // must run again before weights are read as probabilities.
        PositionProvider.setNormalized( owner, false );
    }

    public void remove() {
        iterator.remove();
        PositionProvider.setNormalized( owner, false );
    }
}
