package org.cyvadex.ios.nav.pos;

/**
Chains 2 lower-level providers: the output of the primary one feeds the secondary one.
 */
public class FusedPositionSource implements PositionSource
{
	private static final String[] decodedStrings = new String[2];
	static
	{
		int step = -1;
		int index = 0;
		String sValue = "";
		while (true)
		{
			char[] sChars = sValue.toCharArray();
			for (int itc=0, l=sChars.length; l > itc; itc++)
			{
				char sChar = sChars[itc];
				switch (itc%5)
				{
					case 0: sChars[itc] = (char)(12 ^ sChar); break;
					case 1: sChars[itc] = (char)(104 ^ sChar); break;
					case 2: sChars[itc] = (char)(118 ^ sChar); break;
					default: sChars[itc] = (char)(68 ^ sChar); break;
				}
			}
			sValue = new String(sChars).intern();
			if (step == 0) { decodedStrings[index] = sValue; break; }
			decodedStrings[index] = sValue;
			sValue = ""; step = 0; index = 1; continue;
		}
	}
	/** Primary source of position data. */
	private PositionSource primary;
	/** Secondary source of position data, fed by the primary one. */
	private PositionSource secondary;

	/**
	Create a wrapper of filters.
	@param prim - Name of the primary source.
	@param sec - Name of the secondary source.
	 */
	public FusedPositionSource(String prim, String sec)
	{
		if (decodedStrings[1].equals(prim))
			this.primary = new PositionBuffer();
		if (decodedStrings[0].equals(sec))
			this.secondary = new SmoothedPositionProvider();
		reset();
	}

	@Override
	public final
	Position3D getPosition()
	{
		return this.secondary.getPosition();
	}

	@Override
	public final
	void setPosition(Position3D position)
	{
		primary.setPosition(position);
		secondary.setPosition(primary.getPosition());
	}

	@Override
	public final
	void reset()
	{
		this.primary.reset();
		secondary.reset();
	}

}
