package foo;

/**
 * Packet types (the length byte of a {@link Packet}).
 */
public final class PacketTypes {

	/** Requests and replies of {@link AbstractMessage}. */
	public static final int MESSAGE = 1;

	/** Name requests and replies of {@link AbstractProjection}. */
	public static final int PROJECTION = 2;

	private PacketTypes() {
	}
}
