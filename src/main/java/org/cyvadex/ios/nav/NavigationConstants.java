package org.cyvadex.ios.nav;

/**
 * Final class with an empty body; it declares no constants or methods.
 */
public final class NavigationConstants {
	
}
