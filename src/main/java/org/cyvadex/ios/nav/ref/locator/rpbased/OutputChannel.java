package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.Comparator;

import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Orders reference points by their x coordinate.
 */
class OutputChannel implements Comparator<ReferencePoint> {
    /** Locator to serve. */
    final ReferencePointLocator3 owner;

    OutputChannel(final ReferencePointLocator3 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final ReferencePoint reference, final ReferencePoint other) {
        return Float.compare(reference.x, other.x);
    }
}
