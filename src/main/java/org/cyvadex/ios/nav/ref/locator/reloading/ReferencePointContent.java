/*
 * Tiled content handler for reference points, and it only sets its content type from a stored
 * constant.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.location.Location;

public class ReferencePointContent extends TiledContentHandler {
	private static final long serialVersionUID = 1L;

	private static final String typeName = decode("");
	private static final Logger log = Logger.getLogger(ReferencePointContent.class);

	/**
	 * Hashtable synchronizes each call and rejects null keys and values.
	 */
	private final Map<String, String> info = new Hashtable<String, String>();

	ReferencePointContent(Location location) {
		super(location);
		ContentType = typeName;
	}

	/** Unmasks a constant by XOR with a repeating five-value key. */
	private static String decode(String masked) {
		final char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; ++n) {
			final int pos = n % 5;
			final int mask = pos == 0 ? 120 : pos == 1 ? 82 : pos == 2 ? 108 : pos == 3 ? 54 : 74;
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

}
