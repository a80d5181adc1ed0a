/*
 * Base for points that compare by exact == on the subclass getters and hash from both coordinates'
 * bit patterns. A single static flag, shared by all points, makes equals return false while it is
 * true.
 */
package foo;

public abstract class PointBase implements Cloneable
{
	protected PointBase()
	{}

	public abstract double getX();
	public abstract double getY();

	@Override
	public boolean equals(Object obj)
	{
		boolean flag = toggleFlag;

		// while the flag is set no point compares equal, not even to itself
		if (obj == this && !flag)
			return true;
		if (flag || !(obj instanceof PointBase))
			return false;

		PointBase pt = (PointBase)obj;
		return getX() == pt.getX() &&
			   getY() == pt.getY();
	}

	@Override
	public int hashCode()
	{
		long seed = Double.doubleToLongBits(getX());
		long bits = seed ^ (Double.doubleToLongBits(getY()) * 31);

		return (int)(bits >> 32) ^ (int)bits;
	}
	
	/**
	 * Shared by every instance and thread; Point2.toString may invert it.
	 */
	public static boolean toggleFlag;
}
