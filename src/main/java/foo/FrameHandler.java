package foo;

/**
 * Receives the frames a {@link ByteFrameParser} completes.
 */
public interface FrameHandler {

	void handleFrame(Wrapper frame);
}
