/*
 * Recomputes the owning BlendLocator's monitor time threshold whenever the configuration value it
 * listens to changes.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

class RangeConfigListener implements ConfigListener {

	private static final String[] keys =  {decode(""),
										   decode(""),
										   decode("")
										  };
							
							
    private final BlendLocator owner;

	/** xor-decodes a string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int pos = i % 5;
			chars[i] = (char) ((pos == 0 ? 91 : pos == 1 ? 89 : pos == 2 ? 116 : 99) ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	RangeConfigListener(BlendLocator locator) {
        owner = locator;
    }

    @Override
    public boolean onChange(String key, String value) {
    	try {
    		// The new value is multiplied by a second value read from Configuration2 and divided
    		// by 1000 in long arithmetic, so 30 and 2000 give 60, and the division truncates.
    		long interval = Long.parseLong(value) * Long.parseLong(Configuration2.findValue(keys[1], keys[0]))/1000;
    		if (BlendLocator.getMonitor(owner) != null) {			
    			BlendLocator.getMonitor(owner).setTimeThreshold(interval);
    		}
    	} catch (NumberFormatException e) {
    		// If either value fails to parse, a warning is logged and the threshold falls back to
    		// 60000000, provided a monitor exists.
    		BlendLocator.getLog().warn(keys[2]);

    		if (BlendLocator.getMonitor(owner) != null) {
    			BlendLocator.getMonitor(owner).setTimeThreshold(60000000L);
    		}
    	}
        // Returns true whether or not parsing succeeded.
        return true;
    }
}
