package org.cyvadex.ios.nav.ref.locator;

/**
 * Listener receiving a locator host.
 */
public interface ResultListener {
	
	/**
	 * @param cell the locator host
	 */
	public void onResult(LocatorHost cell);
}
