package foo;

/**
 * Receives the packets a {@link SocketClient} received.
 */
public interface EventListener {

	void onEvent(PacketEvent event);
}
