package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.Comparator;

import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Orders reference points by their y coordinate.
 */
class Constants implements Comparator<ReferencePoint> {
    /** Locator to serve. */
    final ReferencePointLocator3 owner;

    Constants(final ReferencePointLocator3 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final ReferencePoint reference, final ReferencePoint other) {
        return Float.compare(reference.y, other.y);
    }
}
