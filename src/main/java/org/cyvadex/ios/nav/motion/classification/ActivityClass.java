package org.cyvadex.ios.nav.motion.classification;

/**
 * Activities the motion classification tells apart.
 */
public enum ActivityClass {
	UNKNOWN,
	STANDING,
	WALKING,
	RUNNING,
	BIKING,
	ENTERING_CAR,
	DRIVING_BUS,
	DRIVING_TRAM,
	DRIVING_SUBWAY
}
