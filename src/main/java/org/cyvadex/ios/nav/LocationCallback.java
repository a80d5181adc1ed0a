/*
 * Callback interface whose one method receives an ItemKey plus a map from ItemKey to Object.
 */
package org.cyvadex.ios.nav;

import java.util.Map;

import org.cyvadex.ios.common.ItemKey;

public interface LocationCallback {

  public void accept(ItemKey warehouse, Map<ItemKey, Object> matches);
}
