package foo;

/**
 * A packet a {@link SocketClient} received.
 */
public class PacketEvent {

	private final Object source;
	private final SocketClient client;
	private final Packet packet;

	public PacketEvent(Object source, SocketClient client, Packet packet) {
		this.source = source;
		this.client = client;
		this.packet = packet;
	}

	public Packet getPacket() {
		return packet;
	}
}
