package foo;

/**
 * Reply to a {@link ProjectorB}: its result code (0 for success). Packet id 529, then the value as a short.
 */
public class ValueMessageB extends PacketCodec {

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
		buf.writeShort((short) 529);
		buf.writeShort((short) value);
		buf.flip2();
		return buf;
	}

	@Override
	public void decodeFrom(PacketBuffer2 buf, boolean includeHeader) {
		value = buf.readShort();
	}
}
