package foo;

/**
 * Buffer of one message of the codec layer: a two-byte packet id followed by
 * the data of the packet.
 *
 * @see PacketCodec
 */
public class PacketBuffer2 extends FrameBuffer {

	public PacketBuffer2() {
		super();
	}

	/**
	 * @param size initial capacity in bytes
	 */
	public PacketBuffer2(int size) {
		super(size);
	}

	/**
	 * @return the packet id at the front of the message
	 */
	public int readPacketId() {
		return readUnsignedShort();
	}
}
