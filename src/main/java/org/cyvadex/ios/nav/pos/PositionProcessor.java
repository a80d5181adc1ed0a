package org.cyvadex.ios.nav.pos;

/**
 * Provides methods for filter or endpoint processing.
 */
public interface PositionProcessor {
	/**
	 * Update with the latest processed position.
	 * @param start the position added
	 * @param end the position removed
	 */
	void update(Position3D start, Position3D end);
	
	/**
	 * Filter the array of input set into the output set.
	 * @param inputSet the input items
	 * @param frameIndex the frame index of the item
	 */
	void filter(Position3D[] inputSet, int frameIndex);
}
