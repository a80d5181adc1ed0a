package org.cyvadex.ios.nav.model.shape;

/**
 * Marker interface of the pieces of a shape's outline.
 */
public interface Boundary {
}
