package org.cyvadex.ios.nav.ref.locator.reloading;

import static org.cyvadex.ios.nav.ref.locator.BlendLocatorTest.forgetSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Room;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.model.shape.Box2DH;
import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.Carpet;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.junit.Test;

/**
 * Reference data reloaded by cell: the carpet locator's window on a location's carpet cube loads
 * the reference points of the cells around the position and drops those of the cells it leaves.
 * <p>
 * Built below the carpet locator: with the hidden key tables empty, the cube's content key and
 * the model's listener keys are all the same hash key "", so a cube stored on a location is read
 * back by the content listener dispatcher as the location's listener list.
 * </p>
 */
public class CarpetReloadTest {

	private static Box2DH box(int x0, int y0, int x1, int y1, int z0, int z1) {
		Box2DH box = new Box2DH(new Point2D(x0, y0), new Point2D(x1, y1));
		box.setRange(z0, z1);
		return box;
	}

	private static Carpet carpet(int id) {
		Carpet carpet = new Carpet();
		ReferencePoint point = new ReferencePoint(Site.getNullSite());
		point.setId(id);
		carpet.getPoints().add(point);
		return carpet;
	}

	/** Sets a field the cube's handler is read with from the site data. */
	private static void setHandler(ContentCube cube, String field, Object value) throws Exception {
		Field f = TiledContentHandler.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(cube.getHandler(), value);
	}

	@Test
	public void movingToAnotherCellReloadsItsReferencePoints() throws Exception {
		// a 6 m x 2 m room in three cells along x, its carpet cube in reload mode (as the site
		// data holds it), attached to the room as the reference store's loader attaches it
		Site site = new Site();
		site.shortLocationName = "hall";
		Room room = new Room();
		room.shortLocationName = "room";
		room.setShape(box(0, 0, 6000, 2000, 0, 3000));
		site.addChild(room);
		ContentCube cube = new ContentCube(room, ModelRegistry.contentRepository.getOrCreateFieldKey(""));
		setHandler(cube, "SizeX", 3);
		setHandler(cube, "ReloadMode", true);
		cube.setLocation(room);
		Carpet[] cells = { carpet(1), carpet(2), carpet(3) };
		// the grid counts from the high x side: cell 1 is 4..6 m, cell 3 is 0..2 m
		for (int i = 0; i < 3; i++)
			cube.setCell(i + 1, 1, 1, cells[i]);

		// the window the carpet locator opens on the room's cube, spans of 1 m
		CarpetWindow window = new CarpetWindow(new CarpetLocator(), cube, 1f, 1f, 1f, "room");
		window.loadAround(new Position3D(5.5f, 1f, 1f, site));
		assertEquals(2, window.getCarpets().size());
		window.clearCarpets();

		window.loadAround(new Position3D(0.5f, 1f, 1f, site));
		// cell 1 is left: its point is dropped; cell 2 stays, cell 3 comes in
		assertFalse(cells[0].getPoints().get(0).active);
		assertTrue(cells[1].getPoints().get(0).active);
		assertEquals(1, window.getCarpets().size());
		assertSame(cells[2], window.getCarpets().get(0));
		List<CellIndex> changed = window.getChangedCells();
		assertEquals(2, changed.size());
		assertEquals(2, changed.get(0).getX());
		assertEquals(3, changed.get(1).getX());
	}

	@Test
	public void reloadingStartsWithoutACacheModeSetting() {
		forgetSettings();

		assertTrue(new ReloadingLocator().start());
	}
}
