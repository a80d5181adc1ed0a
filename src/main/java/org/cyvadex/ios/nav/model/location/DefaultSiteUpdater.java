/*
 * Reacts to a change of the configured default site name by storing the new name on the root
 * location, then scanning the root's site keys and recording the first key whose text equals that
 * name as the default site id. If no key matches, the old id is kept. The update holds the root
 * location's lock, the same monitor RootLocation's synchronized methods use, so those methods
 * don't see a new name with a stale id.
 */
package org.cyvadex.ios.nav.model.location;

import java.util.Iterator;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.base.LongLocationId;

class DefaultSiteUpdater implements ConfigListener{
	
	final RootLocation rootLocation;

	public DefaultSiteUpdater(RootLocation rootLocation) {
		super();
		this.rootLocation = rootLocation;
	}

	@Override
	public final boolean onChange(String key, String newValElement) {
		
		int flag = Location.controlFlag;
		synchronized (rootLocation) {
			RootLocation.setDefaultSiteName(rootLocation, newValElement);
			Iterator i = RootLocation.getSites(rootLocation).keySet().iterator();
			if (flag != 0) {
				LifecycleComponent.toggled ^= true;
			}else if (!i.hasNext()) {
				return true;	
			}

			do {
				LongLocationId thisSite = (LongLocationId) i.next();
				while (thisSite.toString().equals(RootLocation.getDefaultSiteName(rootLocation))) {
					RootLocation.setDefaultSiteId(rootLocation, thisSite);
					if (flag == 0) {
						return true;
					}
				}
			} while (i.hasNext());
			return true;
		}
	}
}
