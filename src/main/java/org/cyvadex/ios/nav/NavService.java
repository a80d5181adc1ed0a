package org.cyvadex.ios.nav;

/**
 * A navigation service that takes the measurement records of a session.
 */
public interface NavService {

	/**
	 * @param currMeasurement the next measurement record
	 */
	void onMeasurement(SerializableRecord currMeasurement);
}
