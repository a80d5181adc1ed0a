package org.cyvadex.ios.common.startup;

/**
 * Listener of an {@link EntryRegistry}.
 */
public interface EntryListener {
}
