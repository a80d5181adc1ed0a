package org.cyvadex.ios.nav.model;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cyvadex.ios.nav.model.location.Room;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.shape.Box2DH;
import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Position3D;
import org.junit.After;
import org.junit.Test;

/**
 * The step of the position tracker that turns a site position into its location: the lookup in
 * the site model.
 */
public class SiteLookupTest {

	@After
	public void tearDown() {
		ModelRegistry.rootLocation.reset();
	}

	private static Position3D at(float x, float y, Site site) {
		Position3D position = new Position3D(x, y, 0f, site);
		position.valid = true;
		return position;
	}

	@Test
	public void sitePositionResolvesToTheInnermostLocation() {
		Site site = new Site();
		site.setShape(new Box2DH(new Point2D(0, 0), new Point2D(100000, 50000)));
		Room hall = new Room();
		hall.setShape(new Box2DH(new Point2D(10000, 10000), new Point2D(30000, 20000)));
		site.addChild(hall);
		assertTrue(ModelRegistry.rootLocation.addSite(site));

		assertSame(site, ModelRegistry.SiteLookup.getCurrentSite());
		assertSame(hall, ModelRegistry.SiteLookup.locate(at(20f, 15f, site)));
		assertSame(site, ModelRegistry.SiteLookup.locate(at(50f, 40f, site)));
		assertNull(ModelRegistry.SiteLookup.locate(at(150f, 40f, site)));
	}
}
