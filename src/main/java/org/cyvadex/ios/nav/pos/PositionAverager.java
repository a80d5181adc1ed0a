package org.cyvadex.ios.nav.pos;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.location.Site;

/**
Averages the position values by summing them up at the arrival and subtracting them on departure. The result is only correct if the measures are always contained in the window.
 */
public final class PositionAverager implements PositionListener, PositionProcessor
{
	private static final String[] decodedStrings = new String[4];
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
					case 0: sChars[itc] = (char)(77 ^ sChar); break;
					case 1: sChars[itc] = (char)(12 ^ sChar); break;
					case 2: sChars[itc] = (char)(73 ^ sChar); break;
					case 3: sChars[itc] = (char)(68 ^ sChar); break;
					default: sChars[itc] = (char)(90 ^ sChar); break;
				}
			}
			sValue = new String(sChars).intern();
			decodedStrings[index] = sValue;
			if (step == 2) break;
			sValue = ""; step++; index++;
		}
		log = Logger.getLogger(PositionAverager.class);
	}
	/** Site from which the positions were sent. */
	private Site site;
	/** Number of calls between two full recomputations of the sums. */
	private int window;
	/** Running sum of the valid positions. */
	private Position3D accumulator;
	/** Number of samples in the `accumulator` sum. */
	private int sampleCount;
	/** Key of the weight attribute. */
	private final NamedSource weightKey;
	private int counter;
	/** When true, the weight attribute is averaged too. */
	private boolean weighted;
	private float sum;

	private static final Logger log;

	/** Main constructor. This constructor loads properties. */
	public PositionAverager()
	{
		super();
		this.site = Site.getNullSite();
		this.accumulator = new Position3D(site);
		AttributeRegistry reg = AttributeRegistry.getInstance();
		this.weightKey = reg.getIndexedKey(decodedStrings[1]);
		Configuration2.addValue(decodedStrings[0],decodedStrings[2], new IntParamValidator(this));
		this.weighted = Boolean.parseBoolean(Configuration2.getValue(decodedStrings[3], org.cyvadex.ios.common.FlagConstants.DEFAULT_VALUE));
	}


	private float weightOf(Position3D position3d)
	{
		float retVal = 0;
		if (position3d.extras!=null)
			retVal = ((Float)position3d.extras.get(weightKey)).floatValue();
		return retVal;
	}


	/** Sets the window. */
	static void setWindow(PositionAverager averager, int value)
	{
		averager.window = value;
	}

	@Override
	public Position3D process(Position3D[] inStream, int outStream)
	{
		Position3D retVal = new Position3D(site);
		if (counter++ >= window)
		{
			filter(inStream, outStream);
			counter = 0;
		}
		if (sampleCount>0)
		{
			accumulator.timestamp = retVal.timestamp;
			retVal.copyFrom(accumulator);
			// average if there are samples left
			retVal.x/=sampleCount;
			retVal.y/=sampleCount;
			retVal.z/=sampleCount;
		}
		if (weighted)
		{
			float w = sum / sampleCount;
			w=(w<0)?0:w;
			retVal.extras.put(weightKey, w);
		}
		return retVal;
	}

	@Override
	public void update(Position3D added, Position3D removed)
	{
		if (added == null || removed == null)
			return;
		this.site = added.site;
		accumulator.site = added.site;
		// defend against having them equal
		if (added == removed)
			return;
		if (added.valid)
		{
			accumulator.x += added.x;
			accumulator.y += added.y;
			accumulator.z += added.z;
			sampleCount++;
			if (weighted)
				sum+=weightOf(added);
		}
		if (removed.valid)
		{
			accumulator.x -= removed.x;
			accumulator.y -= removed.y;
			accumulator.z -= removed.z;
			sampleCount--;
			if (weighted)
				sum-=weightOf(removed);
		}
	}

	@Override
	public void filter(Position3D[] inStream, int outStream)
	{
		// clean accumulator
		accumulator = new Position3D(site);
		sampleCount=0;
		sum = 0;
		accumulator.reset();
		for (int itc=0; itc < inStream.length; itc++)
		{
			Position3D sample = inStream[itc];
			if (sample==null)
				continue;
			accumulator.site = sample.site;
			if (sample.valid)
			{
				accumulator.x += sample.x;
				accumulator.y += sample.y;
				accumulator.z += sample.z;
				++sampleCount;
				if (weighted)
					sum+=weightOf(sample);
			}
		}
		accumulator.valid = true;
	}


	static Logger getLogger()
	{
		return log;
	}
}
