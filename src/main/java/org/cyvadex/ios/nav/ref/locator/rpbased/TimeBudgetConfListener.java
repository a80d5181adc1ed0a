/*
 * Configuration listener that sets the time budget of one RpTrackingLocator. When a configuration
 * flag reads true, it also rescales that locator's window by the new budget.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

class TimeBudgetConfListener implements ConfigListener {
    private static final String lookupStrings = decodeString("");
	final RpTrackingLocator target;
	
	public TimeBudgetConfListener(RpTrackingLocator tracker){
		target = tracker;
	}

    // the key is stored XOR-masked and decoded when the class is loaded
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Keys cycle by index modulo 5. Index 2 has no case of its own, so it shares the
            // default key with index 4.
            switch (index % 5) {
                case 0: key = 86; break;
                case 1: key = 44; break;
                case 3: key = 105; break;
                default: key = 33; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
	
	@Override
	public boolean onChange(String key, String value) {
		// A non-numeric value throws NumberFormatException before the window is touched.
		RpTrackingLocator.setTimeBudget(target, Long.parseLong(value));
		
		if(Boolean.valueOf(Configuration2.getValue(lookupStrings, FlagConstants.DEFAULT_FLAG))){
			// The window is multiplied by the budget in seconds and truncated: a window of 2000
			// with a budget of 500 becomes 2000 * 0.5 = 1000. Because it scales the current
			// window, two changes to 500 give 1000 and then 500.
			RpTrackingLocator.setWindowMs(target, (long)((RpTrackingLocator.getWindowMs(target)) * (RpTrackingLocator.getTimeBudget(target) / 1000f)));
		}
		
		return true;
	}
	
}
