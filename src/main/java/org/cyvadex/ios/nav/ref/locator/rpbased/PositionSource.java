package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

/**
 * Provides information about current position.
 *
 */
public interface PositionSource {

	/**
	 * Return current position if known, or null.
	 * 
	 * @return Current position if known, or null.
	 */
	Position3D getPosition();
	
	/**
	 * Attempt to locate given measurement.
	 * 
	 * @param pack Measurement to locate.
	 * @return Estimated position or null if estimation
	 * is not yet available.
	 */
	ReferencePoint locate(ReferencePoint pack);

	/**
	 * Attempt to locate given measurement with previous data.
	 * 
	 * @param pack Measurement to locate.
	 * @param previous Previous data. 
	 * @return Estimated position or null if estimation
	 * is not yet available
	 */
	ReferencePoint locateWith(ReferencePoint pack, Object[] previous);

	/**
	 * Add location observer.
	 *
	 * @param dataSource data source.
	 */
	void addObserver(ReferencePointSet dataSource);

	/**
	 * Return indicator of readiness.
	 *
	 * @return indicator of readiness.
	 */
	boolean isReady();
}
