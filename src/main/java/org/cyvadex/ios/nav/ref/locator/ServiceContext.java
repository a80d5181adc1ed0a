package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Provides methods of context objects that are passed to positioning and tracking algorithms.
 */
public interface ServiceContext {
	
	/**
	 * Fuses the specified positions to a single position.
	 * 
	 * @param positions The set of positions to be fused.
	 * @param weights The array of weights corresponding to given set of positions.
	 * 
	 * @return The combined position.
	 */
	Position3D fuse(Position3D[] positions, float[] weights);

	/**
	 * Looks up a positioning or tracking service.
	 * 
	 * @param id The id of the service.
	 * 
	 * @return The requested service.
	 */
	FilterablePositionSource lookup(String id);
	
	/**
	 * Sets the positioning or tracking state of the locator.
	 * 
	 * @param state The new state of the locator.
	 */
	void setState(short state);
	
	/**
	 * @return Whether the context is ready for positioning and tracking.
	 */
	boolean isReady();

	/**
	 * @return Whether the context is stopping.
	 */
	boolean isFinished();
}
