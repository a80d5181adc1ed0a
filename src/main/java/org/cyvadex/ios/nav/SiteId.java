package org.cyvadex.ios.nav;

/**
 * The model of a navigation session: tells whether the session may hand its search on to
 * further sessions.
 */
public interface SiteId {

	public boolean canPropagate();
}
