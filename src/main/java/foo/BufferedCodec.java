/*
 * Wraps a PacketBuffer as a payload. createPacket emits the short 0x302 followed by every byte of
 * the wrapped buffer from its start, and decodeFrom copies the remaining bytes of an incoming
 * packet into a fresh wrapped buffer. createPacket needs the buffer set first, by the one-argument
 * constructor or by decodeFrom.
 */
package foo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class BufferedCodec extends PacketCodec {
	private PacketBuffer buffer;

	public BufferedCodec() {
	}

	/**
	 * @param buffer the data to send
	 */
	public BufferedCodec(PacketBuffer buffer) {
		this.buffer = buffer;
	}

	public PacketBuffer getBuffer() {
		return buffer;
	}

	@Override
	public PacketBuffer2 createPacket() {
		boolean flag = StatusMessage.flag;
		PacketBuffer2 ret = new PacketBuffer2();
		ret.writeShort((short) 0x302);
		ByteBuffer codecBuf = buffer.getBuffer();
		((Buffer) codecBuf).rewind();
		byte[] bytes = new byte[codecBuf.remaining()];
		codecBuf.get(bytes);
		ret.writeBytes(bytes);
		ret.flip2();
		if (LifecycleComponent.toggled) {
			StatusMessage.flag = !flag;
		}

		return ret;
	}

	@Override
	public void decodeFrom(PacketBuffer2 packet, boolean flt) {
		ByteBuffer codecBuf = packet.getBuffer();
		byte[] bytes = new byte[codecBuf.remaining()];
		codecBuf.get(bytes);
		buffer = new PacketBuffer();
		buffer.writeBytes(bytes);
		buffer.flip2();
	}
}
