/*
 * Adds a record whose trailing short is read and written only when bit 0x10 of headerFlags is set.
 * Bit 0x20 is a separate marker.
 */
package foo;

public class AttributeRecord extends RecordBase
{
	public AttributeRecord()
	{
		super(Constants.RECORD_CODE, Constants.RECORD_SIZE, (byte)16);
	}
	
	public void setFlag(boolean flag)
	{
		// clear flag

		headerFlags &= ~0x10;
		
		// Clearing first lets setFlag(false) remove a bit set earlier.
		if (flag)
			headerFlags |= 0x10;
	}
	
	public boolean isSecondaryClear()
	{
		return (headerFlags & 0x20) == 0;
	}
	
	public void setSecondary(int val)
	{
		// Only bit 0x20 of val is kept and then ORed in, so this never clears it; for example, val
		// 0x30 sets just 0x20.
		byte flag = (byte)(0x20 & val);
		headerFlags |= flag;
	}
	
	@Override
	public void readFields(PacketBuffer buffer)
	{
		super.readFields(buffer);
		
		// Write and read test the same bit, so a record decodes as written.
		if ((headerFlags & 0x10) != 0x10)
			return;
		
		extra = buffer.readShort();
	}

	@Override
	public void writeFields(PacketBuffer buffer)
	{
		super.writeFields(buffer);
		
		if ((headerFlags & 0x10) != 0x10)
			return;
		
		buffer.writeShort(extra);
	}

	private short extra;
}
