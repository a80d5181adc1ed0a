package foo;

/**
 * Thrown when a point cannot be projected or a projection is set up wrongly.
 */
public class ProjectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProjectionException() {
		super();
	}

	public ProjectionException(String message) {
		super(message);
	}
}
