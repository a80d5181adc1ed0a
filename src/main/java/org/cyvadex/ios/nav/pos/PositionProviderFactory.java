/*
 * Maps a provider name to a PositionSource by comparing it with entries of a string table built
 * once at class load. One name gives a PositionBuffer, another a FusedPositionSource built from
 * two Configuration2 values, and a third a SmoothedPositionProvider. A null name or any other name
 * gives null.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.Configuration2;

public final class PositionProviderFactory {

	public static int branchFlag = 0;
	private static final String[] strings;

	static {
		// decode the obfuscated strings
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int k = i % 5;
				chars[i] = (char) ((k == 0 ? 64 : k == 1 ? 125 : k == 2 ? 9
						: k == 3 ? 29 : 4) ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	public static PositionSource createProvider(String provider) {
		if (provider == null)
			return null;

		if (strings[2].equals(provider)) {

			return new PositionBuffer();
		} else if (strings[3].equals(provider)) {

			// Each lookup passes a table entry as its default, which is used when the key has no
			// configured value.
			final String currentProvider = Configuration2.getValue(
					strings[0], strings[2]);
			final String backup = Configuration2.getValue(
					strings[4], strings[1]);
			return new FusedPositionSource(currentProvider, backup);
		} else if (strings[1].equals(provider)) {
			return new SmoothedPositionProvider();
		}

		return null;
	}
}
