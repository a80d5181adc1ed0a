package foo;

/**
 * Base of the session records: flags, a kind, an address and two limits,
 * read and written by {@link #readFields(PacketBuffer)} and
 * {@link #writeFields(PacketBuffer)}.
 */
public abstract class RecordBase extends Packet {

	public static int counter;

	protected byte headerFlags;
	private byte kind;
	private byte[] address = new byte[0];
	private int recordLimit;
	private int recordMask;

	/**
	 * @param type packet type
	 * @param subtype packet subtype
	 */
	protected RecordBase(int type, int subtype) {
		super(type, subtype);
	}

	/**
	 * @param type packet type
	 * @param capacity capacity byte of the packet
	 * @param subtype packet subtype
	 */
	protected RecordBase(int type, int capacity, byte subtype) {
		super((byte) capacity, (byte) type, subtype);
	}

	public void setAddress(byte[] address) {
		this.address = address;
	}

	public byte[] getBytes() {
		return address;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setLimit(int limit) {
		this.recordLimit = limit;
	}

	public void setMask(int mask) {
		this.recordMask = mask;
	}

	public void readFields(PacketBuffer buffer) {
		headerFlags = buffer.readByte();
		kind = buffer.readByte();
		address = new byte[buffer.readUnsignedByte()];
		buffer.readBytes(address);
		recordLimit = buffer.readInt();
		recordMask = buffer.readInt();
	}

	public void writeFields(PacketBuffer buffer) {
		buffer.writeByte(headerFlags);
		buffer.writeByte(kind);
		buffer.writeUnsignedByte(address.length);
		buffer.writeBytes(address);
		buffer.writeInt(recordLimit);
		buffer.writeInt(recordMask);
	}

	@Override
	public void readPayload(PacketBuffer in) {
		readFields(in);
	}

	@Override
	public void writePayload(PacketBuffer out) {
		writeFields(out);
	}
}
