package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.Comparator;

import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Natural comparator of reference point to order them according to their distances.
 */
class ReferencePointComparator implements Comparator<ReferencePoint> {
    /** Locator to serve. */
    final ReferencePointLocator3 owner;

    /**
     * @param owner locator uses this comparator.
     */
    ReferencePointComparator(final ReferencePointLocator3 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final ReferencePoint reference, final ReferencePoint other) {
        return Float.compare(reference.getDistance(), other.getDistance());
    }
}
