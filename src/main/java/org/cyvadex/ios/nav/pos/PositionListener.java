package org.cyvadex.ios.nav.pos;

/**
 * A filter a {@link PositionBuffer} hands its buffered positions to for the current position.
 */
public interface PositionListener {
	/**
	 * @param inputSet the buffered positions
	 * @param frameIndex the index of the next slot of the ring buffer
	 * @return the filtered position
	 */
	Position3D process(Position3D[] inputSet, int frameIndex);
}
