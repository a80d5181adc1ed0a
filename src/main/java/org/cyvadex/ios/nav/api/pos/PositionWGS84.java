package org.cyvadex.ios.nav.api.pos;

/**
 * A global WGS-84 position of the public API.
 */
public interface PositionWGS84 extends Position {
	float getAltitude();

	float getHeightOverGround();

	float getLatitude();

	float getLongitude();

	boolean isEasting();

	boolean isNorthing();

	void setAltitude(float initAltitude);
}
