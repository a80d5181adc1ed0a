package foo;

import java.nio.charset.StandardCharsets;

/**
 * Session request: the address the client registers with. Packet id 256, then
 * the length of the address as a short and its bytes; answered by a
 * {@link ProjectionImplOne}.
 */
public class ProjectionImplTwo extends PacketCodec {

	private String address;

	public ProjectionImplTwo() {
		this("");
	}

	public ProjectionImplTwo(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public PacketBuffer2 createPacket() {
		byte[] bytes = address.getBytes(StandardCharsets.UTF_8);
		PacketBuffer2 buf = new PacketBuffer2(4 + bytes.length);
		buf.writeShort((short) 256);
		buf.writeShort((short) bytes.length);
		buf.writeBytes(bytes);
		buf.flip2();
		return buf;
	}

	@Override
	public void decodeFrom(PacketBuffer2 buf, boolean includeHeader) {
		byte[] bytes = new byte[buf.readUnsignedShort()];
		buf.readBytes(bytes);
		address = new String(bytes, StandardCharsets.UTF_8);
	}
}
