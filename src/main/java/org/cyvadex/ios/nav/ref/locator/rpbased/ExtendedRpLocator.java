/*
 * Extends RpPositionSolver without adding any members of its own.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

public interface ExtendedRpLocator extends RpPositionSolver {
}
