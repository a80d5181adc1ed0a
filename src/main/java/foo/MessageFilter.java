package foo;

/**
 * Looks at a packet a {@link SocketClient} sends or receives.
 */
public interface MessageFilter {

	void filter(FilterContext context);
}
