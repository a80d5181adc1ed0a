/*
 * Holds a lazily filled grid of cell contents for one content type and hands loading, saving and
 * geometry queries to a TiledContentHandler chosen by the content key's name. setLocation attaches
 * the handler and reads the grid size. The size, the cell array and the dirty flag are transient,
 * so setLocation must run again after deserialization before any bounds check is made. Reads fill
 * the grid from the handler on demand; writes mark it dirty so that saveCells knows to persist it.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Lazily filled three-dimensional cache of cell contents, backed by a {@link TiledContentHandler}. Cell indices are
 * 1-based.
 */
public class ContentCube implements Serializable {

	/** Global switch, false unless set elsewhere. */
	public static boolean enabled;

	private static final long serialVersionUID = 1L;

	private static final String[] strings = {
		decode(""),
		decode(""),
		decode("")};
	private static final Logger log = Logger.getLogger(ContentCube.class);

	/**
	 * Grid size per axis as reported by the handler, with valid indices running from 1 to each
	 * value inclusive.
	 */
	private transient int[] dimensions;

	/**
	 * Allocated by the first successful setCell. Until then every getContent call goes straight to
	 * the handler and nothing is kept.
	 */
	private transient Object[][][] cells;
	private transient boolean dirty;
	private final TiledContentHandler tiledContentHandler;
	private transient Location location;

	/**
	 * Picks one of three handler types by comparing the key's name with stored constants. Any
	 * other name leaves the handler null, and any method that delegates to it would then fail.
	 */
	public ContentCube(Location location, ContentKey contentKey) {
		if (contentKey.getName().equals(strings[2])) {
			tiledContentHandler = new ReferencePointContent(location);
		} else if (contentKey.getName().equals(strings[0])) {
			tiledContentHandler = new FirstPositionMacNameContent(location);
		} else if (contentKey.getName().equals(strings[1])) {
			tiledContentHandler = new AccessPointContent(location);
		} else {
			tiledContentHandler = null;
		}
		this.location = location;
	}

	/** Unmasks a constant by XOR with a repeating five-value key. */
	private static String decode(String masked) {
		final char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; ++n) {
			final int pos = n % 5;
			final int mask = pos == 0 ? 2 : pos == 1 ? 34 : pos == 2 ? 97 : pos == 3 ? 92 : 90;
			chars[n] = (char) (mask ^ chars[n]);
		}
		return new String(chars).intern();
	}

	private boolean inBounds(int x, int y, int z) {
		return (x > 0 && x <= dimensions[0] && y > 0 && y <= dimensions[1] && z > 0 && z <= dimensions[2]);
	}

	/**
	 * When the grid exists, an empty in-bounds slot is loaded once and then served from memory,
	 * while out-of-bounds indices return null without asking the handler.
	 */
	public final Object getContent(int x, int y, int z) {
		if (cells != null) {
			if (inBounds(x, y, z)) {
				if (cells[x - 1][y - 1][z - 1] == null) {
					final Object content = tiledContentHandler.loadCell(x, y, z);
					cells[x - 1][y - 1][z - 1] = content;
				}
				return cells[x - 1][y - 1][z - 1];
			} else {
				return null;
			}
		} else {
			return tiledContentHandler.loadCell(x, y, z);
		}
	}

	public final TiledContentHandler getHandler() {
		return tiledContentHandler;
	}

	public final void setLocation(Location location) {
		tiledContentHandler.attach(location, this);
		dimensions = tiledContentHandler.getSize();
		this.location = location;
	}

	/**
	 * Stores val at a 1-based index and sets the dirty flag. An out-of-bounds index changes
	 * nothing and returns false.
	 */
	final boolean setCell(int x, int y, int z, Object val) {
		boolean ok = false;
		if (inBounds(x, y, z)) {
			if (cells == null) {
				cells = new Object[dimensions[0]][dimensions[1]][dimensions[2]];
			}
			cells[x - 1][y - 1][z - 1] = val;
			dirty = true;
			ok = true;
		}
		return ok;
	}

	public final int[] getCellIndex(Position3D pos) {
		return tiledContentHandler.locate(pos);
	}

	public final int[] getDimensions() {
		return tiledContentHandler.getSize();
	}

	public final int[] getCellIndices(Position3D location) {
		return tiledContentHandler.clampedIndex(location);
	}

	public final float[] getScale() {
		return tiledContentHandler.getCellSizes();
	}

	/**
	 * Passes every non-null cell to the handler, and only after setCell has stored at least one
	 * value.
	 */
	public final void saveCells() {
		if (cells != null && dirty) {
			for (int x = 1; x <= dimensions[0]; ++x) {
				for (int y = 1; y <= dimensions[1]; ++y) {
					for (int z = 1; z <= dimensions[2]; ++z) {
						final Object content = cells[x - 1][y - 1][z - 1];
						if (content != null) {
							tiledContentHandler.saveCell(x, y, z, content);
						}
					}
				}
			}
		}
	}

	/**
	 * Flattens the grid with z changing fastest. For a size of 2×3×4, cell (x, y, z) lands at
	 * ((x-1)*3 + (y-1))*4 + (z-1). Reading goes through getContent, so empty slots are loaded
	 * first.
	 */
	public final Object[] getAllCells() {
		Object[] cells = new Object[dimensions[0] * dimensions[1] * dimensions[2]];
		for (int x = 1, n = 0; x <= dimensions[0]; ++x) {
			for (int y = 1; y <= dimensions[1]; ++y) {
				for (int z = 1; z <= dimensions[2]; ++z) {
					n += 1;
					cells[n - 1] = getContent(x, y, z);
				}
			}
		}
		return cells;
	}

	/**
	 * The unbraced if guards only the loops. The array stays allocated with every slot nulled, and
	 * the handler's cache is cleared every time.
	 */
	public final void clearCells() {
		if (cells != null && cells.length > 0)
			for (int x = 0; x < dimensions[0]; ++x) {
				for (int y = 0; y < dimensions[1]; ++y) {
					for (int z = 0; z < dimensions[2]; ++z) {
						this.cells[x][y][z] = null;
					}
				}
			}
		tiledContentHandler.clearCache();
	}
}
