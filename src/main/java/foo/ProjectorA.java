package foo;

/**
 * Reply to a {@link Type768Codec}: its result code (0 for success). Packet id 769, then the value as a short.
 */
public class ProjectorA extends PacketCodec {

	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public PacketBuffer2 createPacket() {
		PacketBuffer2 buf = new PacketBuffer2(4);
		buf.writeShort((short) 769);
		buf.writeShort((short) value);
		buf.flip2();
		return buf;
	}

	@Override
	public void decodeFrom(PacketBuffer2 buf, boolean includeHeader) {
		value = buf.readShort();
	}
}
