package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.nav.PositionUpdateListener;

/**
Represents a position sensor that is part of the position subsystem.
 */
public interface PositionSensor extends org.cyvadex.ios.common.startup.ThreadControl
{
	/** Get the state key of this sensor. */
	org.cyvadex.ios.common.ItemKey getState();

	/**
	Tries to accept the given data.
	@param fix - Data to accept.
	@return true if the data was accepted, false otherwise. 
	 */
	boolean tryAccept(PositionUpdateListener fix);

	/** Method getPosition.
	 * @return Position3D */
	Position3D getPosition();

	/** Method accept.
	 * @param fix PositionUpdateListener */
	void accept(PositionUpdateListener fix);
}
