package foo;

import java.nio.BufferUnderflowException;

import org.apache.log4j.Logger;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class PacketCodec
{
	private static FactoryRegistry registry;
	public static int traceFlag;
	private static final String lookupString;

	/** Default Logger */
	private static final Logger logger = Logger.getLogger(PacketCodec.class);

	/**
	 * Read the contents of a packet.
	 * 
	 * @param bb
	 *            The bytes to parse into a packet.
	 * @return Parsed Packet, or null if the packet code could not be read
	 */
	public static PacketCodec readPacket(PacketBuffer2 bb)
	{
		bb.rewind2();
		int packetId = 0;
		try
		{
			packetId = bb.readPacketId();
		}
		catch (BufferUnderflowException ex)
		{
			logger.error(lookupString + bb);
			return null;
		}
		PacketCodec packetCodec = registry.createProduct(packetId);
		if (packetCodec != null)
		{
			packetCodec.decodeFrom(bb, true);
		}
		return packetCodec;
	}

	/**
	 * Registers all known codec factories with the integer codes that
	 * identify their packets.
	 */
	public static void registerAll()
	{
		int traceFlag = PacketCodec.traceFlag;
		registry = new FactoryRegistry();
		registry.register(256, new SecondaryFactory());
		registry.register(272, new ProjectionFactory2());
		registry.register(512, new Type512CodecFactory());
		registry.register(528, new SfFactory());
		registry.register(257, new PrimaryFactory());
		registry.register(273, new Type273CodecFactory());
		registry.register(513, new Type513CodecFactory());
		registry.register(529, new ErrorPacket());
		registry.register(770, new BufferedCodecFactory());
		registry.register(768, new Type768CodecFactory());
		registry.register(769, new RfFactory());
		registry.register(1026, new TertiaryFactory());
		if (traceFlag != 0) {
			LifecycleComponent.toggled = LifecycleComponent.toggled == false ? true : false;
		}
	}

	/**
	 * @return Factory for creating packets based on packet codes.
	 */
	public static FactoryRegistry getRegistry()
	{
		return registry;
	}

	/**
	 * Decode the packet data from the buffer.
	 * 
	 * @param bb
	 * @param includeHeader
	 */
	public abstract void decodeFrom(PacketBuffer2 bb, boolean includeHeader);

	/**
	 * Create the packet to be filled in from the decoded data.
	 */
	public abstract PacketBuffer2 createPacket();

	static
	{
		char[] s_ = "".toCharArray();
		for (int i = 0; i < s_.length; i = i+1) {
			s_[i] ^= (new int[]{63,91,8,32,9})[i % 5];
		}
		lookupString = new String(s_).intern();
	}
}
