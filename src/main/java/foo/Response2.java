package foo;

/**
 * Buffer of one received frame, taken from an {@link ObjectPool}. Flipping it
 * completes the frame: {@link #data} then holds its bytes.
 */
public class Response2 extends FrameBuffer {

	public static int debugMode;

	/** The bytes of the completed frame. */
	public byte[] data;

	@Override
	public FrameBuffer flip2() {
		super.flip2();
		data = new byte[getBuffer().remaining()];
		getBuffer().duplicate().get(data);
		return this;
	}

	@Override
	public FrameBuffer clear2() {
		data = null;
		return super.clear2();
	}

	/**
	 * @return whether the frame is complete and holds bytes
	 */
	public boolean isSuccess() {
		return data != null && data.length > 0;
	}
}
