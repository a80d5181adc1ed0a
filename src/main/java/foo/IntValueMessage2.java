/*
 * Carries one 16-bit value: createPacket writes a fixed short and the value's low 16 bits, and
 * decodeFrom reads the value back unsigned.
 */
package foo;

public class IntValueMessage2 extends PacketCodec {
	private int value;

	public int getValue() {
		return this.value;
	}

	@Override
	public PacketBuffer2 createPacket() {
		PacketBuffer2 buf = new PacketBuffer2(4);
		buf.writeShort((short) 273);
		buf.writeShort((short) this.value);
		buf.flip2();
		return buf;
	}

	@Override
	public void decodeFrom(PacketBuffer2 buf, boolean correct) {
		this.value = buf.readUnsignedShort();
	}

}
