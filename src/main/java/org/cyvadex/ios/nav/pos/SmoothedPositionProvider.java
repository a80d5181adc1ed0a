/*
 * Wraps one PositionSmoother2. Valid fixes given to setPosition are filtered, and the result
 * becomes the current position; null or invalid fixes leave it unchanged and only log at trace
 * level. reset clears both the smoother and the position, so getPosition returns null until the
 * next valid fix, which is also the state right after construction.
 */
package org.cyvadex.ios.nav.pos;

import org.apache.log4j.Logger;

/**
 * Position source that passes fixes through a {@link PositionSmoother2}.
 */
public final class SmoothedPositionProvider implements PositionSource {

	private final PositionSmoother2 filter = new PositionSmoother2();
	private Position3D position;
	private static final String strings;

	private static final Logger LOG;

	static {
		// decode the obfuscated string
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 73 : k == 1 ? 89
					: k == 2 ? 83 : k == 3 ? 106 : 11));
		}
		strings = new String(chars).intern();
		LOG = Logger.getLogger(SmoothedPositionProvider.class);
	}

	public SmoothedPositionProvider() {
		// Goes through reset so construction and later resets leave the same starting state.
		reset();
	}

	@Override
	public Position3D getPosition() {
		return position;
	}

	@Override
	public void setPosition(Position3D location) {
		if (location != null && location.valid) {
			position = filter.filter(location);
			return;
		}

		if (LOG.isTraceEnabled())
			LOG.trace(strings);
	}

	@Override
	public void reset() {
		filter.reset();
		position = null;
	}

}
