/*
 * Turns a configuration lookup into a navigation query. It reads one value through Configuration2
 * using the two fixed strings in configKeys. If a value exists it returns the SiteRegistry
 * singleton, and if not it returns null.
 */
package org.cyvadex.ios.nav.model;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;

public class NavigationLoader {

	private static final String[] configKeys = { decode(""), decode("") };

	private static Logger logger = Logger.getLogger(NavigationLoader.class);		 

	public static boolean flipped = false;
	
	public static NavigationQuery createNavigation() {
		String configValue = Configuration2.getValue(configKeys[0], configKeys[1]);
		return createNavigationFor(configValue);
	}
	
	/**
	 * The content of the value is never examined: it is only checked against null.
	 */
	public static NavigationQuery createNavigationFor(String configValue) {
		if (configValue == null) {
			return null;
		}
		return SiteRegistry.getInstance();
	}	

	// decodes an obfuscated string constant
	private static String decode(String s) {
		// Uses the same XOR-and-intern scheme as the other helpers, with five different values.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
}
