/*
 * Keeps one shared set of reference points for the current site and acts as a lifecycle-managed
 * reference provider. Initialization starts the reloading locator and position solver, then
 * restores the next point id and point count from stored meta info. Points enter the store through
 * addCarpets, or through clearFloorFilter, which reloads them from the locator once per lifecycle
 * and derives the next id. Shutdown clears the points, saves the meta info, stops the helpers and
 * drops the singleton, so the next getInstance call builds a fresh store.
 */
package org.cyvadex.ios.nav.ref;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.DefaultPositionSolver;
import org.cyvadex.ios.nav.PositionSolver;
import org.cyvadex.ios.nav.data.WifiDataSorter;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.ref.locator.reloading.ReloadingLocator;

/**
 * A simple singleton store for reference points
 */
public final class ReferenceStore extends LifecycleComponent implements
		ReferenceProvider {

	private static final Logger logger = Logger.getLogger(ReferenceStore.class);

	/**
	 * Set by clearFloorFilter and cleared on shutdown; while it is true, clearFloorFilter returns
	 * without reloading.
	 */
	private boolean loaded;

	private ContentKey metaKey;

	private ReferencePointSet store;

	/**
	 * Point count; it is -1 after initialization until meta info or addCarpets supplies a value.
	 */
	private int total;

	private ReloadingLocator loader = new ReloadingLocator();

	private PositionSolver helper = new DefaultPositionSolver();

	// startup value if missing meta info
	private int nextReferencePointID = 100000;

	private static final String[] strings;

	private static volatile ReferenceStore instance;

	/**
	 * singleton constructor
	 */
	private ReferenceStore() {
	}

	/**
	 * singleton access method
	 * 
	 * @return the instance
	 */
	public static ReferenceStore getInstance() {
		if (instance == null)
			instance = new ReferenceStore();
		return instance;
	}

	/**
	 * resets the singleton to null
	 */
	private static void resetInstance() {
		// Lets the next getInstance call create a new store after shutdown.
		instance = null;
	}

	/**
	 * restores the next reference point id and the number of points from the
	 * stored meta info
	 */
	private void loadMetaInfo() {
		String[] texts = strings;

		boolean enabled = Boolean.valueOf(Configuration2.getValue(texts[7],
				FlagConstants.DEFAULT_FLAG));

		// Meta info is read only when the configured flag is true, the key was found at
		// initialization and content is stored under it; otherwise the current values stay.
		if (enabled && (metaKey != null)
				&& ModelRegistry.SiteLookup.content.get(metaKey) != null) {

			RPCarpetMetaInfo metaInfo = (RPCarpetMetaInfo) ModelRegistry.SiteLookup.content
					.get(metaKey);

			nextReferencePointID = metaInfo.getNextReferencePointID();

			total = metaInfo.getNumberOfReferencePoints();

			logger.debug(texts[6] + nextReferencePointID);
		}
	}

	/**
	 * stores the next reference point id and the number of points as
	 * persistent meta info
	 */
	private void saveMetaInfo() {

		String[] texts = strings;

		boolean enabled = Boolean.valueOf(Configuration2.getValue(texts[1],
				FlagConstants.DEFAULT_FLAG));

		// Nothing is saved while the id still holds its startup value of 100000, so a store that
		// never set an id does not overwrite stored meta info.
		if (enabled && nextReferencePointID != 100000 && metaKey != null) {

			metaKey.isPersistent= true;

			RPCarpetMetaInfo metaInfo = new RPCarpetMetaInfo();

			metaInfo.setNextReferencePointID(nextReferencePointID);
			metaInfo.setNumberOfReferencePoints(total);

			ModelRegistry.SiteLookup.content.set(metaKey, metaInfo);

			logger.debug(texts[0] + nextReferencePointID);

		}
	}

	@Override
	public boolean clearFloorFilter() {
		int guard = ReferencePointLoader.guard;

		if (loaded) {
			return true;
		}

		// A missing store is created; an existing one is emptied so points from an earlier load do
		// not stay beside the reloaded ones.
		if (store == null) {
			store = new ReferencePointSet();
			if (guard != 0) {
				store.clear();
			}
		} else {
			store.clear();
		}

		store.addPoints(loader.getReferencePoints(ModelRegistry.SiteLookup.getCurrentSite()));
		int maxId = 0;

		Iterator<ReferencePoint> itrf = store.getPoints().iterator();
		if (guard != 0 || itrf.hasNext()) {
			do {
				ReferencePoint point = itrf.next();
				if (guard == 0 && maxId < point.getId())
					maxId = point.getId();
			} while (itrf.hasNext());
		}

		// The next id follows the largest loaded id: ids 3, 7 and 5 give 8, and an empty store
		// gives 1.
		nextReferencePointID = maxId + 1;

		logger.debug(strings[4] + nextReferencePointID);

		total = store.getPoints().size();

		// Later calls return at once until doShutdown resets this flag.
		loaded = true;

		Configuration2.hasEntry(strings[5]);

		return true;
	}

	/**
	 * adds the points of the given carpets to the store, sorting the WiFi
	 * data of each point first
	 * 
	 * @param carpets
	 *            an array containing 0-n carpets
	 * @return always true
	 */
	public boolean addCarpets(Carpet[] carpets) {
		int guard = ReferencePointLoader.guard;
		if (store == null)
			store = new ReferencePointSet();

		int i = 0;
		int cl = carpets.length;

		// primary loop: carpets
		int j1 = 0;
		if (guard != 0 || j1 < cl) {
			do {
				// is carpet valid?
				Carpet carpet = carpets[j1];
				// Null entries in the array are skipped.
				if (carpet != null) {
					int raplSize = 0;
					if (guard != 0 || raplSize < carpet.getPoints().size()) {
						do {
							ReferencePoint point = carpet.getPoints().get(raplSize);

							// Each point's WiFi data is sorted before it enters the store.
							WifiDataSorter.sortReferencePoint(point);

							store.addPoint(point);
							i++;
							raplSize++;
						} while (raplSize < carpet.getPoints().size());
					}
				}
				j1++;
			} while (j1 < cl);
		}

		// The count is filled only when neither meta info nor an earlier call has set it; it is
		// then the number of points added from all non-null carpets in this call.
		if (total == -1)
			total = i;

		return true;
	}

	@Override
	public synchronized ReferencePointSet buildReferenceData() {
		return store;
	}

	/**
	 * marks every stored point as resolved, looking each one up by its id
	 */
	public void resolveChains() {
		int guard = ReferencePointLoader.guard;

		if (store == null)
			return;

		Iterator<ReferencePoint> iter = store.getPoints().iterator();
		if (guard != 0 || iter.hasNext()) {
			do {
				ReferencePoint rp = iter.next();
				ReferencePoint tmpRP = rp;

				// With guard zero the inner loop runs at most once per point: an unresolved point
				// is marked resolved, looked up by its id, and the loop breaks.
				while (!tmpRP.resolved) {
					rp.resolved = true;

					tmpRP = store.getPoint(rp.getId());

					if (guard == 0)
						break;
				}
			} while (iter.hasNext());
		}
	}

	/**
	 * clears the local store
	 */
	public void resetStore() {
		if (store != null)
			store.clear();
	}

	@Override
	protected boolean doInitialize() {
		store = new ReferencePointSet();

		// If the locator fails to start, status holds the error, and the solver, meta key and
		// count are left untouched.
		boolean ok = loader.start();

		if (!ok) {
			status = strings[3];
			logger.error(status);
			return false;
		}
		
		helper.startUp();

		// load meta info
		metaKey = ModelRegistry.contentRepository
				.findKey(strings[2]);

		// -1 tells addCarpets that no count is known yet; loadMetaInfo may replace it.
		total = -1;
		loadMetaInfo();

		return true;
	}

	@Override
	protected void doShutdown() {

		if (store != null)
			store.clear();

		// Saving comes after clearing because it uses only the id and count fields, not the
		// points.
		saveMetaInfo();
		
		helper.shutDown();

		loader.update();
		
		loaded = false;

		super.doShutdown();
		resetInstance();
	}

	public boolean getHistory() {
		return loaded;
	}

	// decodes the XOR-masked string table
	static {
		// Index i runs from -1 to 6 and fills slots 0 through 7 in order; each character is XORed
		// with one of five keys chosen by its position modulo 5, and the table is published only
		// after the last slot is set.
		String[] strings__ = new String[8];
		String string__ = "";
		int i = -1;

		decode: while (true) {
			char[] chars = string__.toCharArray();

			for (int i1 = 0, l = chars.length; l > i1; i1++) {
				char c = chars[i1];

				switch (i1 % 5) {
				case 0:
					c ^= 91;
					break;
				case 1:
					c ^= 14;
					break;
				case 2:
					c ^= 117;
					break;
				case 3:
					c ^= 40;
					break;

				case 4:
					c ^= 94;
				}

				chars[i1] = c;
			}

			string__ = new String(chars).intern();
			switch (i) {
			case 0:
				strings__[1] = string__;

				string__ = "";
				i = 1;
				break;
			case 1:
				strings__[2] = string__;

				string__ = "";
				i = 2;
				break;
			case 2:
				strings__[3] = string__;

				string__ = "";
				i = 3;
				break;

			case 3:
				strings__[4] = string__;

				string__ = "";
				i = 4;
				break;

			case 4:
				strings__[5] = string__;

				string__ = "";
				i = 5;
				break;

			case 5:
				strings__[6] = string__;

				string__ = "";
				i = 6;
				break;

			case 6:
				strings__[7] = string__;

				strings = strings__;
				break decode;

			default:
				strings__[0] = string__;

				string__ = "";
				i = 0;
			}
		}
	}
}
