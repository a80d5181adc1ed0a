package org.cyvadex.ios.common.api;

import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * Datenobjekt, das über einen einfachen Schlüssel klassifiziert wird.
 */

public interface Keyed extends Lifecycle {

	String getKey();

}
