package foo;

/**
 * An event of a {@link SocketClient}.
 */
public class MessageEvent {

	private final SocketClient source;
	private final int type;
	private final Packet packet;

	/**
	 * @param source the client
	 * @param type 1 state, 2 reset, 3 closed, 4 packet received
	 * @param packet the packet, or <code>null</code>
	 */
	public MessageEvent(SocketClient source, int type, Packet packet) {
		this.source = source;
		this.type = type;
		this.packet = packet;
	}

	public int getType() {
		return type;
	}

	public Packet getPacket() {
		return packet;
	}
}
