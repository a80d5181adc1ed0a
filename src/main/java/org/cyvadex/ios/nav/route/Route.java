package org.cyvadex.ios.nav.route;

/**
 * A route kept in a {@link RouteTable}.
 */
public class Route {
}
