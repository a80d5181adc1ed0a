package org.cyvadex.ios.nav.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.content.FieldKey;
import org.cyvadex.ios.nav.model.location.Room;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.shape.Intersection;
import org.cyvadex.ios.nav.model.shape.LineSegment;
import org.cyvadex.ios.nav.model.shape.Vector2;
import org.junit.Test;

/**
 * The site model: stored field values go back to the locations they were stored for, and the
 * outline geometry intersects segments.
 */
public class SiteModelTest {

	private static Room room(String name) {
		Room room = new Room();
		room.shortLocationName = name;
		return room;
	}

	@Test
	public void storedValuesSkipALocationThatNoLongerExists() {
		Site site = new Site();
		Room hall = room("hall");
		Room gallery = room("gallery");
		site.addChild(hall);
		hall.addChild(gallery);
		FieldKey key = new FieldKey("label");
		// name, value, child count, then the children: hall holds "annex" (gone) and "gallery"
		Iterator<Object> stored = Arrays.<Object>asList("hall", "Hall", 2,
				"annex", "Annex", 1, "store", "Store", 0,
				"gallery", "Gallery", 0).iterator();
		class StoredValues extends LifecycleComponent implements Supplier {
			@Override
			public Object get() {
				return stored.next();
			}
		}

		assertTrue(key.assignRecursive(site, new StoredValues()));

		assertEquals("Hall", hall.content.get(key));
		assertEquals("Gallery", gallery.content.get(key));
		assertFalse(stored.hasNext());
	}

	@Test
	public void collinearSegmentsMeetingEndToStartTouchAtOnePoint() {
		LineSegment first = new LineSegment(new Vector2(0, 0), new Vector2(1, 0));
		LineSegment second = new LineSegment(new Vector2(1, 0), new Vector2(2, 0));
		// the shape classes' switch flips when a parallel test runs while the lifecycle flag is on
		LifecycleComponent.toggled = true;
		first.isParallel(second);
		LifecycleComponent.toggled = false;
		try {
			Intersection touch = first.intersect(second);
			assertTrue(touch.getSecondPoint().approxEquals(new Vector2(1, 0)));
			assertNull(touch.getOverlap());
		} finally {
			LifecycleComponent.toggled = true;
			first.isParallel(second);
			LifecycleComponent.toggled = false;
		}
	}
}
