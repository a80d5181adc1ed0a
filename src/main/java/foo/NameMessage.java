package foo;

/**
 * Reply to an {@link IdRequest}: the name of an id, whether it may be cached,
 * and a status (0 for success).
 */
public class NameMessage extends AbstractProjection {

	private int requestId;
	private byte status;
	private boolean cacheable;
	private String nameValue = "";

	public NameMessage() {
		super(64);
	}

	public int getRequestId() {
		return requestId;
	}

	public byte getStatus() {
		return status;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public String getNameValue() {
		return nameValue;
	}

	@Override
	public void readPayload(PacketBuffer in) {
		requestId = in.readInt();
		status = in.readByte();
		cacheable = in.readByte() != 0;
		byte[] bytes = new byte[in.readUnsignedShort()];
		in.readBytes(bytes);
		nameValue = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}

	@Override
	public void writePayload(PacketBuffer out) {
		byte[] bytes = nameValue.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		out.writeInt(requestId);
		out.writeByte(status);
		out.writeByte((byte) (cacheable ? 1 : 0));
		out.writeUnsignedShort(bytes.length);
		out.writeBytes(bytes);
	}
}
