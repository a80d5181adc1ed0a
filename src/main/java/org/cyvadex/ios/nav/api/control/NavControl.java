package org.cyvadex.ios.nav.api.control;

import org.cyvadex.ios.common.api.Keyed;

/**
 * Navigation control.
 * 
 */
public interface NavControl extends Keyed {
}
