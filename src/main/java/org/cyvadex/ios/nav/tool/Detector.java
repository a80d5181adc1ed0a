package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.nav.ref.locator.PositionVector;

/**
 * The Interface Detector.
 */
public interface Detector {
	
	/**
	 * Detect.
	 *
	 * @param x the x
	 * @param y the y
	 * @param z the z
	 * @param time the time
	 * @return true, if successful
	 */
	boolean detect(double x, double y, double z, long time);

	/**
	 * Reset.
	 */
	void reset();

	PositionVector[] getPeaks();

}
