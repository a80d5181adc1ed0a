package org.apache.log4j;

import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a table of settings to a logger.
 */
public final class j {

	private j() {
	}

	/**
	 * Logs every entry of a map, sorted by key, under a heading.
	 * 
	 * @param category name of the logger
	 * @param heading line written before the entries
	 * @param entries the entries, may be <code>null</code>
	 */
	public static void a(String category, String heading, Map<String, String> entries) {
		Logger log = Logger.getLogger(category);
		if(!log.isDebugEnabled() || entries == null)
			return;
		log.debug(heading);
		for(Map.Entry<String, String> e : new TreeMap<String, String>(entries).entrySet()) {
			log.debug(e.getKey() + '=' + e.getValue());
		}
	}
}
