package foo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Sends codec messages as frames: '~' before and after the message, a '~' or
 * '}' inside it escaped as "}^" or "}]", as {@link ByteFrameParser} reads
 * them.
 */
public class FrameSender {

	private Context2 context;
	private SocketChannel channel;

	public void attach(Context2 context) {
		this.context = context;
	}

	public void attach(SocketChannel channel) {
		this.channel = channel;
	}

	/**
	 * Sends one message.
	 *
	 * @param message the message, flipped
	 * @throws IOException if there is no connection or writing fails
	 */
	public synchronized void send(PacketBuffer2 message) throws IOException {
		if (channel == null) {
			throw new IOException(String.valueOf(context));
		}
		ByteBuffer bytes = message.getBuffer().duplicate();
		FrameBuffer frame = new FrameBuffer(bytes.remaining() * 2 + 2);
		frame.writeByte((byte) '~');
		while (bytes.hasRemaining()) {
			byte b = bytes.get();
			if (b == (byte) '~') {
				frame.writeByte((byte) '}');
				frame.writeByte((byte) '^');
			} else if (b == (byte) '}') {
				frame.writeByte((byte) '}');
				frame.writeByte((byte) ']');
			} else {
				frame.writeByte(b);
			}
		}
		frame.writeByte((byte) '~');
		ByteBuffer out = frame.flip2().getBuffer();
		while (out.hasRemaining()) {
			channel.write(out);
		}
	}
}
