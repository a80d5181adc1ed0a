/*
 * Sends a content-change event to listeners kept in the shared content repository. Listener lists
 * are Vectors stored as values under two keys that are created once when the class loads. The
 * listeners held on the changed entity itself run first. Then the ancestor listeners stored on
 * that entity and on each of its parents run, stopping below the root location. Every listener
 * receives the original entity, key and value, not the ancestor it was registered on.
 */
package org.cyvadex.ios.nav.model;

import java.util.Vector;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentKey;

public class ListenerDispatcher {

	static ContentKey hashKey = ModelRegistry.contentRepository.getOrCreateHashKey(decode(""));
	/**
	 * entityListenersKey holds the Vector read in step 1, and ancestorListenersKey holds the
	 * Vectors read for the entity and each ancestor in step 2.
	 */
	static ContentKey entityListenersKey = ModelRegistry.contentRepository.getOrCreateHashKey(decode(""));
	static ContentKey fieldKey = ModelRegistry.contentRepository.getOrCreateFieldKey(decode(""));
	static ContentKey ancestorListenersKey = ModelRegistry.contentRepository.getOrCreateFieldKey(decode(""));

	/**
	 * A public static value shared by every instance; fireContentChanged reads it once at entry,
	 * so a change a listener makes during dispatch does not affect the rest of that dispatch.
	 */
	public static int depth = 0;
		
	public void fireContentChanged(Entity e, ContentKey key, Object obj) {
		int d = depth;
		// 1. look for listeners directly registered with the affected entity...
		Vector<Config> listeners = (Vector<Config>)ModelRegistry.contentRepository.getValue(e, ListenerDispatcher.entityListenersKey);
		if (listeners != null) {
			int i = 0;
			if (d != 0) {
				LifecycleComponent.toggled ^= true;
				listeners.elementAt(i++).contentChanged(e, key, obj);
			}
			for (; i < listeners.size(); i++) {
				Config listener = listeners.elementAt(i);
				listener.contentChanged(e, key, obj);
			}			
		}
		// 2. look for ancestor listeners registered with the entity itself and with each of its
		//    ancestors below the root
		listeners = (Vector<Config>)ModelRegistry.contentRepository.getValue(e, ListenerDispatcher.ancestorListenersKey);
		boolean skipCheck = false;
		if (listeners != null) {
			int i = 0;
			if (d != 0) {
				listeners.elementAt(i++).contentChanged(e, key, obj);
			}
			for (; i < listeners.size(); i++) {
				Config listener = listeners.elementAt(i);				
				listener.contentChanged(e, key, obj);
			}
			skipCheck = d != 0;
		}
		Entity ancestor = e;
		// Each pass notifies listeners on ancestor.getParent() and then climbs one level, so the
		// root's own listeners never run; for e under P under root, only e's and P's lists are
		// notified.
		while (skipCheck || (ancestor.getParent() != null) && (ancestor.getParent() != ModelRegistry.rootLocation)) {	
			skipCheck = false;
			listeners = (Vector<Config>)ModelRegistry.contentRepository.getValue(ancestor.getParent(), ListenerDispatcher.ancestorListenersKey);
			if (listeners != null) {
				int i = 0;
				if (d != 0) {
					listeners.elementAt(i++).contentChanged(e, key, obj);
				}
				for (; i < listeners.size(); i++) {
					Config listener = listeners.elementAt(i);					
					listener.contentChanged(e, key, obj);
				}
			}
			if (ancestor.getParent() == ModelRegistry.rootLocation) {
				break;
			}
			ancestor = ancestor.getParent();
		}			
	}

	// decodes an obfuscated string constant
	private static String decode(String s) {
		// XORs each character with one of five fixed values, chosen by its index modulo 5, and
		// interns the result.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}
