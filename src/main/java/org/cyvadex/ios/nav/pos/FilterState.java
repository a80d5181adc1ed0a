/*
 * Holds one axis's Kalman data for PositionSmoother2: a measurement noise value, a two-element
 * state vector (position, velocity) and a 2x2 covariance. The setters keep the given arrays by
 * reference, so writing into a returned array changes the held state.
 */
package org.cyvadex.ios.nav.pos;

/**
 * A container for filter state.
 */
class FilterState {
	private double noise;
	private double[] state;
	private double[][] covariance;
	final PositionSmoother2 owner;
	
	public FilterState(PositionSmoother2 owner){
		this.owner = owner;
	}
	
	public void setNoise(double noise) {
		this.noise = noise;
	}

	public void setState(double[] state) {
		this.state = state;
	}

	public void setCovariance(double[][] covariance) {
		this.covariance = covariance;
	}

	public double[][] getCovariance() {
		return covariance;
	}

	public double[] getState() {
		return state;
	}

	public double getNoise() {
		return noise;
	}

}
