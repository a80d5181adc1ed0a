/*
 * A marker interface with no methods, extended by DeviceProvider.
 */
package org.cyvadex.ios.nav.dev;

public interface Tagged {
	
}
