package foo;

public interface ProjectionFactory
{
	public PacketCodec create();

	/**
	 * Creates a projection from PROJ.4 parameters: "+proj=utm" with
	 * "+zone=" and "+south", or "+proj=tmerc" with "+lat_0=", "+lon_0=",
	 * "+k=" (or "+k_0="), "+x_0=", "+y_0="; "+ellps=" (or "+datum=") WGS84,
	 * GRS80 or sphere; "+units=m". Other parameters are ignored.
	 *
	 * @throws ProjectionException if no supported projection is named
	 */
	public static Projection create(String[] parameters)
	{
		java.util.Map<String, String> p = new java.util.HashMap<String, String>();
		for (String parameter : parameters)
		{
			String s = parameter.trim();
			if (s.startsWith("+"))
				s = s.substring(1);
			int eq = s.indexOf('=');
			if (s.length() > 0)
				p.put(eq < 0 ? s : s.substring(0, eq), eq < 0 ? "" : s.substring(eq + 1));
		}
		String name = p.get("proj");
		if (!"utm".equals(name) && !"tmerc".equals(name))
			throw new ProjectionException(String.valueOf(name));
		TransverseMercator projection = new TransverseMercator();
		String ellipsoid = p.containsKey("ellps") ? p.get("ellps") : p.get("datum");
		if ("GRS80".equalsIgnoreCase(ellipsoid))
			projection.ellipsoid = Ellipsoid.GRS80;
		else if ("sphere".equalsIgnoreCase(ellipsoid))
			projection.ellipsoid = Ellipsoid.SPHERE;
		if (p.containsKey("units") && !"m".equals(p.get("units")))
			throw new ProjectionException(p.get("units"));
		if ("utm".equals(name))
		{
			if (!p.containsKey("zone"))
				throw new ProjectionException(name);
			projection.setZone(Integer.parseInt(p.get("zone")));
			if (p.containsKey("south"))
				projection.falseNorthing = 10000000.0;
		}
		else
		{
			projection.projectionLatitude = Math.toRadians(Double.parseDouble(p.getOrDefault("lat_0", "0")));
			projection.projectionLongitude = Math.toRadians(Double.parseDouble(p.getOrDefault("lon_0", "0")));
			projection.scaleFactor = Double.parseDouble(p.getOrDefault("k", p.getOrDefault("k_0", "1")));
			projection.falseEasting = Double.parseDouble(p.getOrDefault("x_0", "0"));
			projection.falseNorthing = Double.parseDouble(p.getOrDefault("y_0", "0"));
			projection.initialize();
		}
		return projection;
	}
}
