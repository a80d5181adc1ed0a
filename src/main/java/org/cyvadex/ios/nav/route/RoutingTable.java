package org.cyvadex.ios.nav.route;

/**
 * Marker interface of the routing tables a {@link RouteService} can be configured with.
 */
public interface RoutingTable {
}
