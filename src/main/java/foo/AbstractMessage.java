package foo;

/**
 * Base of the packets of type {@link PacketTypes#MESSAGE}; the subclasses
 * read and write their payload in {@link #readFrom(PacketBuffer)} and
 * {@link #writeTo(PacketBuffer)}.
 */
public abstract class AbstractMessage extends Packet {

	public static int checkFlag;

	public static final int defaultTypeCode = PacketTypes.MESSAGE;

	protected static final int group = defaultTypeCode;

	protected AbstractMessage(int type, int subtype) {
		super(type, subtype);
	}

	public abstract void readFrom(PacketBuffer in);

	public abstract void writeTo(PacketBuffer out);

	@Override
	public void readPayload(PacketBuffer in) {
		readFrom(in);
	}

	@Override
	public void writePayload(PacketBuffer out) {
		writeTo(out);
	}
}
