package org.cyvadex.ios.nav;

/**
 * Marker interface of the sessions of a navigation.
 */
public interface Tag {
}
