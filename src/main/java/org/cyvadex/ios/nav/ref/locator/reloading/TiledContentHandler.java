/*
 * Abstract, serializable base for content split into a SizeX × SizeY × SizeZ grid laid over a
 * location's bounds. Each cell is stored as a gzip-compressed, Java-serialized file. The file's
 * name comes from the cell index, and its directory is built from configuration, the location's
 * ancestor names and the content type. attach must run before locate or clampedIndex, because it
 * sets the cell sizes and grid origin. Those fields are transient, so a deserialized handler also
 * needs attach again. saveCell and loadCell write and read the same file names.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;

public abstract class TiledContentHandler implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };
	private static final Logger log = Logger.getLogger(TiledContentHandler.class);

	/**
	 * Grid dimensions, serialized with the handler; the default of 1 gives a single cell.
	 */
	protected int SizeX = 1, SizeY = 1, SizeZ = 1;
	private transient Location location;
	private boolean ReloadMode;
	protected String ContentType = TEXTS[5];
	/**
	 * An empty value means the directory is not yet computed; ensureCacheDir fills it on first
	 * file access.
	 */
	protected transient String cacheDir = "";
	protected transient ContentCube cube;
	private transient float cellSizeX, cellSizeY, cellSizeZ;
	private transient Position3D origin;

	// decodes the stored texts with a rotating xor key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	// constructors
	TiledContentHandler(Location location) {
		this.location = location;
	}

	private String buildKey(int[] index) {
		// Indexes are appended directly: {2,3,1} gives the prefix followed by "231".
		return TEXTS[7] + index[0] + "" + index[1] + "" + index[2];
	}

	final Object loadCell(final int x, final int y, final int z) {
		int[] idx = { x, y, z };
		String cellKey = buildKey(idx) + TEXTS[4];
		return readCell(cellKey);
	}

	/**
	 * Returns null when the file is missing, unreadable or holds an unknown class; only other I/O
	 * errors print a stack trace.
	 */
	final Object readCell(final String cellKey) {
		this.ensureCacheDir();

		String fileName = cacheDir + cellKey;
		Object cellObject = null;
		FileInputStream fileIn;
		ObjectInputStream objIn = null;
		GZIPInputStream gzIn = null;

		try {
			fileIn = new FileInputStream(fileName);
			gzIn = new GZIPInputStream(fileIn);
			objIn = new ObjectInputStream(gzIn);
			cellObject = objIn.readObject();

		} catch (FileNotFoundException ignore) {
			if (log.isTraceEnabled())
				log.trace(ignore.getMessage());
		} catch (IOException ignore) {
			ignore.printStackTrace();
		} catch (ClassNotFoundException ignore) {
			if (log.isTraceEnabled())
				log.trace(ignore.getMessage());
		} finally {
			try {
				if (objIn != null)
					objIn.close();
				if (gzIn != null)
					gzIn.close();
			} catch (IOException e2) {
				log.error(e2.getMessage());
			}
		}

		return cellObject;
	}

	/**
	 * Bounds are divided by 1000 before use. With min X 0, max X 20000 and SizeX 4, cellSizeX is
	 * (0 − 20) / 4 = −5.
	 */
	final void attach(Location location, ContentCube cube) {
		boolean enabled = ContentCube.enabled;
		this.location = location;
		this.cube = cube;
		float minX = location.getShape().getBounds().getPositionMin().getX()/1000;
		float minY = location.getShape().getBounds().getPositionMin().getY()/1000;
		float maxX = location.getShape().getBounds().getPositionMax().getX()/1000;
		float maxY = location.getShape().getBounds().getPositionMax().getY()/1000;
		float baseZ = location.getShape().getMinZ()/ 1000; 
		float topZ = location.getShape().getMaxZ()/ 1000;
		

			// determine tile size
			this.cellSizeX = (minX - maxX) / this.SizeX;
			this.cellSizeY = (minY - maxY) / this.SizeY;
			this.cellSizeZ = (topZ - baseZ) / this.SizeZ;

			// generate origin of the tile grid
			this.origin = new Position3D(maxX, maxY, baseZ, Site.getNullSite());
			if (enabled) {
				// Flips the shared toggle flag on every attach while ContentCube.enabled is set.
				LifecycleComponent.toggled ^= true;
			}
	}

	final boolean isReloadMode() {
		return this.ReloadMode;
	}

	final boolean saveCell(final int x, final int y, final int z, Object contentObject) {

		int[] idx = { x, y, z };
		String cellKey = this.buildKey(idx) + TEXTS[4];
		return writeCell(cellKey, contentObject);
	}

	/**
	 * Returns false if the directory cannot be ensured, or if writing, flushing or closing fails.
	 */
	boolean writeCell(final String cellKey, Object contentObject) {
		this.ensureCacheDir();
		String fName = cacheDir + cellKey;
		if (!FileUtil.ensureFile(cacheDir)) {
			log.warn(TEXTS[1] + cacheDir + "");
			return false;
		}

		FileOutputStream fileOut;
		ObjectOutputStream objOut = null;
		boolean written = true;

		try {

			fileOut = new FileOutputStream(fName);
			objOut = new ObjectOutputStream(new GZIPOutputStream(fileOut));
			objOut.writeObject(contentObject);

		} catch (IOException e) {
			log.error(e.getMessage());
			written = false;

		} finally {
			try {
				if (objOut != null) {
					// Closing finishes the gzip stream; without it the file lacks its trailer.
					objOut.flush();
					objOut.close();
				}
			} catch (IOException err) {
				if (log.isTraceEnabled()) log.trace(err.getMessage());
				written = false;
			}
		}

		return written;
	}

	final int[] locate(Position3D position) {

		// Indexes are 1-based and truncated. With origin X 20 and cellSizeX −5, x = 15 gives (15 −
		// 20) / −5 + 1 = 2.
		final int[] idx = { new Float((position.x - this.origin.x) / this.cellSizeX + 1).intValue(),
				new Float((position.y - this.origin.y) / this.cellSizeY + 1).intValue(),
				new Float((position.z - this.origin.z) / this.cellSizeZ + 1).intValue() };

		// Any index outside 1..Size on any axis puts the position off the grid, so the method
		// returns null.
		if (idx[0] < 1 || idx[0] > this.SizeX)
			return null;
		if (idx[1] < 1 || idx[1] > this.SizeY)
			return null;
		if (idx[2] < 1 || idx[2] > this.SizeZ)
			return null;

		return idx;
	}

	final int[] getSize() {

		// A fresh array each call, so callers cannot change the fields.
		int[] sz = { this.SizeX, this.SizeY, this.SizeZ };
		return sz;
	}

	final int[] clampedIndex(Position3D position) {

		final int[] idx = new int[3];
		// Neither mode is active, so the position is not read and may be null; the result is
		// always {1,1,1}.
		if (!this.ReloadMode && !ContentCube.enabled) {
			idx[0] = 1;
			idx[1] = 1;
			idx[2] = 1;
			return idx;
		}

		idx[0] = new Float((position.x - this.origin.x) / this.cellSizeX + 1).intValue();
		idx[1] = new Float((position.y - this.origin.y) / this.cellSizeY + 1).intValue();
		idx[2] = new Float((position.z - this.origin.z) / this.cellSizeZ + 1).intValue();

		// Out-of-range indexes are clamped, not rejected: with SizeX 4, an index of 0 becomes 1
		// and an index of 7 becomes 4.
		if (idx[0] < 1)
			idx[0] = 1;
		if (idx[0] > this.SizeX)
			idx[0] = this.SizeX;
		if (idx[1] < 1)
			idx[1] = 1;
		if (idx[1] > this.SizeY)
			idx[1] = this.SizeY;
		if (idx[2] < 1)
			idx[2] = 1;
		if (idx[2] > this.SizeZ)
			idx[2] = this.SizeZ;

		return idx;
	}

	final float[] getCellSizes() {
		float[] sizes = { this.cellSizeX, this.cellSizeY, this.cellSizeZ };
		return sizes;
	}

	final void clearCache() {
		this.ensureCacheDir();
		File dir = new File(cacheDir);
		// list returns null when the directory does not exist, so there is nothing to delete.
		String[] children = dir.list();
		if (children == null) {
			return;
		} else {
			for (int i = 0, len = children.length; i < len; i++) {
				String filename = children[i];
				File file = new File(cacheDir + File.separator + filename);
				// Failures are logged only at trace level; File.delete cannot remove a non-empty
				// subdirectory.
				if (!file.delete()) {
					if (log.isTraceEnabled())
						log.trace(TEXTS[6] + filename + "");
				}
			}
		}
	}

	protected void ensureCacheDir() {

		// The path is the configured prefix, the sites directory (or its default), ancestor short
		// names from the top down, then the content type. Each part ends with a separator.
		if ((this.cacheDir == null) || this.cacheDir.isEmpty()) {
			String sitesDirKey = TEXTS[3];
			String defaultSitesDir = TEXTS[0];
			String cachePath = Configuration2.getValue(sitesDirKey, defaultSitesDir);
			String cn = Configuration2.findValue(TEXTS[2]);
			cn = cn + cachePath + File.separator;

			List<Location> list = new ArrayList<Location>();
			Location l = this.location;
			list.add(l);
			// When ContentCube.enabled is false, parents are added until null or the root
			// location, which is excluded. When it is true, the loop stops after one parent: for C
			// → B → A → root, this gives B/C instead of A/B/C.
			do {
				l = (Location) l.getParent();
				if (l == null)
					break;
				if ((l == ModelRegistry.rootLocation) && !ContentCube.enabled)
					break;
				list.add(l);
			} while (!ContentCube.enabled);

			for (int i = list.size() - 1; i >= 0; i--) {

				cn = cn + list.get(i).shortLocationName + File.separator;
			}

			cn = cn + this.ContentType + File.separator;
			this.cacheDir = cn;
			if (!FileUtil.ensureFile(cacheDir))
				log.warn(TEXTS[1] + this.cacheDir + "");
		}
	}

}
