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

	@Test
	public void sphericalTransverseMercatorMeetsTheClosedFormAndInverseAgrees() {
		Projection sphere = ProjectionFactory.create(new String[] { "+proj=tmerc", "+ellps=sphere", "+lon_0=9", "+k=0.9996", "+x_0=500000" });
		double a = 6378137.0, k = 0.9996, lambda = Math.toRadians(13.9 - 9), phi = Math.toRadians(52.5);

		Point2 xy = sphere.forward(new Point2(13.9, 52.5), new Point2());
		double b = Math.cos(phi) * Math.sin(lambda);
		assertEquals(500000 + a * k * 0.5 * Math.log((1 + b) / (1 - b)), xy.getX(), 1e-3);
		assertEquals(a * k * Math.atan2(Math.tan(phi), Math.cos(lambda)), xy.getY(), 1e-3);

		Point2 lonLat = sphere.inverse(xy, new Point2());
		assertEquals(13.9, lonLat.getX(), 1e-8);
		assertEquals(52.5, lonLat.getY(), 1e-8);
	}

	@Test(expected = ProjectionException.class)
	public void factoryRefusesParametersWithoutProjection() {
		// what the coordinate converter passes while its string table is empty
		ProjectionFactory.create(new String[] { "", "32", "", "", "", "" });
	}

	@Test
	public void worldMapProjectionsInvertWhatTheyProject() {
		PolyconicProjection2 polyconic = new PolyconicProjection2();
		polyconic.initialize();
		for (Projection projection : new Projection[] { new EllipticalProjection(), new EqualAreaPseudocylindrical(), polyconic, new PseudoConic() }) {
			Point2 lonLat = projection.inverse(projection.forward(new Point2(20.0, 40.0), new Point2()), new Point2());
			assertEquals(projection.getClass().getSimpleName(), 20.0, lonLat.getX(), 1e-6);
			assertEquals(projection.getClass().getSimpleName(), 40.0, lonLat.getY(), 1e-6);
		}
	}

	@Test
	public void polyconicOnAnEllipsoidUsesItsMeridianAndInvertsWhatItProjects() {
		EllipticalProjection polyconic = new EllipticalProjection();
		polyconic.ellipsoid = Ellipsoid.WGS84;
		polyconic.initialize();

		// on the central meridian y is the meridian arc: 4429529.03 m at 40 degrees on WGS84 (4452779.63 m on the sphere)
		assertEquals(4429529.03, polyconic.forward(new Point2(0.0, 40.0), new Point2()).getY(), 0.01);
		Point2 lonLat = polyconic.inverse(polyconic.forward(new Point2(20.0, 40.0), new Point2()), new Point2());
		assertEquals(20.0, lonLat.getX(), 1e-6);
		assertEquals(40.0, lonLat.getY(), 1e-6);
	}
}
