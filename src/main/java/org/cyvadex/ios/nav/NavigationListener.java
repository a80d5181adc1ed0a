package org.cyvadex.ios.nav;

/**
 * Interface with no methods; NavigationSessionRegistry holds a list of its instances.
 */
public interface NavigationListener {
	
}
