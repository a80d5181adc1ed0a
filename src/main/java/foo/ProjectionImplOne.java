package foo;

/**
 * Reply to a {@link ProjectionImplTwo} session request: its result code (0 for success). Packet id 257, then the value as a short.
 */
public class ProjectionImplOne extends PacketCodec {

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
		buf.writeShort((short) 257);
		buf.writeShort((short) value);
		buf.flip2();
		return buf;
	}

	@Override
	public void decodeFrom(PacketBuffer2 buf, boolean includeHeader) {
		value = buf.readShort();
	}
}
