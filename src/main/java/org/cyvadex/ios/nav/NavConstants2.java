/*
 * Holds one shared Position3D constant built on Site.getNullSite(), the site that
 * ModelConverters.toPosition3D treats as having no position.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;

public final class NavConstants2 {

    public static final Position3D ORIGIN = new Position3D(Site.getNullSite());
}
