package foo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

public class PacketCodecTest {

	@BeforeClass
	public static void registerCodecs() {
		PacketCodec.registerAll();
		Packet.initFactory();
		Packet.getFactory().register(AbstractMessage.defaultTypeCode, 16, IntValueMessage.class);
	}

	private static PacketBuffer2 message(int id, int value) {
		PacketBuffer2 buf = new PacketBuffer2();
		buf.writeShort((short) id);
		buf.writeShort((short) value);
		buf.flip2();
		return buf;
	}

	private static byte[] bytes(FrameBuffer buf) {
		byte[] b = new byte[buf.getBuffer().remaining()];
		buf.getBuffer().duplicate().get(b);
		return b;
	}

	@Test
	public void codecDecodesAndEncodesItsMessage() {
		PacketBuffer2 in = message(512, 42);
		byte[] sent = bytes(in);

		PacketCodec codec = PacketCodec.readPacket(in);

		assertTrue(codec instanceof SequenceMessage);
		assertArrayEquals(sent, bytes(codec.createPacket()));
	}

	@Test
	public void unknownMessageIdIsRejected() {
		assertNull(PacketCodec.readPacket(message(300, 1)));
		assertNull(PacketCodec.readPacket(message(4000, 1)));
	}

	@Test
	public void packetRoundTripsAndUnknownTypeStaysRaw() {
		IntValueMessage request = new IntValueMessage();
		request.setIntValue(0x01020304);
		request.setSequenceNumber(5);

		Packet read = Packet.read(request.write());

		assertTrue(read instanceof IntValueMessage);
		assertEquals(0x01020304, ((IntValueMessage) read).intValue);
		assertEquals(5, read.getSequenceNumber());

		ByteArrayMessage unknown = new ByteArrayMessage((byte) 0, (byte) 9, (byte) 9);
		unknown.setData(new byte[] { 1, 2, 3 });
		Packet raw = Packet.read(unknown.write());
		assertTrue(raw instanceof ByteArrayMessage);
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((ByteArrayMessage) raw).getData());
	}

	@Test
	public void anAttributeRecordRoundTripsWithItsExtraField() {
		Packet.getFactory().register(Constants.defaultHandle, 16, AttributeRecord.class);
		AttributeRecord record = new AttributeRecord();
		record.setAddress(new byte[] { 127, 0, 0, 1, 4, 0 });
		record.setFlag(true);

		Packet read = Packet.read(record.write());

		assertTrue(read instanceof AttributeRecord);
		assertArrayEquals(bytes(record.write()), bytes(read.write()));
	}

	@Test
	public void aPacketWhoseTrailerFlagsFailIsRejected() {
		IntValueMessage request = new IntValueMessage();
		request.setIntValue(7);
		byte[] sent = bytes(request.write());
		sent[15] = 1; // the trailer's state byte: its low flags must be clear

		assertNull(Packet.read(new PacketBuffer(ByteBuffer.wrap(sent))));
	}

	@Test
	public void aNameSetAgainShorterKeepsItsHighBitAndReadsBackShorter() {
		Packet.getFactory().register(AbstractProjection.defaultOrder, 16, FixedQueue.class);
		FixedQueue name = new FixedQueue();
		name.setHighBit(false);
		name.setString("gallery");
		name.setString("hall");

		FixedQueue read = (FixedQueue) Packet.read(name.write());

		assertEquals("hall", read.asString());
		assertEquals((byte) 0x83, read.flags);
	}
}
