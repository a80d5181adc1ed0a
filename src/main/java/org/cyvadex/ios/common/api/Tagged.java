package org.cyvadex.ios.common.api;

/**
 * Erweiterung von {@link Keyed} ohne eigene Operationen.
 * 
 * @see Keyed
 */
public interface Tagged extends Keyed {
}
