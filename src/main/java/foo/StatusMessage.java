package foo;

/**
 * Switch of the status codecs.
 */
public final class StatusMessage {

	public static boolean flag;

	private StatusMessage() {
	}
}
