/*
 * Parses a configuration value as a float and hands it to the estimator as its threshold; a value
 * that cannot be parsed leaves the threshold unchanged, logs a warning and makes onChange report
 * false.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingListener3 implements ConfigListener
{
	private static final String MESSAGE;
	final LocationEstimator estimator;

	static {
		char[] chars = "".toCharArray();
		for(int pos = 0; pos < chars.length; pos++) {
			int key;
			switch(pos % 5) {
				case 0: key = 48; break;
				case 1: key = 121; break;
				case 2: key = 42; break;
				case 3: key = 79; break;
				default: key = 5; break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		MESSAGE = new String(chars).intern();
	}
	
	FloatSettingListener3(LocationEstimator estimator) {
		this.estimator=estimator;
		
	}
	

	@Override
	public boolean onChange(String key, String value) {
		boolean result = false;
		try
		{
			// Parsing runs before the setter, so a value such as "abc" throws here and never
			// reaches the estimator, leaving result false.
			LocationEstimator.setThreshold(estimator, Float.parseFloat(value));
			result = true;
		}
		catch(NumberFormatException ex)
		{
			LocationEstimator.getLog().warn(MESSAGE);
		}
		
		return result;
	}

}
