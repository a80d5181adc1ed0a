package org.cyvadex.ios.nav.pos;

/**
 * Counter the smoothers test while they wait for their buffers to fill.
 */
final class Timestamper {
	static int derived;

	private Timestamper() {
	}
}
