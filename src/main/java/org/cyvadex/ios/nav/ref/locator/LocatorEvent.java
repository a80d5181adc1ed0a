/*
 * Declares no members; its instances are passed as events to listeners and to consumers such as
 * ModeLocator.onEvent.
 */
package org.cyvadex.ios.nav.ref.locator;

public interface LocatorEvent {

}
