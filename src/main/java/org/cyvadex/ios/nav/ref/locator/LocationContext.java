/*
 * Operations a locator uses on its set of filterable position sources: look one up by string id,
 * add, remove or clear them, read the current position, save and refresh, and reach the locator
 * thread.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;

public interface LocationContext {
    Position3D getPosition2();
    FilterablePositionSource findPosition( String id );
    void clearPositions();
    void addPosition( FilterablePositionSource other );
    void addPositionWithModel( FilterablePositionSource other, PositionHolder positions );
    void removePosition( FilterablePositionSource other );
    void save();
    void refresh();
    PositionLocatorThread getHistory();
}
