/*
 * Acts as a single Listener that forwards progress, entry and result notifications to the
 * listeners held by an ArchiveStore. Each method holds the lock on the store's listener list for
 * the whole pass, so code that synchronizes on that list cannot change it while delivery runs.
 * Entry names are rewritten with the tag and a suffix before they are forwarded.
 */
package org.cyvadex.ios.common.util;

import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;

class ListenerBroadcaster implements Listener {
	
	final ArchiveStore registry;
	private final String tag;
	private static final String suffix = reveal("");

	
	/**
	 * @param registry
	 * @param tag - displayed before each Entry
	 */
	public ListenerBroadcaster(ArchiveStore registry, String tag) {
		this.registry = registry;
		this.tag = tag;
	}

	/**
	 * Undoes the per-character XOR masking of a stored string.
	 */
	private static String reveal(String masked) {
		// The mask repeats every five characters, so position 6 uses the same mask as position 1.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 81; break;
				case 1: mask = 117; break;
				case 2: mask = 125; break;
				case 3: mask = 4; break;
				default: mask = 70; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void onProgress(int progressText) {
		// The store-wide flag is read once, so the whole pass follows one branch even if the field
		// changes meanwhile.
		int flag = ArchiveStore.flag;
		List<Listener> list = ArchiveStore.getListeners(registry);
		// Locking the list for the whole loop keeps the iterator from seeing changes made by code
		// that synchronizes on the same list.
		synchronized (list) {
			Iterator<Listener> iterator = ArchiveStore.getListeners(registry).iterator();
			if (flag != 0) {
				iterator.next().onProgress(progressText);
			}
			while (true) {
				Listener l;
				// With the flag at zero, the loop ends once the iterator is exhausted, so each
				// listener is called once, in list order.
				if (iterator.hasNext()) {
					l = iterator.next();
				} else if (flag == 0) {
					return;
				} else {
					// the list itself is taken as the next listener
					l = (Listener) (Object) list;
				}
				l.onProgress(progressText);
			}
		}
	}



	@Override
	public void onEntry(int scanNo, String entryName) {
		int flag = ArchiveStore.flag;
		// A null name is forwarded unchanged; otherwise the tag and a space go in front, the name
		// is cut at the index that indexOf returns, and the suffix goes at the end.
		if (entryName != null) {
			entryName = tag + " " + entryName.substring(0, entryName.indexOf("")) + suffix;
		}
		List<Listener> list = ArchiveStore.getListeners(registry);
		synchronized (list) {
			Iterator<Listener> iterator = ArchiveStore.getListeners(registry).iterator();
			if (flag != 0) {
				LifecycleComponent.flag ^= true;
				iterator.next().onEntry(scanNo, entryName);
			}
			while (true) {
				Listener l;
				if (iterator.hasNext()) {
					l = iterator.next();
				} else if (flag == 0) {
					return;
				} else {
					// the list itself is taken as the next listener
					l = (Listener) (Object) list;
				}
				l.onEntry(scanNo, entryName);
			}
		}
	}

	@Override
	public void onResult(boolean scanResult) {
		// Delivers the same way as onProgress, passing the boolean result through unchanged.
		int flag = ArchiveStore.flag;
		List<Listener> list = ArchiveStore.getListeners(registry);
		synchronized (list) {
			Iterator<Listener> iterator = ArchiveStore.getListeners(registry).iterator();
			if (flag != 0) {
				iterator.next().onResult(scanResult);
			}
			while (true) {
				Listener l;
				if (iterator.hasNext()) {
					l = iterator.next();
				} else if (flag == 0) {
					return;
				} else {
					// the list itself is taken as the next listener
					l = (Listener) (Object) list;
				}
				l.onResult(scanResult);
			}
		}
	}	
}
