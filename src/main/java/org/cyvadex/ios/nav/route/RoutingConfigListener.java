/*
 * Configuration listener bound to one RouteService. On each change it builds a table for the new
 * option through RouteTableFactory and installs it, even a null one, and always reports success.
 */
package org.cyvadex.ios.nav.route;

import org.cyvadex.ios.common.conf.ConfigListener;

class RoutingConfigListener implements ConfigListener {
	
	final RouteService service;
	
	public RoutingConfigListener(final RouteService service) {
		this.service = service;
	}

	@Override
	public boolean onChange(String name, String configOption) {
		RoutingTable table = RouteTableFactory.forName(configOption);
		RouteService.setTable(service, table);
		return true;
	}
}
