package org.cyvadex.ios.nav.ref.locator.fixposition;

import static org.cyvadex.ios.nav.ref.locator.BlendLocatorTest.forgetSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The fixed position navigator publishes the position it is given to its listeners and
 * keeps it as the last known position.
 */
public class FixedPositionNavigatorTest {

	private FixedPositionNavigator navigator;

	@Before
	public void buildNavigator() {
		// every setting key is the empty string (the string tables stay empty): the shared
		// setting is read as the poll period
		forgetSettings();
		Configuration2.addTypedValue("", "100", KeyType.SIXTH);
		loadSite();
		navigator = (FixedPositionNavigator) FixedPositionNavigator.forId(7);
		assertTrue(navigator.isActive());
	}

	@After
	public void stopNavigator() {
		navigator.resume();
		navigator.halt();
		forgetSettings();
	}

	/** The site the startup loads before any navigator starts, registered as the content loader does. */
	public static void loadSite() {
		if (ModelRegistry.SiteLookup.getCurrentSite() == null) {
			Site site = new Site();
			site.shortLocationName = "hall";
			ModelRegistry.rootLocation.addSite(site);
		}
	}

	private static Position3D at(float x, float y) {
		Position3D p = new Position3D(navigatorSite());
		p.x = x;
		p.y = y;
		p.valid = true;
		return p;
	}

	private static Site navigatorSite() {
		return ModelRegistry.SiteLookup.getCurrentSite();
	}

	@Test
	public void publishesFixedPositionAndKeepsItAsLastKnown() throws Exception {
		final BlockingQueue<Position3D> heard = new ArrayBlockingQueue<Position3D>(100);
		((FilterablePositionSource) navigator).tryAccept(new PositionUpdateListener() {
			@Override
			public void updatePosition(ItemKey id, Position3D position) {
				if (position.x == 3f)
					heard.offer(position);
			}
		});
		navigator.setCurrentPosition(at(3f, 4f));
		assertTrue(navigator.isPaused());

		Position3D published = heard.poll(10, TimeUnit.SECONDS);
		assertNotNull(published);
		assertEquals(4f, published.y, 0f);

		Position3D last = navigator.getPosition2();
		assertEquals(3f, last.x, 0f);
		assertEquals(4f, last.y, 0f);
		// the last known position is not a current one
		assertFalse(last.valid);
	}

	@Test
	public void stopReturnsToTheSiteOrigin() {
		navigator.setCurrentPosition(at(3f, 4f));
		navigator.stop();

		Position3D p = navigator.getPosition();
		assertEquals(0f, p.x, 0f);
		assertEquals(0f, p.y, 0f);
	}

	@Test
	public void aStoredLastPositionThatDoesNotParseGivesTheSiteOrigin() throws Exception {
		// the stored last position shares the empty setting key with the poll period: "100"
		// is no position
		Field instance = LastPositionNavigator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);

		Position3D last = LastPositionNavigator.getNavigator().getPosition2();

		assertSame(Site.getNullSite(), last.site);
		assertEquals(0f, last.x, 0f);
		assertFalse(last.valid);
	}
}
