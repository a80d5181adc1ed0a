/*
 * A mutable point whose public xCoord and yCoord fields back the getters that PointBase equality
 * and hashing use; projection methods write these fields directly. toString joins the class name
 * and both coordinates with two prepared separators and a closing bracket. When
 * LifecycleComponent.toggled is set, toString also inverts PointBase.toggleFlag, which changes the
 * result of later equals calls on any point.
 */
package foo;

import java.io.Serializable;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class Point2 extends PointBase implements Serializable
{
	private static final long serialVersionUID = 1;

	public Point2()
	{
		super();
	}
	
	public Point2(double xCoord, double yCoord)
	{
		this.xCoord = xCoord;
		this.yCoord = yCoord;
	}

	@Override
	public double getX()
	{
		return xCoord;
	}
	
	@Override
	public double getY()
	{
		return yCoord;
	}

	@Override
	public String toString()
	{
		// The flag is read on entry, so the inversion below is based on the value at the start of
		// the call.
		boolean flag = PointBase.toggleFlag;
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getName());
		builder.append(strings[1]);
		builder.append(Double.toString(xCoord));
		builder.append(strings[0]);
		builder.append(Double.toString(yCoord));
		builder.append("]");
		
		String result = builder.toString();
		if (LifecycleComponent.toggled)
			PointBase.toggleFlag = !flag;
		
		return result;
	}

	public double xCoord;
	public double yCoord;
	
	private static final String[] strings;
	
	// decode the two string parts
	static
	{
		String[] values = new String[2];
		
		String x = "";
		String y = "";
		int i = -1;
		int count = 0;
		
		// Two passes of the same loop: slot 0 comes from x and slot 1 from y. toString puts slot 1
		// before xCoord and slot 0 between the coordinates.
		for (;;)
		{
			char[] array = x.toCharArray();
			
			for (int idx = 0; array.length > idx; idx++)
			{
				char c = array[idx];
				int key;
				
				switch (idx % 5)
				{
					case 0:
						key = 102;
						break;
					case 1:
						key = 55;
						break;
					case 2:
						key = 121;
						break;
					case 3:
						key = 88;
						break;
					default:
						key = 49;
						break;
				}
				
				array[idx] = (char) (key ^ c);
			}
			
			String val = new String(array).intern();
			values[count] = val;
			
			if (i == 0)
			{
				strings = values;
				break;
			}
			
			count = 1;
			i = 0;
			x = y;
		}
	}
}
