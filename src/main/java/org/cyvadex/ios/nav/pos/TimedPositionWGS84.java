package org.cyvadex.ios.nav.pos;

/**
 * A WGS position with a timestamp.
 */
public class TimedPositionWGS84 extends PositionWGS84 {
	static final long serialVersionUID = -3750685135222891877L;

	private long timestamp;
}
