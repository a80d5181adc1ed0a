package org.cyvadex.ios.nav.model.base;

/**
 * Marker interface of the shapes an entity of the site model can occupy.
 */
public interface Containable {
}
