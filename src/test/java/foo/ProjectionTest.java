package foo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectionTest {

	@Test
	public void utmForwardMeetsKnownValueAndInverseAgrees() {
		TransverseMercator utm = new TransverseMercator();
		utm.setZone(32);

		// 48 N on the central meridian (9 E) of zone 32: meridian arc times 0.9996
		Point2 xy = utm.forward(new Point2(9.0, 48.0), new Point2());
		assertEquals(500000.0, xy.getX(), 1e-3);
		assertEquals(5316300.224, xy.getY(), 1e-3);

		Point2 lonLat = utm.inverse(utm.forward(new Point2(10.5, 47.2), new Point2()), new Point2());
		assertEquals(10.5, lonLat.getX(), 1e-8);
		assertEquals(47.2, lonLat.getY(), 1e-8);
	}

	@Test
	public void factoryBuildsUtmFromProj4Parameters() {
		Projection south = ProjectionFactory.create(new String[] { "+proj=utm", "+zone=33", "+south", "+ellps=WGS84" });

		Point2 xy = south.forward(new Point2(15.0, -10.0), new Point2());
		assertEquals(500000.0, xy.getX(), 1e-3);
		Point2 lonLat = south.inverse(xy, new Point2());
		assertEquals(-10.0, lonLat.getY(), 1e-8);
	}

	@Test(expected = ProjectionException.class)
	public void factoryRefusesParametersWithoutProjection() {
		// what the coordinate converter passes while its string table is empty
		ProjectionFactory.create(new String[] { "", "32", "", "", "", "" });
	}
}
