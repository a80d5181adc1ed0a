package foo;

/**
 * The connection a frame parser works for.
 */
public interface Context2 {
}
