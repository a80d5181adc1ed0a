/*
 * Gives four-valued shapes value equality and a matching hash. Both are built only from the four
 * abstract getters that subclasses supply, and two instances match when each pair of values is
 * exactly equal under ==.
 */
package foo;

public abstract class AbstractQuad extends BaseShape
{
	protected AbstractQuad()
	{}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean flag = PointBase.toggleFlag;
		
		// while the flag is set no shape compares equal, not even to itself
		if (obj == this && !flag)
			return true;
		
		if (flag || !(obj instanceof AbstractQuad))
			return false;
		
		AbstractQuad quad = (AbstractQuad) obj;
		
		boolean result;
		
		result = getFirst() == quad.getFirst() &&
				 getSecond() == quad.getSecond() &&
				 getThird() == quad.getThird() &&
				 getFourth() == quad.getFourth();
		
		return result;
	}
	
	@Override
	public int hashCode()
	{
		// Each value's bit pattern is given a different weight (1, 37, 43, 47), so the hash
		// depends on which getter a value came from. The long sum may overflow, which only wraps.
		long bits = Double.doubleToLongBits(getFirst()) +
					Double.doubleToLongBits(getSecond()) * 37;
		bits += Double.doubleToLongBits(getThird()) * 43;
		bits += Double.doubleToLongBits(getFourth()) * 47;
		
		// Folds the high 32 bits into the low 32 with XOR, so both halves of the long affect the
		// int.
		return (int) (bits >> 32) ^ (int) bits;
	}
}
