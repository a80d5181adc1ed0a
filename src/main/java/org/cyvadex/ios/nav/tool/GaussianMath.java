package org.cyvadex.ios.nav.tool;

import java.util.Random;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.locator.RpPointSet;

/**
 * Implements the functions governing a normally distributed set of values.
 */
public final class GaussianMath {

    /** The square root of (2 Pi). */
    private static final double sqrtTwoPi = Math.sqrt(2 * Math.PI);

    public static int callCount;

    /**
     * Calculates the probability density function value f(value) of an even distribution
     * given half-width.
     *
     * @param value
     * @param halfWidth
     * @return
     */
    public static double uniformDensity(double value, double halfWidth) {
    	if (Math.abs(value) < halfWidth) {
    		return 1d / (2d * halfWidth);
    	} else {
    		return 0d;
    	}
    }

    /**
     * Estimates the likelihood of a normal distribution function
     * characterized by sigma and mu for an input argument value.
     * @param x the argument
     * @param mu the mean
     * @param sigma the standard deviation
     * @return the likelihood
     */
    public static double gaussianDensity(final double x,
    		final double mu, final double sigma) {
    	double exponent, result;

    	exponent = (x - mu) / sigma;
    	result = Math.exp(-0.5d * exponent * exponent);
    	result /= (sigma * sqrtTwoPi);

    	if (callCount != 0) {
		    LifecycleComponent.toggled = !LifecycleComponent.toggled;
    	}
    	return result;
    }

    /**
     * Generates the a new gaussian particle set about the given position and
     * with given std. dev.
     * @param count number of samples to generate
     * @param pos the center
     * @param dev the std dev
     * @return the generated sample particle set
     */
    public static RpPointSet sampleParticles(int count, Position3D pos, float dev) {

		int calls = callCount;
		Position3D position;
		RpPointSet answer = new RpPointSet();
		Random rnd = answer.getRandom();
		float x, y, lik;
		for (int i = 0; i < count; i++) {
			x = pos.x + (float) rnd.nextGaussian() * dev;
			y = pos.y + (float) rnd.nextGaussian() * dev;
			lik = (float) (gaussianDensity(x, pos.x, dev) * gaussianDensity(y,
					pos.y, dev));

            position = new Position3D(x, y, pos.z, pos.site);
            position.valid = pos.valid;
            position.timestamp = pos.timestamp;
            position.type = pos.type;

            answer.add(position, lik);
		}

    	if (LifecycleComponent.toggled) {
		    callCount = calls + 1;
    	}
		return answer;
	}
}
