package org.cyvadex.ios.nav.route;

import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * The routing service of the model: a component that holds the routing table chosen by the
 * configuration.
 */
public interface RouteTable2 extends Lifecycle {
}
