/*
 * Builds a 4-byte packet from a fixed short, 512, followed by the sequence number. decodeFrom
 * reads one short back into sequence.
 */
package foo;

/**
 * Message carrying a two-byte sequence number.
 *
 */
public class SequenceMessage extends PacketCodec {

	/**
	 * Only the low 16 bits survive createPacket.
	 */
	private int sequence;
	
	@Override
	public PacketBuffer2 createPacket() {
		PacketBuffer2 packet = new PacketBuffer2(4);
		packet.writeShort((short) 512);
		packet.writeShort((short) sequence);
		// Flipping sets the limit to 4 and the position to 0, so the packet reads from its start.
		packet.flip2();
		return packet;
	}

	@Override
	public void decodeFrom(PacketBuffer2 message, boolean checksumEnabled) {
		sequence = message.readShort();
	}

}
