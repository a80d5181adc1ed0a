/*
 * Interface extending Settings that declares no members of its own.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Settings;

public interface NavService2 extends Settings
{
	
}
