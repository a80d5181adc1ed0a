package org.cyvadex.ios.nav.model.shape;

/**
 * Switch the shape classes test and flip in their loops.
 */
final class ShapeFlags {
    static boolean active;

    private ShapeFlags() {
    }
}
