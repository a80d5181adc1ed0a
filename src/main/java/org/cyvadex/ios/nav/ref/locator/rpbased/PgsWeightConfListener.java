/*
 * Configuration listener that parses a changed value as a float, stores it as the weight of one
 * WeightedDistanceLocator, and then refreshes that locator's include-missing flag.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class PgsWeightConfListener implements ConfigListener{
    private static final String lookupStrings = decodeString("");
	final WeightedDistanceLocator target;
	
	PgsWeightConfListener(WeightedDistanceLocator locator){
		target = locator;
	}

    // the message is stored XOR-masked and decoded when the class is loaded
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Uses the same positional XOR scheme as the other listeners, with its own five keys
            // repeating every five characters.
            switch (index % 5) {
                case 0: key = 55; break;
                case 1: key = 38; break;
                case 2: key = 92; break;
                case 3: key = 85; break;
                default: key = 29; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
	
	@Override
	public boolean onChange(String key, String value) {
		boolean success = false;
		try {
            WeightedDistanceLocator.setPgsWeight(target, Float.parseFloat(value));
            // The flag is set after the weight, from the missing weight read back. A reading of 0
            // turns include-missing off, and any other reading turns it on.
            WeightedDistanceLocator.setIncludeMissing(target, WeightedDistanceLocator.getMissingWeight(target) != 0);
			success = true;
		} catch (NumberFormatException e) {
			WeightedDistanceLocator.getLogger().warn(lookupStrings);
		}
		return success;			
	}
}
