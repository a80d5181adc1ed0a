/*
 * Interface extending KeyedItem that declares no members of its own.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.KeyedItem;

public interface NavComponent2 extends KeyedItem
{
}
