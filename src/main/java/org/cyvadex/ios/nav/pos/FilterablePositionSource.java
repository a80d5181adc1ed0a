package org.cyvadex.ios.nav.pos;

import java.util.List;

import org.cyvadex.ios.nav.PositionUpdateListener;

/**
A position sensor that also processes positions.
 */
public interface FilterablePositionSource extends PositionSensor
{
	/**
	Returns a secondary position estimate.
	 */
	Position3D getPosition2();

	/**
	Considers a new position value
	@param position - Position to accept.
	 */
	Position3D update(Position3D position);

	/**
	Computes a position from the given parameters.
	@param filterParams - Auxiliary parameters.
	@return Computed position.
	 */
	Position3D compute(Object[] filterParams);

	/** Get listeners
	 @return List of listeners */
	List<PositionUpdateListener> getListeners();

	/** Set listeners */
	void setListeners(List<PositionUpdateListener> hardwareListeners);

	void save();

	void tryActivate();

	void stop();
}
