package foo;

/**
 * Codes of the session records.
 */
public final class Constants {

	/** Packet type of the session records. */
	public static final int RECORD_CODE = 3;

	/** Capacity byte of a session request. */
	public static final int RECORD_SIZE = 16;

	/** Handle of the session records. */
	public static final int defaultHandle = RECORD_CODE;

	private Constants() {
	}
}
