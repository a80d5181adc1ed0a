package foo;

/**
 * Receives the frames a {@link MessageDispatcher} completes.
 */
public interface ResponseListener {

	void onResponse(WrappedResponse response);
}
