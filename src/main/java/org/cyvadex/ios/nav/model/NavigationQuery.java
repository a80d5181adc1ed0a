/*
 * Lifecycle-managed query over sites: matching by one or two name prefixes, matching a site,
 * checking a site's content for a key, and returning a site.
 */
package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Site;

public interface NavigationQuery extends Lifecycle {

	public boolean matchesName(String namePrefix);

	public boolean matchesNamePair(String prefix1, String prefix2);

	public boolean matchesSite(Site site);

	public boolean hasContent(Site s, ContentKey key);
	
	public Site getSite();
}
