/*
 * Maps a configured name to a new MeasurementHolder and creates a fresh object on every call.
 */
package org.cyvadex.ios.nav.dev;

public final class MeasurementFactory {
	private static final String[] STRINGS;

	// Strings are kept XOR-masked and unmasked when the class loads.
	static {
		String[] strings = {"", "", "", "", ""};
		int[] key = {23, 112, 119, 68, 77};
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	/**
	 * Names are compared against stored strings in a fixed order, and two different names both
	 * yield a WifiMeasurementFilter.
	 */
	public static MeasurementHolder create(String name) {
		if (STRINGS[4].equals(name))
			return new MeasurementSmoother();
		else if (STRINGS[1].equals(name))
			return new WifiPositionDevice();
		else if (STRINGS[3].equals(name))
			return new WifiMeasurementFilter();
		else if (STRINGS[0].equals(name))
			return new MeasurementBuffer();
		else if (STRINGS[2].equals(name))
			return new WifiMeasurementFilter();

		// An unknown name matches nothing and returns null. So does null, because equals on a
		// stored string is false for a null argument.
		return null;
	}
}
