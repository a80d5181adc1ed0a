/*
 * Indexes stored entries, whose names hold a hexadecimal MAC id and name id, and reads the
 * access-point list saved under each one. loadIdPairs must run first, because it fills the entry
 * list that getAccessPoints looks up by position.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.ref.AccessPoint;

public class FirstPositionMacNameContent extends TiledContentHandler {

	private static final long serialVersionUID = 1L;

	private static final String[] strings = {
		decode(""),
		decode("")};
	private static final Logger log = Logger.getLogger(FirstPositionMacNameContent.class);

	private transient List<String> entries;

	FirstPositionMacNameContent(Location location) {
		super(location);
		ContentType = strings[0];
	}

	/** Unmasks a constant by XOR with a repeating five-value key. */
	private static String decode(String masked) {
		final char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; ++n) {
			final int pos = n % 5;
			final int mask = pos == 0 ? 64 : pos == 1 ? 63 : pos == 2 ? 120 : pos == 3 ? 94 : 16;
			chars[n] = (char) (mask ^ chars[n]);
		}
		return new String(chars).intern();
	}

	@SuppressWarnings("unchecked")
	public final List<AccessPoint> getAccessPoints(long id) {
		List<AccessPoint> content = (List<AccessPoint>) readCell(entries.get((int) id));
		return content;
	}

	public final boolean storeEntry(String name, Object macNameList) {
		boolean ok = super.writeCell(name, macNameList);
		return ok;
	}

	/**
	 * Each row is {macID, nameID, position in entries}, and the third value is the id that
	 * getAccessPoints expects. Rows are parsed only while ContentCube.enabled is false; otherwise
	 * they stay all zero.
	 */
	public final long[][] loadIdPairs() {
		ensureCacheDir();
		String file = null;
		FileNameIterator fileIterator = new FileNameIterator(this, null);
		entries = new ArrayList<String>();
		for (; (file = FileNameIterator.next(fileIterator)) != null; entries.add(file)) {
		}
		long[][] idPairs = new long[entries.size()][3];
		if(!ContentCube.enabled)
			for (int f = 0; f < idPairs.length; ++f) {
				try {
					file = entries.get(f);
				}
				catch (ClassCastException e) {
					log.error(strings[1]);
					return null;
				}
					
				// entry names have the form <hex mac id>_<hex name id>
				int idLoc = file.indexOf('_');
				// For "1a_ff", this gives macID 26 and nameID 255.
				long macID = Long.parseLong(file.substring(0, idLoc), 16);
				long nameID = Long.parseLong(file.substring(idLoc + 1, file.length()), 16);
				idPairs[f][0] = macID;
				idPairs[f][1] = nameID;
				idPairs[f][2] = f;
			}
		return idPairs;
	}
}
