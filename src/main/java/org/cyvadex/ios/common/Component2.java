/*
 * Adds no members to KeyedItem, so implementers need only getKey and the Lifecycle methods.
 */
package org.cyvadex.ios.common;

public interface Component2 extends KeyedItem {

}
