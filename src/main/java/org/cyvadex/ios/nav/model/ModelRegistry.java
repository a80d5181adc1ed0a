package org.cyvadex.ios.nav.model;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.content.ContentStore;
import org.cyvadex.ios.nav.model.content.FieldContent;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.RootLocation;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.route.RouteFactory;
import org.cyvadex.ios.nav.route.RouteTable2;

public final class ModelRegistry {

	public static boolean flipped;

	private static final String[] keyNames = { decode(""), decode(""), decode("") };
	
	public static final ContentStore contentRepository = new ContentStore();

	public static final ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
	
	public static final RootLocation rootLocation = RootLocation.getInstance();
		
	public static final RouteTable2 routeTable = RouteFactory.create();
	
	public static final LocationWalker locationWalker = new LocationWalker();

	public static final List<ContentKey> contentKeys = new ArrayList<ContentKey>();
	
	public static void registerContentKeys() {
		boolean wasFlipped = flipped;
		contentKeys.add(contentRepository.getOrCreateFieldKey(keyNames[0]));
		contentKeys.add(contentRepository.getOrCreateFieldKey(keyNames[1]));
		contentKeys.add(contentRepository.getOrCreateFieldKey(keyNames[2]));
		if (LifecycleComponent.toggled) {
			flipped = !wasFlipped;
		}
	}	
	
	/**
	 * Looks positions, locations and sites up in the location tree of {@link ModelRegistry#rootLocation}.
	 */
	public static final class SiteLookup {
		/** The content stored on the root location. */
		public static final FieldContent content = rootLocation.content;

		private SiteLookup() {
		}

		/** Returns the innermost entity enclosing the given position, or null. */
		public static Entity locate(Position3D position) {
			return rootLocation.findAt(position);
		}

		/** Returns the location with the given long id, or null. */
		public static Location getLocation(LongLocationId id) {
			return rootLocation.findLocation(id);
		}

		/** Returns the site with the given name, or null. */
		public static Site findSite(String name) {
			return rootLocation.findSite(name);
		}

		/** Returns the site with the given long id, or null. */
		public static Site findSite(LongLocationId id) {
			return rootLocation.getSite(id);
		}

		/** Returns the root of the location tree. */
		public static RootLocation getRoot() {
			return rootLocation;
		}

		/** Returns the current (default) site, or null if no site is loaded. */
		public static Site getCurrentSite() {
			return rootLocation.getSite();
		}
	}

	public static void reset() {
		contentRepository.removeAll();
		contentKeys.clear();		
	}

	// decodes an obfuscated string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 109;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}
