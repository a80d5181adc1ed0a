package org.cyvadex.ios.common;

/**
 * Adds nothing to KeyedItem beyond giving it a separate type name.
 */
public interface Resource2 extends KeyedItem {
}
