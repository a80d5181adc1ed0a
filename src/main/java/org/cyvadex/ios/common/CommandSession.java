package org.cyvadex.ios.common;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The session of one command connection, handed to the commands as their context: the keys
 * of the items whose answers the connection waits for.
 */
public class CommandSession {
	private final Set<ItemKey> keys = new LinkedHashSet<ItemKey>();

	/**
	 * Registers the connection for the answers of an item.
	 *
	 * @param key the item
	 */
	public synchronized void register(ItemKey key) {
		keys.add(key);
	}

	/**
	 * Registers the connection for the answer of an item to a request and returns the request
	 * as it stands recorded for the item.
	 *
	 * @param key the item asked
	 * @param request the request
	 * @return the recorded request
	 */
	public synchronized String requestFrom(ItemKey key, String request) {
		register(key);
		return request;
	}
}
