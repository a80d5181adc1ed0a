/*
 * Gathers the access-point lists stored in a cell and its immediate neighbours, and appends new
 * access points to the cell that contains them. Both methods work through the inherited cube,
 * which loads missing cells on demand and accepts writes. The neighbourhood is 3×3 when the
 * inherited SizeZ is 1, and 3×3×3 otherwise.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.ref.AccessPoint;

public class AccessPointContent extends TiledContentHandler {

	private static final long serialVersionUID = 1L;

	private static final String[] strings = {
		decode(""),
		decode("")};
	private static final Logger log = Logger.getLogger(AccessPointContent.class);

	AccessPointContent(Location location) {
		super(location);
		ContentType = strings[1];
	}

	/** Unmasks a constant by XOR with a repeating five-value key. */
	private static String decode(String masked) {
		final char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; ++n) {
			final int pos = n % 5;
			final int mask = pos == 0 ? 116 : pos == 1 ? 69 : pos == 2 ? 91 : pos == 3 ? 76 : 60;
			chars[n] = (char) (mask ^ chars[n]);
		}
		return new String(chars).intern();
	}

	/**
	 * Lists the neighbour indices around baseIndex, centre included: y is the outer loop, then x,
	 * then z in 3D. For baseIndex {5, 3} in 2D, x runs 4..6 and y 2..4, and z is always 1, so
	 * baseIndex[2] is not read and a two-element array is enough.
	 */
	private List<CellIndex> buildKey(final int[] baseIndex) {

		List<CellIndex> key = null;
		key = new ArrayList<CellIndex>();

		if (SizeZ == 1) {
			for (int y = -1; y <= 1; ++y) {
				for (int x = -1; x <= 1; ++x) {
					key.add(new CellIndex(baseIndex[0] + x, baseIndex[1] + y, 1));
				}
			}
		} else {
			for (int y = -1; y <= 1; ++y) {
				for (int x = -1; x <= 1; ++x) {
					for (int z = -1; z <= 1; ++z) {
						key.add(new CellIndex(baseIndex[0] + x, baseIndex[1] + y, baseIndex[2] + z));
					}
				}
			}
		}
		return key;
	}

	/**
	 * Builds a map from labels such as "[4, 2, 1]" to cell contents. A label already in
	 * contentCache is copied from it, even when its value is null. Otherwise the cell is loaded
	 * from the cube and kept only if it is non-null, so cells outside the cube's bounds drop out.
	 */
	public final Map<String, Object> collectContents(final int[] baseIndex, final Map<String, Object> contentCache) {
		Map<String, Object> output = null;
		String label = null;
		int x = 0;
		CellIndex cell = null;
		Object value = null;
		if (baseIndex != null) {
			//gather matrix of 9 (2D) or 27 (3D) cell indices.
			final List<CellIndex> key = buildKey(baseIndex);
			output = new HashMap<String, Object>();
			cell = key.get(x++);
			label = Arrays.toString(new int[] { cell.getX(), cell.getY(), cell.getZ() });

			if (contentCache == null || (contentCache != null && !contentCache.containsKey(label))) {
				value = cube.getContent(cell.getX(), cell.getY(), cell.getZ());
				if (value != null) {
					output.put(label, value);
				}
			} else {
				output.put(label, contentCache.get(label));
			}
			while (x < key.size()) {
				cell = key.get(x++);
				label = Arrays.toString(new int[] { cell.getX(), cell.getY(), cell.getZ() });

				if (contentCache == null || (contentCache != null && !contentCache.containsKey(label))) {
					value = cube.getContent(cell.getX(), cell.getY(), cell.getZ());
					if (value != null) {
						output.put(label, value);
					}
				} else {
					output.put(label, contentCache.get(label));
				}
			}
		} else {
			// A null baseIndex gives an empty map rather than null, so callers can iterate without
			// a check.
			return new HashMap<String, Object>();
		}
		return output;
	}

	/**
	 * Appends ap to the list held by its cell, starting a new list if the cell is empty, and
	 * writes that list back. It returns false when the located index falls outside the cube.
	 */
	@SuppressWarnings("unchecked")
	public final boolean addAccessPoint(AccessPoint ap) {
		boolean added = false;
		final int[] iloc = cube.getCellIndex(ap);
		List<AccessPoint> content = (List<AccessPoint>) cube.getContent(iloc[0], iloc[1], iloc[2]);
		if (content == null) {
			content = new ArrayList<AccessPoint>();
		}
		content.add(ap);
		added = cube.setCell(iloc[0], iloc[1], iloc[2], content);
		if (log.isTraceEnabled()) {
			log.trace(strings[0] + ap + " " + added);
		}
		return added;
	}
}
