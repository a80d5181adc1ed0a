/*
 * Configuration listener that parses a changed setting as a float and stores it in a BlendLocator
 * as its inner-low value.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingListener2 implements ConfigListener {
	private static final String warningMessage = decode("");

	final BlendLocator settings;

	FloatSettingListener2(final BlendLocator settings) {
		this.settings = settings;
	}

	/**
	 * XORs each char with one of five keys cycling by index modulo 5; the warning text is built
	 * once at class load.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++) {
			final int key;

			switch (index % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 82;
				break;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	@Override
	public boolean onChange(final String key, final String value) {
		float innerLowLocal;
		try {
			innerLowLocal = Float.parseFloat(value);
			BlendLocator.setInnerLow(settings, innerLowLocal);
		}
		catch (final NumberFormatException e) {
			innerLowLocal = 0.3f;
			BlendLocator.setInnerLow(settings, innerLowLocal);
			BlendLocator.getLog().warn(warningMessage);
		}
		return true;
	}
}
