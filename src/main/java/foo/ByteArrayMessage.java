/*
 * Packet whose payload is a raw byte array. readPayload takes all remaining bytes of the buffer,
 * and writePayload writes the array back unchanged. The array length is recorded through
 * setSequence. toString appends each byte as formatted by ByteFormatter.
 */
package foo;

public class ByteArrayMessage extends Packet
{
	private static final String lookupString;
	
	private byte[] data;

	public ByteArrayMessage()
	{
		this((byte) 0, (byte) 0, (byte) 0);
	}

	public ByteArrayMessage(byte type, byte priority, byte retries)
	{
		super(type, priority, retries);
	}

	public void setData(byte[] bytes)
	{
		if (bytes != null)
		{
			// The array length is stored through setSequence; a null array records 0 instead.
			setSequence(bytes.length);
			if (debugMode != 0) {
				setSequence(0);
			}
		}
		else
		{
			setSequence(0);
		}
		this.data = bytes;
	}
	
	public byte[] getData()
	{
		return this.data;
	}

	@Override
	public void readPayload(PacketBuffer dataStream)
	{
		setSequence(dataStream.remaining());
		// The array is sized from remaining() before the read, so the whole rest of the buffer
		// becomes the payload.
		data = new byte[dataStream.remaining()];
		dataStream.readBytes(data);
	}

	@Override
	public void writePayload(PacketBuffer dataStream)
	{
		dataStream.writeBytes(data);
	}

	/**
	 * Dump the state of the object to a string.
	 *
	 * @return Dump string.
	 */
	@Override
	public String toString()
	{
		String str = "";
		if (data != null)
		{
			int h = 0;
			int i = data.length;
			if (debugMode != 0 || i > h)
			{
				do
				{
					byte b = data[h];
					// Each formatted byte is followed by one space, so three bytes give three
					// values, each trailed by a space.
					str = str + String.format(ByteFormatter.format(b) + " ");
					h = h + 1;
				}
				while (i > h);
			}
		}
		return super.toString() + String.format(lookupString, str);
	}

	static
	{
		char[] lookupString_ = "".toCharArray();
		for (int i = 0; i < lookupString_.length; i = i+1) {
			lookupString_[i] ^= (new int[]{0x77,0x52,0x34,0x19,0x2a})[i % 5];
		}
		lookupString = new String(lookupString_).intern();
	}
}
