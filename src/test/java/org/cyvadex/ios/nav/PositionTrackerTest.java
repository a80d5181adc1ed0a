package org.cyvadex.ios.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Room;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.shape.Box2DH;
import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.util.GeoCoordinate;
import org.cyvadex.ios.nav.util.UtmProjection;
import org.junit.After;
import org.junit.Test;

/**
 * The position tracker turns a site position into the innermost location of the site model that
 * holds it, and gives the WGS84 origin of its site. (Its WGS84 conversion of the position itself
 * goes through CoordinateConverter's projection parameters, which sit in a hidden string table.)
 */
public class PositionTrackerTest {

	private final PositionTracker tracker = new PositionTracker();

	@After
	public void tearDown() {
		tracker.halt();
		ModelRegistry.rootLocation.reset();
	}

	private static Position3D at(float x, float y, Site site) {
		Position3D position = new Position3D(x, y, 0f, site);
		position.valid = true;
		return position;
	}

	@Test
	public void sitePositionBecomesItsLocation() {
		Site site = new Site();
		site.setShape(new Box2DH(new Point2D(0, 0), new Point2D(100000, 50000)));
		site.setOrigin(new PositionWGS84(48f, 11f));
		Room hall = new Room();
		hall.setShape(new Box2DH(new Point2D(10000, 10000), new Point2D(30000, 20000)));
		site.addChild(hall);
		site.addChild(hall);
		assertEquals(1, site.getChildren().length);
		assertTrue(ModelRegistry.rootLocation.addSite(site));
		assertTrue(tracker.isActive());

		assertSame(hall, tracker.toLocation(at(20f, 15f, site)));
		assertSame(site, tracker.toLocation(at(50f, 40f, site)));
		assertNull(tracker.toLocation(at(150f, 40f, site)));

		assertSame(site.getOrigin(), tracker.getSiteWgs(at(20f, 15f, site)));
	}

	@Test
	public void aListenerForAKeyWithoutNavigatorIsKeptAndRemoved() {
		ItemKey key = ValueCache.getOrCreate(4711L);
		key.setCachedName("no navigator");
		Position3DUpdateListener first = (id, position) -> { };
		Position3DUpdateListener second = (id, position) -> { };

		assertFalse(tracker.addPositionListener(key, first));
		// the first listener was kept, so the key has listeners now
		assertTrue(tracker.addPositionListener(key, second));
		assertTrue(tracker.removePositionListener(key, first));
		assertTrue(tracker.removePositionListener(key, second));
	}

	@Test
	public void aSouthernNorthingKeepsItsFalseNorthingWhileTheProjectionFlagIsOn() {
		GeoCoordinate south = new GeoCoordinate(-10.0, 15.0);
		double northing = UtmProjection.toUtm(south).getY();
		boolean enabled = GeoCoordinate.enabled;
		try {
			// a projection built while the lifecycle flag is on flips the shared flag
			LifecycleComponent.toggled = true;
			new UtmProjection();
			LifecycleComponent.toggled = false;
			assertTrue(GeoCoordinate.enabled != enabled);

			assertEquals(northing, UtmProjection.toUtm(south).getY(), 1e-6);
		} finally {
			LifecycleComponent.toggled = false;
			GeoCoordinate.enabled = enabled;
		}
		assertTrue(northing > 8e6);
	}
}
