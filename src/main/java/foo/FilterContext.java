package foo;

/**
 * What a {@link MessageFilter} is given: the client and the packet bytes.
 */
public class FilterContext {

	private final Object source;
	private final SocketClient client;
	private final PacketBuffer buffer;

	public FilterContext(Object source, SocketClient client, PacketBuffer buffer) {
		this.source = source;
		this.client = client;
		this.buffer = buffer;
	}

	public PacketBuffer getBuffer() {
		return buffer;
	}
}
