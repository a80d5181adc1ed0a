package org.cyvadex.ios.nav;

/**
 * A helper the reference store starts with its initialisation and shuts down with it.
 */
public interface PositionSolver {

	void startUp();

	void shutDown();
}
