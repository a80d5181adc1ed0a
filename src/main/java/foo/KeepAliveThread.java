package foo;

/**
 * Takes the messages a {@link MessageRouter} queued and hands each to the
 * {@link SocketClient} it serves.
 */
public class KeepAliveThread extends Thread {

	private final MessageQueue queue;
	private Object source;
	private SocketClient client;

	public KeepAliveThread(MessageQueue queue) {
		super(KeepAliveThread.class.getName());
		this.queue = queue;
		setDaemon(true);
	}

	/** @param source the sender named in the envelopes */
	public void attach(Object source) {
		this.source = source;
	}

	/** @param client the client that gets the messages */
	public void attach(SocketClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			PacketBuffer2 message;
			synchronized (queue) {
				try {
					while (!queue.hasPending()) {
						queue.wait();
					}
				} catch (InterruptedException e) {
					return;
				}
				message = queue.take();
			}
			try {
				client.visit(new MessageEnvelope(source, client, message));
			} catch (RuntimeException e) {
				SocketClient.getLog().error(e.getMessage(), e);
			}
		}
	}
}
