package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.List;
import java.util.Map;

import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.ref.locator.LocatorState;

/**
 * Принимает наборы CellIndex, сгруппированные по Entity-объектам.
 */
public interface EntityGroupListener extends LocatorState {
    /**
     * @param groups Наборы CellIndex для каждой сущности.
     */
    public void accept(Map<Entity, List<CellIndex>> groups);
}
