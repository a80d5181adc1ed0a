package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Basic implementation of common position set functionality.
 */
public abstract class PositionProvider<T extends Position3D> implements ParticleSet<T> {
	private static final Random random = new Random();
	
	/**
	 * The underlying particle collection.
	 */
	private final List<Particle> particles = new ArrayList<Particle>();
	
	/**
	 * The properties associated to the position set or the samples.
	 */
	private final Map<String, Object> properties = new HashMap<String, Object>();
    
    /**
     * Position coordinates representing the current position obtained from the position set.
     */
    private T current;
    
    /**
     * Indicates whether the sample weights are normalized. 
     */
    private boolean normalized;
    
    /**
     * Time of the last update, which is measured according to {@link Clock#now()}.
     */
    private long lastUpdate;

    /**
     * Gives package classes access to the particles of a set.
     */
    static List<Particle> getParticles(final PositionProvider<?> set) {
    	return set.particles;
    }

    /**
     * Gives package classes access to the normalization flag of a set.
     */
    static void setNormalized(final PositionProvider<?> set, final boolean normalized) {
    	set.normalized = normalized;
    }
    
    /**
     * @return The number of particles in the set.
     */
    public final int size() {
    	return particles.size();
    }

	/**
	 * Computes the root mean square distance of the particles from the given position.
	 * 
	 * @param around The reference position.
	 * @return The spread, or positive infinity for an empty set.
	 */
	public final float spread(final T around) {
		if (isEmpty()) {
			return Float.POSITIVE_INFINITY;
		}
		float total = 0.0f;
		for (SampleIterator<T> sit = iterator(); sit.hasNext();) {
			final Position3D current = sit.next();
			final float dx = current.x - around.x;
			final float dy = current.y - around.y;
			final float dz = current.z - around.z;
			total += dx * dx + dy * dy + dz * dz;
		}
		return (float)Math.sqrt(total / size());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getProperty(final String name) {
		return properties.get(name);
	}
	
	/**
	 * Draws a new list of positions of the given size, picking each particle
	 * with a probability given by its weight.
	 * 
	 * @param size The number of draws.
	 * @return The drawn positions.
	 */
	@SuppressWarnings("unchecked")
	public final List<T> resample(final int size) {
		normalize();
        
        final List<T> newSet = new ArrayList<T>(size);
        
        // create the sorted array of randoms which select the particles to retain
        final double[] thresholds = new double[size];
        for (int i = 0; i < size; ++i) {
			thresholds[i] = random.nextDouble();
		}
        Arrays.sort(thresholds);
        
		final double[] bounds = new double[particles.size() + 1];
        for (int i = 1; i < bounds.length;) {
			bounds[i] = bounds[i - 1] + Particle.getWeight(particles.get(i - 1));
            ++i;
        }
        
        // once past the last bound, the remaining thresholds select nothing
        for (int i = 1, j = 0; j < size; ++j) {
        	while (i < bounds.length && !(bounds[i - 1] <= thresholds[j] && thresholds[j] < bounds[i])) {
        		++i;
        	}
        	if (i < bounds.length) {
        		newSet.add((T) Particle.getPosition(particles.get(i - 1)));
        	}
        }

		return newSet;
	}

	/**
	 * {@inheritDoc}
	 */
	/**
	 * Replaces the particles by as many drawn in proportion to their weights, all equally weighted.
	 */
	@Override
	public final void resample() {
		final List<T> drawn = resample(particles.size());
		particles.clear();
		for (final T position : drawn) {
			add(position, 1.0f / drawn.size());
		}
	}

	/**
	 * Marks the set as updated after its particles were moved.
	 */
	@Override
	public final void release() {
		this.lastUpdate = Clock.now();
	}

	@Override
	public final void setProperty(final String name, final Object value) {
		if (value != null) {
			properties.put(name, value);
		}
	}
	
	/**
	 * Updates the current position and other extras of the particles set based on the requested mode.
	 * 
	 * @param mode The indicator which specifies the method according to which extras 
	 * should be updated in the particle set. Could be one of the values declared in 
	 * {@link SourceType}.
	 */
	@Override
	public final void setMode(final Mode mode) {
		switch (mode) {
		case MSSE:
			current = estimate();
			break;
		case MAP:
			current = best();
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isEmpty() {
		return particles.isEmpty();
	}
	
	/**
	 * Checks whether the last weight update lies more than the given time back.
	 */
	@Override
	public final boolean isOlderThan(final long ms) {
		if (ms < 0) return false;
		long stale = lastUpdate + ms;
		if (stale < 0) return false; // integer overflow
		return Clock.now() > stale;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean add(final T position, final float weight) {
		if (Float.isNaN(weight) || weight < 0.0) {
			return false;
		}
		particles.add(new Particle(this, position, weight));
		normalized = false;
		return true;
	}

	/**
	 * @return The position of the particle with the highest weight.
	 */
	@SuppressWarnings("unchecked")
	public T best() {
		normalize();
		return (T) Particle.getPosition(Collections.max(particles));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void clear() {
		particles.clear();
	}

	/**
	 * Computes a weighted average of the particles (the first moment) and determines
	 * spread (the second moment).
	 */
	public abstract T estimate();

    /**
     * {@inheritDoc}
     */
	@Override
	public final void normalize() {
        if (normalized || isEmpty()) {
        	return;
        }
        normalized = true;
        
        float sum = 0.0f;
        for (Iterator<Particle> pit = particles.iterator(); pit.hasNext();) {
        	sum += Particle.getWeight(pit.next());
        }
        if (!(sum <= 0.0)) {
        	for (Iterator<Particle> pit = particles.iterator(); pit.hasNext();) {
        		final Particle p = pit.next();
        		Particle.setWeight(p, Particle.getWeight(p) / sum);
        	}
        } else {
        	final int size = particles.size();
    		final float newWeight = 1.0f / size;
        	for (Iterator<Particle> pit = particles.iterator(); pit.hasNext();) {
            	Particle.setWeight(pit.next(), newWeight);
        	}
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final T getCurrent() {
		return current;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateWeights() {
		if (isEmpty()) {
			return;
		}
		float weightSum = 0.0f;
		float auxWeightSum = 0.0f;
		for (Iterator<Particle> pit = particles.iterator(); pit.hasNext();) {
			final Particle sample = pit.next();
			final float auxWeight = Particle.getAuxWeight(sample);
			if (!Float.isNaN(auxWeight)) {
				weightSum += Particle.getAuxWeight(sample);
				auxWeightSum += Particle.getWeight(sample) * Particle.getAuxWeight(sample);
			}
		}
		// without positive support the auxiliary weights are discarded and the weights stay as they are
		if (weightSum <= 0.0 || auxWeightSum <= 0.0) {
			for (final Iterator<Particle> pit = particles.iterator(); pit.hasNext();) {
				Particle.setAuxWeight(pit.next(), Float.NaN);
			}
		} else {
	    	for (final Iterator<Particle> pit = particles.iterator(); pit.hasNext();) {
	    		final Particle sample = pit.next();
	    		if (!Float.isNaN(Particle.getAuxWeight(sample))) {
	        		Particle.setWeight(sample, Particle.getWeight(sample) * Particle.getAuxWeight(sample));
	    		}
    			Particle.setAuxWeight(sample, Float.NaN);
	    	}
	    	this.lastUpdate = Clock.now();
			normalized = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final SampleIterator<T> iterator() {
		return new ParticleIterator<T>(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Random getRandom() {
		return random;
	}
}
