/*
 * Configuration listener that parses a changed value as a float and sets it as the maximum
 * distance of one WeightedDistanceLocator. Its return value reports whether the change was
 * accepted.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class MaxDistanceConfListener implements ConfigListener {
    private static final String lookupStrings = decodeString("");
	final WeightedDistanceLocator target;
	
	MaxDistanceConfListener(WeightedDistanceLocator locator){
		target = locator;
	}

    // the message is stored XOR-masked and decoded when the class is loaded
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Each character is XORed with a key chosen by its index modulo 5, so the five keys
            // repeat along the string. Interning lets equal results share one instance.
            switch (index % 5) {
                case 0: key = 87; break;
                case 1: key = 116; break;
                case 2: key = 62; break;
                case 3: key = 101; break;
                default: key = 65; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
	
	@Override
	public boolean onChange(String key, String value) {
		boolean isSuccess;
		try{
            WeightedDistanceLocator.setMaxDistance(target, Float.parseFloat(value));
			isSuccess = true;
		}catch(NumberFormatException e){
			WeightedDistanceLocator.getLogger().warn(lookupStrings);
			isSuccess = false;
		}
		return isSuccess;
	}
}
