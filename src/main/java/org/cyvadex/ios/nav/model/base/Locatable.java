package org.cyvadex.ios.nav.model.base;

/**
 * Marker interface of the objects that have a place in the site model: entities, points and
 * positions.
 */
public interface Locatable {
}
