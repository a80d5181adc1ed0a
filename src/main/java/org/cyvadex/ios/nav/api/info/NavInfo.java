package org.cyvadex.ios.nav.api.info;

import org.cyvadex.ios.common.api.Tagged;

/**
 * Navigation information provider.
 * 
 */
public interface NavInfo extends Tagged {

}
