package org.cyvadex.ios.nav.model;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.content.ContentStore;
import org.cyvadex.ios.nav.model.location.RootLocation;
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
		if (LifecycleComponent.active) {
			flipped = !wasFlipped;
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
