package org.cyvadex.ios.nav.api.activity;

/**
 * Activity states of the public API.
 */
public enum ActivityState {
	UNKNOWN,
	STANDING,
	WALKING,
	RUNNING,
	DRIVING_BUS,
	DRIVING_TRAM,
	DRIVING_SUBWAY
}
