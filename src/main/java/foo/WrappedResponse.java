package foo;

/**
 * Wrapper that returns a Response2 from the wrapped object.
 * 
 *
 */
public class WrappedResponse extends Wrapper {

	private static final long serialVersionUID = 1L;
	
	/**
	 * @param inner object that is wrapped.
	 * @param context passed on to the wrapper.
	 */
	public WrappedResponse(Object inner, Context2 context) {
		super(inner, context);
	}

	/**
	 * Rewinds the wrapped object and returns it as a Response2.
	 */
	@Override
	public Response2 getResponse() {
		this.inner.rewind2();
		return (Response2) this.inner;
	}
	

}
