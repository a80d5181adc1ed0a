/*
 * Contract for objects that hold a current position, accept new fixes and can be reset.
 */
package org.cyvadex.ios.nav.pos;

public interface PositionSource {

	Position3D getPosition();

	void setPosition(Position3D location);

	void reset();

}
