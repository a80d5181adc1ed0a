package org.cyvadex.ios.nav.dev;

public abstract class HandlerLookup {
	private static final String MERGER_NAME;

	// The string is kept XOR-masked and unmasked when the class loads.
	static {
		char[] chars = "".toCharArray();
		int[] key = {48, 2, 103, 64, 69};
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		MERGER_NAME = new String(chars).intern();
	}

	public static MeasurementMerger lookup(String mergerName) {
		if (mergerName == null) {
			return null;
		}

		if (mergerName.equals(MERGER_NAME)) {
			return new RssiMatrix();
		}
		
		return null;
	}
}
