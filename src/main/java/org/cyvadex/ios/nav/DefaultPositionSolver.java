package org.cyvadex.ios.nav;

/**
 * The reference store's default helper. Nothing in the code gives it work beyond being started
 * and shut down with the store, so both do nothing.
 */
public class DefaultPositionSolver implements PositionSolver {

	@Override
	public void startUp() {
	}

	@Override
	public void shutDown() {
	}
}
