/*
 * Lifecycle component that holds the current routing table and replaces it when configuration
 * changes. doInitialize creates a RoutingConfigListener and hands it to Configuration2.addValue
 * together with two lookup strings. That listener later installs tables through setTable.
 * doShutdown passes the same listener to Configuration2.register and drops the table.
 */
package org.cyvadex.ios.nav.route;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class RouteService extends LifecycleComponent implements RouteTable2 {

	private static final String[] lookupStrings;
	
	/**
	 * Null until the listener first installs a table, and null again after shutdown. It is also
	 * null whenever the configured name matches no table, because RouteTableFactory returns null
	 * then.
	 */
	private RoutingTable table;
	
	private RoutingConfigListener listener;
	
	static {
		// Same two-pass scheme as RouteFactory, with different XOR keys: the first pass fills slot
		// 0 and the second fills slot 1 after the break.
		lookupStrings = new String[2];
		
		String lookup = null;
		
		int bucket = -1;
		
		int i = 0;
		
		char c;
		
		int len = 0;
		
		String value = "";
		
		for (; ;) {
			final char[] buf = value.toCharArray();
			len = buf.length;
			for (int ix = 0; len > ix; ix += 1) {
				c = buf[ix];
				switch (ix % 5) {
					case (0) :  c ^=  67 ; break;
					case (1) :  c ^=  26 ; break;
					case (2) :  c ^=  88 ; break;
					case (3) :  c ^=  87 ; break;
					default :  c ^=  40 ; break;
				}
				
				buf[ix] = c;
			}
			lookup = new String(buf).intern();
			if (bucket == 0) break;
			lookupStrings[i] = lookup;
			
			value = "";
			
			bucket = 0;
			
			i = 1;
		}
		
		lookupStrings[i] = lookup;
	}

	/**
	 * Static and package-private, so RoutingConfigListener can replace the table without a public
	 * setter on the service.
	 */
	static void setTable(RouteService service, RoutingTable table) {
		service.table = table;
	}
	
	@Override
	protected boolean doInitialize() {
		boolean b = false;
		
		// The listener must exist before the addValue call below, which receives it, and before
		// doShutdown, which passes it on again.
		listener = new RoutingConfigListener(this);
		
		b = true;
		int i = RoutingPoint.instanceCount;
		
		Configuration2.addValue(lookupStrings[1], lookupStrings[0], listener);
		
		if (i != 0) {
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
			return b;
		}
		
		return b;
	}

	@Override
	protected void doShutdown() {
		Configuration2.register(lookupStrings[1], listener);
		
		table = null;
	}

}
