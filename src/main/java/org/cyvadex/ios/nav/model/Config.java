package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentKey;

/**
 * Listener registered on an entity of the site model: told of each change of the content of
 * that entity (or, registered as an ancestor listener, of its descendants).
 */
public interface Config {
	/**
	 * @param entity the entity whose content changed
	 * @param key the key of the changed content
	 * @param value the new value, or null if it was removed
	 */
	void contentChanged(Entity entity, ContentKey key, Object value);
}
