package foo;

/**
 * Makes the packet that belongs to a packet type and subtype.
 *
 * @see Packet#read(PacketBuffer)
 */
public interface PacketFactory {

	/**
	 * @return a new packet of the registered class, or <code>null</code> if
	 *         the type is not known
	 */
	Packet create(int type, int subtype);

	/**
	 * Registers the class of a packet type and subtype.
	 */
	void register(int type, int subtype, Class<? extends Packet> clazz);

	/**
	 * Registers a class under the type and subtype its instances carry.
	 */
	void register(Class<? extends Packet> clazz);

	/**
	 * In strict mode only an exact type and subtype is known; otherwise a
	 * known type with an unknown subtype gets the class of that type.
	 */
	void setStrict(boolean strict);
}
