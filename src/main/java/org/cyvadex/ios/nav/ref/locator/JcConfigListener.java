package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Applies specific configuration property changes to a sample collector.
 */
class JcConfigListener implements ConfigListener {

	/**
	 * The handled configuration keys, stored masked.
	 */
	private static final String[] keys = { unmask(""), unmask(""), unmask("") };

	/**
	 * The sample collector to be controlled.
	 */
    final SampleCollector collector;
    
    /**
	 * Creates a new listener.
	 * 
	 * @param collector collector to be configured
	 */
	JcConfigListener(final SampleCollector collector) {
		this.collector = collector;
	}

	/**
	 * Reverses the character masking of a stored string.
	 */
	private static String unmask(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onChange(final String key, final String value) {
		if (keys[1].equalsIgnoreCase(key)) {
			SampleCollector.setRadius(collector, Float.parseFloat(value));
    		return true;
		}
		if (keys[2].equalsIgnoreCase(key)) {
			SampleCollector.setSampleCount(collector, Integer.parseInt(value));
    		return true;
		}
		if (keys[0].equalsIgnoreCase(key)) {
			SampleCollector.setDeviceIndex(collector, Integer.parseInt(value));
    		return true;
		}
		return false;
	}
}
