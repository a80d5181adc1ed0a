/*
 * Extends the base record with a flags byte and an int precision, which follow the base fields in
 * the same order on read and write. toString builds a format string from a prepared prefix plus
 * the formatted flags and fills it with precision. When LifecycleComponent.toggled is set,
 * toString also adds one to the shared RecordBase.counter.
 */
package foo;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class ProjectionRecord extends RecordBase
{
	protected ProjectionRecord(int code, int size)
	{
		super(code, size);
	}
	
	public int getPrecision()
	{
		return precision;
	}
	
	public byte getFlags()
	{
		return flags;
	}
	
	@Override
	public void readFields(PacketBuffer buffer)
	{
		super.readFields(buffer);

		// Must match writeFields: the flags byte comes first, then the int precision.
		flags = buffer.readByte();
		precision = buffer.readInt();
	}
	
	@Override
	public void writeFields(PacketBuffer buffer)
	{
		super.writeFields(buffer);

		buffer.writeByte(flags);
		buffer.writeInt(precision);
	}

	@Override
	public String toString()
	{
		int counter = RecordBase.counter;
		StringBuilder builder = new StringBuilder();
		builder.append(label);
		builder.append(ByteFormatter.format(flags));
		
		// The base text is prepended as is, and only the built string is passed to String.format
		// with precision.
		String result = super.toString() + 
			String.format(builder.toString(), precision);
		if (LifecycleComponent.toggled)
			RecordBase.counter = counter + 1;
		
		return result;
	}
	
	private int precision = 0;
	private byte flags = 0;

	private static final String label;

	// decode the format prefix
	static
	{
		char[] array = "".toCharArray();

		for (int idx = 0; array.length > idx; idx++)
		{
			char c = array[idx];
			int key;

			switch (idx % 5)
			{
				case 0:
					key = 118;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 10;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
