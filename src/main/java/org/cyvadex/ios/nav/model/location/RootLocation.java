/*
 * Single top of the location tree. getInstance builds one root lazily, and its constructor
 * registers a DefaultSiteUpdater for a configuration value so the default site follows
 * configuration. Sites are added as children and also indexed in a map keyed by their location id.
 * Name lookups scan that map, and positions are resolved by handing them to the site the position
 * names. Map access goes through methods synchronized on the instance, the same lock
 * DefaultSiteUpdater takes when it changes the default name and id. Serializing the root is
 * refused.
 */
package org.cyvadex.ios.nav.model.location;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.shape.InfiniteShape;
import org.cyvadex.ios.nav.pos.Position3D;

public final class RootLocation extends Location {

	private static final long serialVersionUID = 1L;

	private LongLocationId defaultSiteId;
	private String defaultSiteName;

	private final Map<LongLocationId, Location> sites = new HashMap<LongLocationId, Location>();
	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	private static RootLocation instance = null;

	private static final String[] strings;

	// decodes the encoded string constants
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] ses = encoded[n].toCharArray();
			for (int z = 0; ses.length > z; z++) {
				// Each character is XORed with one of five keys chosen by its index mod 5, so
				// equal characters at different positions use different keys.
				switch (z % 5) {
				case 0: ses[z] = (char) (5 ^ ses[z]); break;
				case 1: ses[z] = (char) (92 ^ ses[z]); break;
				case 2: ses[z] = (char) (81 ^ ses[z]); break;
				case 3: ses[z] = (char) (97 ^ ses[z]); break;
				case 4: ses[z] = (char) (74 ^ ses[z]); break;
				default: break;
				}
			}
			decoded[n] = new String(ses).intern();
		}
		strings = decoded;
	}

	/**
	 * Create the RootLocation object and register a listener that updates the
	 * defaultSiteName variable and the defaultSiteId when the configured
	 * default site changes.
	 */
	private RootLocation() {
		shortLocationName = strings[2];
		setShape(InfiniteShape.INSTANCE);
		Configuration2.addValue(strings[0], strings[1], new DefaultSiteUpdater(this));
	}

	public static RootLocation getInstance() {
		if (instance == null) {
			instance = new RootLocation();
		}
		return instance;
	}

	/**
	 * Resolves id text of the form site name, optionally followed by a separator and a longer
	 * name. The part before the separator picks the site, then that site looks up the full text
	 * among its descendants. A null id or empty text gives null.
	 */
	public synchronized Location findLocation(LongLocationId longLocationName) {
		
		if (longLocationName == null){
			return null;
		}
		
		String lln = longLocationName.toString();
		if (lln == null || lln.isEmpty()) {
			return null;
		}

		if (lln.contains("")) {
			// split treats strings[4] as a regular expression; with no match, element 0 is the
			// whole text.
			String[] sitePlusLongDesc = lln.split(strings[4]);
			Site target = findSite(sitePlusLongDesc[0]);
			if (target == null) { // no such site
				return null;
			}
			// Find the child
			return (Location) target.findByLongName(longLocationName.toString());
		} else {
			return findSite(lln);
		}
	}

	/**
	 * Find the site with this name
	 * 
	 * @param siteName
	 * @return the found site
	 */
	public synchronized Site findSite(String siteName) {
		// Linear scan comparing against each key's text, so a null siteName throws here. The cast
		// holds because addSite only indexes Site instances.
		for (LongLocationId aKey : sites.keySet()) {
			if (siteName.equals(aKey.toString())) {
				Site s = (Site) sites.get(aKey);
				return s;
			}
		}
		return null;
	}

	/**
	 * Only a Site that the parent class accepts as a child gets indexed. The first site added
	 * becomes the default, and so does any later one whose id text equals the configured name. For
	 * example, adding A and then B while the configured name is B's id text makes A the default
	 * and then B.
	 */
	public synchronized boolean addSite(Location site) {
		if (site instanceof Site) {
			if (super.addChild(site)) {
				if (defaultSiteId == null
						|| defaultSiteName.equals(site.getLocationId().toString())) {
					defaultSiteId = site.getLocationId();
				}
				sites.put(site.getLocationId(), site);
				return true;
			}
		}
		return false;
	}

	/**
	 * Invalid positions, and positions whose site id is not in the map, give null; otherwise the
	 * indexed Site resolves the position.
	 */
	@Override
	public synchronized Entity findAt(Position3D at) {

		// return null if position not valid
		if (!at.valid) {
			return null;
		}
		// is it in or on a site?
		Site site = (Site) sites.get(at.getSite().getLocationId());
		if (null == site) {
			return null;
		}
		return site.findAt(at);
	}

	public synchronized Site getSite(LongLocationId locationId) {
		return (Site) sites.get(locationId);
	}

	public synchronized boolean removeSite(Location site) {
		boolean removed = super.removeChild(site);
		if (removed) {
			sites.remove(site.getLocationId());
		}
		return removed;
	}

	/**
	 * Returns the default site, or null while no default id is set; BuildingFinder uses this site
	 * as the point where its upward walk stops.
	 */
	@Override
	public synchronized Site getSite() {
		return (Site) sites.get(defaultSiteId);
	}

	@Override
	public synchronized void reset() {

		// we don't want to remove root so we remove
		// all sites and reset the class variables
		Location[] locations = sites.values().toArray(new Location[]{});
		// Iterates over a copied array because removeSite deletes from the sites map.
		for(int i = 0; locations.length > i; i++) {
			removeSite(locations[i]);
		}
		super.reset();
		// With the id cleared, the next addSite makes its site the default. The name is kept, so
		// the configured default still applies.
		defaultSiteId = null;
	}

	/**
	 * Every attempt to serialize the root fails with the message held in strings[3].
	 */
	private void writeObject(ObjectOutputStream output) throws IOException {
		throw new NotSerializableException(strings[3]);
	}
	
	/**
	 * Package-level accessors that let DefaultSiteUpdater read the live site map and change the
	 * default fields while it holds this instance's lock.
	 */
	static Map getSites(RootLocation location) {
		return location.sites;
	}

	static void setDefaultSiteName(RootLocation location, String defaultSiteName) {
		location.defaultSiteName = defaultSiteName;
	}

	static void setDefaultSiteId(RootLocation location, LongLocationId defaultSiteId) {
		location.defaultSiteId = defaultSiteId;
	}

	static String getDefaultSiteName(RootLocation location) {
		return location.defaultSiteName;
	}
	
}
