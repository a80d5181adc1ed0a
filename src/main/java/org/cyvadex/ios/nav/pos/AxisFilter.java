package org.cyvadex.ios.nav.pos;

/**
 * Per-axis settings of the position smoother: the measurement noise of x and y and the
 * factors the recorder biases them with.
 */
public class AxisFilter {
	private double xNoise;
	private double yNoise;
	private double xFactor;
	private double yFactor;

	public double getXNoise() {
		return xNoise;
	}

	public void setXNoise(double xNoise) {
		this.xNoise = xNoise;
	}

	public double getYNoise() {
		return yNoise;
	}

	public void setYNoise(double yNoise) {
		this.yNoise = yNoise;
	}

	public double getXFactor() {
		return xFactor;
	}

	public void setXFactor(double xFactor) {
		this.xFactor = xFactor;
	}

	public double getYFactor() {
		return yFactor;
	}

	public void setYFactor(double yFactor) {
		this.yFactor = yFactor;
	}
}
