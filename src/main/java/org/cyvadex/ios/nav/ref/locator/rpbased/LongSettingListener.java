/*
 * Config listener that stores a changed setting, parsed as a long, in the target locator's
 * lastTimestamp.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

public class LongSettingListener implements ConfigListener {
	final AbstractRpLocator target;

	public LongSettingListener(AbstractRpLocator target) {
		this.target = target;
	}

	@Override
	public boolean onChange(String paramString1, String paramString2) {
		boolean bool = true;

		// The setting name is ignored; only the new value is used.
		target.lastTimestamp=Long.parseLong(paramString2);

		return bool;
	}
}
