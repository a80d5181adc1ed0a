/*
 * Payload type that passes 16 to its encoded-string superclass and reads and writes through it
 * unchanged.
 */
package foo;

public class FixedQueue extends AbstractEncodedString {
	public FixedQueue() {
		super(16);
	}

	@Override
	public void readPayload(PacketBuffer buffer) {
		super.readPayload(buffer);
	}

	@Override
	public void writePayload(PacketBuffer buffer) {
		super.writePayload(buffer);
	}
}
