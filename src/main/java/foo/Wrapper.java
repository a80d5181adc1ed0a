package foo;

import java.io.Serializable;

/**
 * What a frame parser hands to its handlers: the parser, the connection
 * context and the frame.
 */
public class Wrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final transient Object source;
	protected final transient Context2 context;
	/** The raw frame. */
	protected transient FrameBuffer payload;
	/** The decoded frame. */
	protected transient FrameBuffer inner;

	public Wrapper(Object source, Context2 context) {
		this.source = source;
		this.context = context;
	}

	public FrameBuffer getPayload() {
		return payload;
	}

	void setPayload(FrameBuffer payload) {
		this.payload = payload;
	}

	void setResponse(Response2 response) {
		this.inner = response;
	}

	public Response2 getResponse() {
		return (Response2) inner;
	}
}
