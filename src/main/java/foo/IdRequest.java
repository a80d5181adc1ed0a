package foo;

/**
 * Asks for the name of an id; answered by a {@link NameMessage} with the same
 * request id.
 */
public class IdRequest extends AbstractProjection {

	private static int nextRequestId;

	private int requestId;
	private int id;

	public IdRequest() {
		super(48);
		synchronized (IdRequest.class) {
			requestId = ++nextRequestId;
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRequestId() {
		return requestId;
	}

	@Override
	public void readPayload(PacketBuffer in) {
		requestId = in.readInt();
		id = in.readInt();
	}

	@Override
	public void writePayload(PacketBuffer out) {
		out.writeInt(requestId);
		out.writeInt(id);
	}
}
