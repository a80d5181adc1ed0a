package org.cyvadex.ios.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the levels (by their tags) the data modules publish to the page
 * context, so that readers can attach to them.
 */
public final class ModuleRegistry {

	private static final List<Tag> modules = new ArrayList<Tag>();

	private ModuleRegistry() {
	}

	/**
	 * Enables a module: its level is read from now on.
	 * @param level the level the module publishes to
	 */
	public static synchronized void enable(int level) {
		for (Tag tag : modules) {
			if (tag.getValue() == level) {
				return;
			}
		}
		modules.add(new Tag(level));
	}

	/**
	 * @return the tags of the enabled modules; none means every level
	 */
	public static synchronized List<Tag> enabledModules() {
		return new ArrayList<Tag>(modules);
	}

	/**
	 * Disables all modules.
	 */
	public static synchronized void clear() {
		modules.clear();
	}
}
