package org.cyvadex.ios.nav.api.supply;

import org.cyvadex.ios.common.api.Keyed;

/**
 * Marker interface extending {@link Keyed}.
 */
public interface PositionSupply extends Keyed {
}
