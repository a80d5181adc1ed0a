/*
 * Message of type 17 carrying two ints. readFrom and writeTo handle them in the same order, first
 * then second, so both must change together. toString appends each value cast to a byte before
 * formatting.
 */
package foo;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class IntPairMessage extends AbstractMessage
{
	private static final String[] lookupStrings;
	int firstValue = 0;
	/**
	 * Holds -1 until readFrom or a subclass sets it.
	 */
	int secondValue = -1;

	public IntPairMessage()
	{
		super(group, 17);
	}

	public int getFirstValue()
	{
		return firstValue;
	}

	public int getSecondValue()
	{
		return secondValue;
	}

	@Override
	public void readFrom(PacketBuffer dataStream)
	{
		// The read order must match writeTo: firstValue, then secondValue.
		firstValue = dataStream.readInt();
		secondValue = dataStream.readInt();
	}

	@Override
	public void writeTo(PacketBuffer dataStream)
	{
		dataStream.writeInt(firstValue);
		dataStream.writeInt(secondValue);
	}

	@Override
	public String toString()
	{
		int i = AbstractMessage.checkFlag;
		String str = super.toString() +
			String.format(lookupStrings[1] + ByteFormatter.format((byte) firstValue) + lookupStrings[0] + ByteFormatter.format((byte) secondValue));
		if (i != 0) {
			LifecycleComponent.toggled = LifecycleComponent.toggled == false ? true : false;
		}
		return str;
	}

	static
	{
		// Both lookup strings pass through the same decoding loop
		String[] strings = new String[2];
		String encoded = "";
		int pass = -1;
		int index = 0;
		while (true)
		{
			char[] s = encoded.toCharArray();
			for (int i = 0; i < s.length; i = i+1) {
				s[i] ^= new int[]{111,92,121,103,55}[i % 5];
			}
			String decoded = new String(s).intern();
			strings[index] = decoded;
			if (pass == 0)
				break;
			encoded = "";
			pass = 0;
			index = 1;
		}
		lookupStrings = strings;
	}
}
