package org.cyvadex.ios.nav.route;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class RouteServiceTest {

	/** The routing table the service holds; the service keeps it private. */
	private static Object tableOf(RouteTable2 service) throws Exception {
		Field table = RouteService.class.getDeclaredField("table");
		table.setAccessible(true);
		return table.get(service);
	}

	@Test
	public void routeServiceTakesTheRoutingTableTheConfigurationNames() throws Exception {
		RouteTable2 routing = RouteFactory.create();
		assertTrue(routing instanceof RouteService);
		assertNull(tableOf(routing));

		assertTrue(routing.isActive());
		assertTrue(tableOf(routing) instanceof RouteTable);

		routing.halt();
		assertNull(tableOf(routing));
	}
}
