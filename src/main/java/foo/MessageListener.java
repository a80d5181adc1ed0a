package foo;

/**
 * Receives the events of a {@link SocketClient}: a packet came in, the
 * connection was reset or closed.
 */
public interface MessageListener {

	void handleEvent(MessageEvent event);
}
