/*
 * Maps a configuration name to a RoutingTable. A static initializer builds one lookup string by
 * XORing each character with a key chosen by its index mod 5. forName returns a new RouteTable
 * when the name equals that string, and null otherwise, including for a null name.
 */
package org.cyvadex.ios.nav.route;

public abstract class RouteTableFactory {

	private static final String lookupString;
	
	static {
		int ix = 0;
		int prefix = 0;
		
		char char1;
		
		char[] val = "".toCharArray();
		int len = val.length;
		
		for (prefix = 0, ix = 0; len > ix; ix += 1, prefix = ix % 5) {
			char1 = val[ix];
			switch (prefix) {
				case (0) :  char1 ^=  28 ; break;
				case (1) :  char1 ^=  50 ; break;
				case (2) :  char1 ^=  107 ; break;
				case (3) :  char1 ^=  89 ; break;
				default :  char1 ^=  117 ; break;
			}
			
			val[ix] = char1;
		}
		
		String str = new String(val);
		
		lookupString = str.intern();
	}
	
	public static RoutingTable forName(String name) {
		RoutingTable table = null;
		if (lookupString.equals(name)) {
			table = new RouteTable();
		}
		return table;
	}
}
