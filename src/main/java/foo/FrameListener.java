package foo;

/**
 * Marker of the frame parsers.
 */
public interface FrameListener {
}
