package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Update usage factors in the localization engine based on type of the scaling algorithm.
 */
class ScaleFactorListener implements ConfigListener {
    
	private static final String[] strings;
	final ReferenceLocator locator;

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for(int pos = 0; pos < chars.length; pos++) {
				int key;
				switch(pos % 5) {
					case 0: key = 124; break;
					case 1: key = 73; break;
					case 2: key = 46; break;
					case 3: key = 4; break;
					default: key = 9; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
	
	ScaleFactorListener(ReferenceLocator locator) {
		this.locator=locator;
	}

	/**
	 * {@inheritDoc}
	 * <br/>
	 * Updates upper and lower usage factors after the scaling mode changes.
	 * 
	 * @see ReferenceLocator#setLowerFactor(ReferenceLocator, float)
	 * @see ReferenceLocator#setUpperFactor(ReferenceLocator, float)
	 */
	@Override
	public boolean onChange(String key, String value) {
		if(strings[0].equals(value)) {
			ReferenceLocator.setUpperFactor(locator, 1.3f);
			ReferenceLocator.setLowerFactor(locator, 1.6f);
			return true;
		}
		if(strings[1].equals(value)) {
			ReferenceLocator.setUpperFactor(locator, 1.05f);
			ReferenceLocator.setLowerFactor(locator, 1.3f);
			return true;
		}
			ReferenceLocator.setUpperFactor(locator, 1.3f);
			ReferenceLocator.setLowerFactor(locator, 1.3f);
		return true;
	}
}
