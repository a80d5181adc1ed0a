/*
 * One weighted sample in a particle set: a position, its weight, an auxiliary weight and the
 * provider that owns it. The static accessors let other classes in the package read and write the
 * fields. compareTo orders particles by weight.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

class Particle implements Comparable<Particle> {
    private final Position3D position;
    private float weight;
    private float auxWeight;
    final PositionProvider owner;

    Particle( PositionProvider owner, Position3D position, float weight ) {
        this.owner = owner;
        this.position = position;
        this.weight = weight;
        // NaN marks an auxiliary weight that has not been set yet.
        this.auxWeight = Float.NaN;
    }

    static void setWeight( Particle particle, float weight ) {
        particle.weight = weight;
    }

    static Position3D getPosition( Particle particle ) {
        return particle.position;
    }

    static void setAuxWeight( Particle particle, float weight ) {
        particle.auxWeight = weight;
    }

    static float getWeight( Particle particle ) {
        return particle.weight;
    }

    static float getAuxWeight( Particle particle ) {
        return particle.auxWeight;
    }

    /**
     * Orders by weight, ascending. A NaN weight is neither greater nor less than anything, so it
     * compares equal to every particle.
     */
    public int compareTo( Particle t ) {
        if ( weight > t.weight )
            return 1;
        if ( weight < t.weight )
            return -1;
        return 0;
    }
}
