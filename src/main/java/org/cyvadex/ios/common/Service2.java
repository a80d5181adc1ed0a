package org.cyvadex.ios.common;

/**
 * Declares no members of its own; implementers satisfy KeyedItem's getKey and Lifecycle.
 */
public interface Service2 extends KeyedItem {

}
