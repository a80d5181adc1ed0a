/*
 * Builds the navigation model at start-up from serialized files in a configured folder, and writes
 * it back at shutdown. doInitialize resolves the folder and then registers a site source. It tries
 * a default site supplied by a subclass, then every listed site through the shared catalog query,
 * then a configured loader class. Only after one of these succeeds does it read the content files
 * whose names start with a collected site name. doShutdown walks the root location's children with
 * a fresh query, writing each site and its persistent content keys, and resets the root location
 * and the registry whatever the outcome.
 */
package org.cyvadex.ios.nav.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Site;

/**
 * 
 * @Description: Loads site objects and registers them during model initialization.
 *
 */
 public class SiteCatalogLoader extends GeometryException {
	/**
	 * Lookup table of fixed texts for file filters, configuration keys, name separators and log
	 * messages; the static block below fills it once, before any instance exists.
	 */
	private static final String[] strings;
	protected Logger log = Logger.getLogger(this.getClass());
	/**
	 * Query used by initialization for all reads; its current site is what getSite reports, while
	 * doShutdown writes through a separate query of its own.
	 */
	private final NavigationQuery catalog = NavigationLoader.createNavigation();

	static {
		// Each pass transforms the pending text position by position with a key picked by index
		// modulo 5 and stores it at the current slot; the state machine then picks the next slot,
		// and slot 13 ends the loop, so all 14 slots are set before strings is assigned.
		String[] encoded = new String[14];
		String current = "";
		int stringIndex = 0;
		int state = -1;
		decode: while (true) {
			char[] chars = current.toCharArray();
			int count = chars.length;
			for (int i = 0; count > i; i++) {
				char ch = chars[i];
				int keyValue = i % 5;
				int key = keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 73 : 87 : 64 : 3 : 101;
				chars[i] = (char) (ch ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
				case 0: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 2;
					state = 1;
					break;
				}
				case 1: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 3;
					state = 2;
					break;
				}
				case 2: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 4;
					state = 3;
					break;
				}
				case 3: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 5;
					state = 4;
					break;
				}
				case 4: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 6;
					state = 5;
					break;
				}
				case 5: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 7;
					state = 6;
					break;
				}
				case 6: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 8;
					state = 7;
					break;
				}
				case 7: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 9;
					state = 8;
					break;
				}
				case 8: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 10;
					state = 9;
					break;
				}
				case 9: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 11;
					state = 10;
					break;
				}
				case 10: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 12;
					state = 11;
					break;
				}
				case 11: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 13;
					state = 12;
					break;
				}
				case 12: {
					encoded[stringIndex] = decoded;
					strings = encoded;
					break decode;
				}
				default: {
					encoded[stringIndex] = decoded;
					current = "";
					stringIndex = 1;
					state = 0;
				}
			}
		}
	}

	/**
	 * @Title:registerNames
	 * @Description:Read catalogs in directory and register folowing catalog
	 *                          files
	 */
	private boolean registerNames(final String path, List<String> siteNames) {
		// Names collected here go into siteNames even when their site fails to load, so
		// registerSiteEntries still filters by them. With the flag false the loop visits each
		// listed name once, and a null or empty listing leaves load true.
		boolean active = ModelRegistry.flipped;
		List<String> loaded = FileUtil.listFileNames(path, strings[10], 0);
		boolean load = true;
		if (loaded != null) {
			Iterator<String> sites = loaded.iterator();
			while (active || sites.hasNext()) {
				String each = sites.next();
				// Drops the extension, so "North.site" gives "North"; each listed name must
				// contain a '.', since lastIndexOf returns -1 otherwise and substring(0, -1)
				// throws.
				String name = each.substring(0, each.lastIndexOf((int) '.'));
				siteNames.add(name);
				// &= still calls matchesName after an earlier failure, so every listed site is
				// attempted and the result is true only if all of them load.
				load &= catalog.matchesName(name);
				if (!active) {
					if (sites.hasNext()) continue;
					break;
				}
				active = !active;
			}
		}
		return load;
	}

	/**
	 * 
	 * @Title:registerSiteEntries
	 * @Description:Read all sites from the catalogs in provided
	 *                          directory folder and register the catalog entities
	 * @param path
	 * @param defaultSite
	 * @param siteNames
	 * @return boolean
	 */
	private boolean registerSiteEntries(final String path, Site defaultSite, List<String> siteNames) {
		boolean active = ModelRegistry.flipped;
		boolean report = true;
		// Only content files whose names start with a collected site name are considered; with no
		// matching files the result stays true.
		List<String> models = filterByPrefix(path, siteNames);
		Iterator<String> source = models.iterator();
		if (active || source.hasNext()) {
			do {
				Object entry = source.next();
				while (true) {
					String each = (String) entry;
					String modelName = each.substring(0, each.lastIndexOf((int) '.'));
					// Names without the separator are skipped, and when a default site is set,
					// names containing the strings[12] marker are skipped as well.
					int prop = modelName.indexOf(strings[13]);
					if (prop != -1) {
						if (active) {
							entry = defaultSite;
							continue;
						}
						// Split the model name into its site and content parts
						if (defaultSite == null || modelName.indexOf(strings[12]) == -1) {
							String contextName = modelName.substring(0, prop);
							// The item part starts two characters after the separator's start;
							// Math.min clamps that index, so for a 10-character name with the
							// separator at index 9 it becomes 10 and the item name is empty
							// instead of throwing.
							String itemName = modelName.substring(Math.min(prop + 2, modelName.length()));
							// As in registerNames, &= keeps reading the remaining pairs after a
							// failure.
							report &= catalog.matchesNamePair(contextName, itemName);
						}
					}
					break;
				}
			} while (source.hasNext());
		}
		return report;
	}

	/**
	 * @Title:filterByPrefix
	 * @Description:Verify if models name starting with one of site prefix
	 */
	private List<String> filterByPrefix(final String path, List<String> prefix) {
		boolean filteringDone = ModelRegistry.flipped;
		// Each model name is added at most once, at its first matching prefix, and the result
		// keeps the listing order; an empty prefix list gives an empty result.
		List<String> modelNames = FileUtil.listFileNames(path, strings[11], 0);
		ArrayList<String> filtered = new ArrayList<String>();
		Iterator<String> modelIterator = modelNames.iterator();
		boolean skipModelCheck = filteringDone;
		nextModel: while (true) {
			Object entry;
			if (skipModelCheck || modelIterator.hasNext()) {
				entry = modelIterator.next();
			} else {
				if (!filteringDone) {
					return filtered;
				}
				entry = filtered;
			}
			skipModelCheck = false;
			String currentModelName = (String) entry;
			Iterator<String> prefixIterator = prefix.iterator();
			boolean skipPrefixCheck = filteringDone;
			while (skipPrefixCheck || prefixIterator.hasNext()) {
				skipPrefixCheck = false;
				String pref = prefixIterator.next();
				// With the flag false, the first match jumps to the next model, so a later prefix
				// that also matches adds no duplicate.
				while (currentModelName.startsWith(pref)) {
					filtered.add(currentModelName);
					if (!filteringDone) continue nextModel;
				}
			}
		}
	}

	/**
	 * @Title:loadSiteClass
	 * @Description:Instantiate the site loading class configured in the
	 *                          parameter registry and register the site it
	 *                          provides.
	 */
	private boolean loadSiteClass() {
		// The configured value is used as a fully qualified class name.
		String file = Configuration2.getValue(strings[2],strings[4]);
		boolean set = false;
		GeometryException loader = null;
		try {
			Class<?> clazz = Class.forName(file);
			// asSubclass throws ClassCastException for a class that is not a GeometryException;
			// that exception is not among those caught below and reaches the caller.
			Class<? extends GeometryException> expected = clazz.asSubclass(GeometryException.class);

			// newInstance needs an accessible no-argument constructor; each of the three caught
			// failures is logged and leaves loader null, so the method returns false.
			loader = expected.newInstance();
		} catch (ClassNotFoundException e) {
			log.error(new StringBuilder(strings[3]).append(file).append(strings[6]).toString(), e);
		} catch (InstantiationException e) {
			log.error(new StringBuilder(strings[3]).append(file).append(strings[1]).toString(), e);
		} catch (IllegalAccessException e) {
			log.error(new StringBuilder(strings[5]).append(file).append(strings[0]).toString(), e);
		}
		if (loader != null) {
			// The loaded site is put on the root location only when the loader reports itself
			// active, and that same flag is the return value.
			set = loader.isActive();
			if (set) {
				ModelRegistry.rootLocation.setSite(loader.getSite());
			}
		}
		return set;
	}

	@Override
	public Site getSite() {
		// Reports the catalog query's current site rather than any field of this class.
		return catalog.getSite();
	}

	/**
	 * Subclasses can override this to supply a site that doInitialize registers ahead of any
	 * listed file; null means no default.
	 */
	protected Site defaultSite() {
		return null;
	}

	/**
	 * @Title:doInitialize
	 * @Description:Initialize Site Load process, or load class and register
	 *                          sites in provided folder
	 */
	@Override
	protected boolean doInitialize() {
	boolean inactive = ModelRegistry.flipped;
	// Nothing is registered when the catalog query is not active.
	if(!catalog.isActive())
		return false;

	ModelRegistry.registerContentKeys();
	String environment = Configuration2.findValue(strings[9]);
	String actualPath = null;
	// With an environment value the folder is prefix + environment + separator, so prefix "/data/"
	// and environment "prod" give "/data/prod/" where the separator is '/'; without one, the
	// strings[8] segment takes the environment's place. String.valueOf turns a missing prefix into
	// the text "null" instead of throwing.
	if (environment != null) {
		String prefix = Configuration2.findValue(strings[7]);
		StringBuilder sb = new StringBuilder(String.valueOf(prefix)).append(environment).append(File.separator);
		actualPath = sb.toString();
		if (inactive)
			actualPath = new StringBuilder(String.valueOf(Configuration2.findValue(strings[7])))
							.append(strings[8]).append(File.separator).toString();
	} else {
		actualPath = new StringBuilder(String.valueOf(Configuration2.findValue(strings[7]))).append(strings[8])
				.append(File.separator).toString();
	}
	String path = actualPath;

	// Register default site when set, make it top priority
	Site defaultSite = defaultSite();
	boolean load = false;
	List<String> siteNames = new ArrayList<>();
	// The default site's name goes first into siteNames, so its content files are the ones
	// registerSiteEntries considers.
	if (defaultSite != null) {
		siteNames.add(defaultSite.shortLocationName);
		SiteLoaderContext deferred = new SiteLoaderContext(this, defaultSite);
		// && binds tighter than ||, so the flag alone enters this branch; otherwise the context
		// must be active and a root location must exist.
		if (deferred.isActive() && (ModelRegistry.rootLocation != null) || inactive) {
			ModelRegistry.rootLocation.setSite(deferred.getSite());
			load = true;
		}
	}

	// Fallbacks run in order and stop at the first success: default site, listed site files,
	// configured loader class. When the default site was installed, registerNames is skipped and
	// siteNames holds only the default's name.
	if (!load) load = registerNames(path, siteNames);

	if (!load) load = loadSiteClass();

	// Content is read only after some site source succeeded, and the overall result is then the
	// content result alone.
	return (load) ? registerSiteEntries(path, defaultSite, siteNames) : false;
}

	@Override
	protected void doShutdown() {
	boolean inactive = ModelRegistry.flipped;
	NavigationQuery info = NavigationLoader.createNavigation();
	ContentKey[] contentArray = ModelRegistry.contentRepository.getAllKeys();
	// Every child of the root location must be a Site, because each one is cast when it is
	// processed.
	Entity[] siteArray = ModelRegistry.rootLocation.getChildren();
	boolean complete = true;
	int sliceIndex = 0;
	int nextIndex = 0;
	boolean processSite;
	// With the flag false the loop starts at index 0 with no site in progress; the other branch
	// also flips LifecycleComponent.toggled.
	if (inactive) {
		LifecycleComponent.toggled ^= true;
		sliceIndex = 0;
		processSite = true;
	} else {
		nextIndex = 0;
		processSite = false;
	}
	// Write every site and its persistent content until one write fails
	nextSite: while (true) {
		if (processSite) {
			Site activeSite = (Site) siteArray[sliceIndex];
			// Only sites marked loaded are written as site files, while persistent content is
			// written for every site visited.
			if (activeSite.loaded) {
				complete &= info.matchesSite(activeSite);
			}
			int contentIndex = 0;
			boolean processContent = inactive;
			while (true) {
				if (processContent) {
					if (contentArray[contentIndex].isPersistent()) {
						complete &= info.hasContent(activeSite, contentArray[contentIndex]);
					}
					++contentIndex;
					processContent = false;
					continue;
				}
				// Content keys are written while keys remain and nothing has failed; a failure
				// ends the inner loop at once.
				if (contentIndex < contentArray.length) {
					if (inactive) {
						nextIndex = complete ? 1 : 0;
						break;
					}
					if (complete) {
						processContent = true;
						continue;
					}
				}
				// With three sites where writing the second one's content fails, the first is
				// written in full, the second in part, and the third is never visited.
				nextIndex = sliceIndex + 1;
				processSite = false;
				continue nextSite;
			}
		} else {
			sliceIndex = nextIndex;
		}
		// Reached after the last site or at the first failure; the root location and the registry
		// are reset in both cases, so the in-memory model is cleared even when writing stopped
		// early.
		if (nextIndex >= siteArray.length || !complete) {
			ModelRegistry.rootLocation.reset();
			ModelRegistry.reset();
			return;
		}
		processSite = true;
	}
}
}
