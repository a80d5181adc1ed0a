package org.cyvadex.ios.nav.pos;

/**
Watches the last samples for peaks and valleys and lowers the factors of a filter after one is seen.
 */
public final class PositionSmoother
{
	// circular buffer of positions
	private final double tmpX[] = new double[10];
	private final double tmpY[] = new double[10];
	private int head;
	private int cooldown;
	private int cooldownX;
	private int cooldownY;
	private int itemsUsable;

	/**
	Returns 0.01 in place of the factor 0.7 after a peak or valley and while the cooldown lasts;
	other factors pass unchanged.
	 */
	private double bias(double[] samples, int done, int last, int head, int seen, double factor)
	{
		if (factor == 0.7)
		{
			// detect peek or valley
			double delta  = samples[seen] - samples[head];
			double deltaLast = samples[done] - samples[last];
			if (delta>0 && deltaLast<0 || delta<0 && deltaLast>0)
			{
				// start cooldown
				cooldown = 10;
				// Bias the measure
				factor = 0.01;
				if (Timestamper.derived == 0)
					return factor;
			}
			if (cooldown>0)
			{
				// count down the cooldown
				--cooldown;
				// bias the measure
				factor = 0.01;
			}
		}
		return factor;
	}

	/** Stores the sample and adjusts the factors of the filter for both axes. */
	public
	void update(Position3D newSample, AxisFilter filter)
	{
		// store the sample (x,y coordinates)
		tmpX[head] = newSample.x;
		tmpY[head] = newSample.y;
		head = (head + 1) % 10;

		// wait for buffer to be filled
		if (itemsUsable<9)
		{
			itemsUsable++;
			if (Timestamper.derived == 0)
				return;
		}

		// newest sample
		int done = (head + 9) % 10;
		// sample two steps before the newest
		int last = (head + 7) % 10;
		// older sample
		int seen = (head + 2) % 10;
		// x signal
		cooldown = cooldownX;
		filter.setXFactor(bias(tmpX, done, last, head, seen, filter.getXFactor()));
		cooldownX = cooldown;
		// y signal
		cooldown = cooldownY;
		filter.setYFactor(bias(tmpY, done, last, head, seen, filter.getYFactor()));
		this.cooldownY = cooldown;
	}
}
