/*
 * Chooses and builds the route-table service named by configuration. A static initializer fills
 * two lookup strings. create reads a Configuration2 setting keyed by slot 1, with slot 0 as the
 * default, and passes the result to createByName. createByName returns a new RouteService only
 * when the name equals slot 0, and otherwise returns null.
 */
package org.cyvadex.ios.nav.route;

import org.cyvadex.ios.common.conf.Configuration2;

public abstract class RouteFactory {

	private static final String[] lookupStrings;
	
	static {
		// Each pass XORs a literal's characters with keys that cycle by index mod 5. The first
		// pass stores slot 0 and sets bucket to 0 and i to 1. The second pass breaks before
		// storing, so slot 1 is filled after the loop.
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
					case (0) :  c ^=  105 ; break;
					case (1) :  c ^=  113 ; break;
					case (2) :  c ^=  52 ; break;
					case (3) :  c ^=  77 ; break;
					default :  c ^=  96 ; break;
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
	
	public static RouteTable2 create() {
		return createByName(Configuration2.getValue(lookupStrings[1], lookupStrings[0]));
	}
	
	public static RouteTable2 createByName(String lookup) {
		RouteTable2 ret = null;
		
		// The equals call runs on the stored string, so a null name gives false and returns null
		// instead of throwing.
		if (lookupStrings[0].equals(lookup)) {
			ret = new RouteService();
		}
		
		return ret;
	}
}
