/*
 * Declares one test that decides whether a given LocatorState is accepted.
 */
package org.cyvadex.ios.nav.ref.locator;

public interface Condition2 {

	boolean accept(LocatorState aContext);
}
