/*
 * Splits a byte stream into frames delimited by '~', with '}' escapes. Raw bytes are kept in a
 * FrameBuffer, while unescaped bytes go to handleByte. process drives a five-state machine. At
 * each frame boundary, flushFrame passes the buffered bytes, wrapped in the Wrapper built by
 * attach, to each FrameHandler in list order, then starts a fresh buffer. attach has to run before
 * the first boundary, because flushFrame reads channel.
 */
package foo;

import java.nio.Buffer;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.StartupFlags;

public abstract class ByteFrameParser implements FrameListener
{
	public static int instanceCount = 0;
	
	private final Logger logger = Logger.getLogger(getClass());
	
	private ArrayList<FrameHandler> handlers = new ArrayList<FrameHandler>();
	private FrameBuffer frameBuffer = null;
	private Wrapper channel = null;
	/**
	 * 0 waits for the opening '~', 1 follows it, 2 is inside a frame, 3 follows '}', and 4 follows
	 * a closing '~'.
	 */
	private int state = 0;

	public ByteFrameParser()
	{
		// The counter advances only while StartupFlags.toggled is set.
		int count = instanceCount;
		if (StartupFlags.toggled) {
			count++;
			instanceCount = count;
		}
	}

	public void attach(Context2 ctx)
	{
		channel = new Wrapper(this, ctx); 
	}
	
	public void writeBytes(byte[] bytes)
	{
		int count = instanceCount;
		int i = 0;
		if (count != 0 || i < bytes.length) {
			do {
				process(bytes[i]);
			} while (++i < bytes.length);
		}
	}

	public abstract void handleByte(byte b);
	public abstract void onFrameStart();
	public abstract void onFrameEnd();
	
	/**
	 * Feeds one byte to the frame state machine: '~' delimits frames and '}'
	 * escapes the following byte ('^' for '~', ']' for '}').
	 */
	public void process(byte b)
	{
		int count = instanceCount;
		if (frameBuffer == null) {
			frameBuffer = new FrameBuffer();
		}
		// Every byte is stored raw, including delimiters and escapes; handleByte sees only the
		// decoded form.
		frameBuffer.writeByte(b);
		// With instanceCount at zero, each state handles one byte and returns; otherwise control
		// falls through into the following cases.
		switch (state) { 
		case 0:
			if (b == (byte) '~') {
				state = 1;
				if (count == 0) {
					return;
				}
			}
			if (count == 0) {
				return;
			}
		case 1:
			switch (b) {
			case (byte) '~':
				// Steps the position back over the '~' just written so the flushed data leaves it
				// out; the same '~' is then written again as the first byte of the fresh buffer.
				int before = frameBuffer.getBuffer().position();
				((Buffer) frameBuffer.getBuffer()).position(before - 1);
				flush();
				frameBuffer.writeByte(b);
				state = 2;
				if (count == 0) {
					return;
				}
			case (byte) '}':
				state = 3;
				if (count == 0) {
					return;
				}
			}
			handleByte(b);
			state = 2;
			if (count == 0) {
				return;
			}
		case 2:
			switch (b) {
			case (byte) '~':
				flushFrame();
				onFrameEnd();
				onFrameStart();
				state = 4;
				if (count == 0) {
					return;
				}
			case (byte) '}':
				state = 3;
				if (count == 0) {
					return;
				}
			}
			handleByte(b);
			if (count == 0) {
				return;
			}
		case 3:
			switch (b) {
			case (byte) '^':
				handleByte((byte) '~');
				state = 2;
				if (count == 0) {
					return;
				}
			case (byte) ']':
				handleByte((byte) '}');
				state = 2;
				if (count == 0) {
					return;
				}
			}
			// Any byte other than '^' or ']' after '}' ends the frame and returns the parser to
			// waiting for an opening '~'.
			flush();
			state = 0;
			if (count == 0) {
				return;
			}
		case 4:
			if (b == (byte) '~') {
				state = 2;
				if (count == 0) {
					return;
				}
			}
			// A byte other than '~' after a closing '~' returns to state 0, so the next frame
			// needs a new opening '~'.
			state = 0;
		}
	}
	public void flush() {
		flushFrame();
		frameBuffer.clear2();
	}
	private void flushFrame()
	{
		int count = instanceCount;
		// The result of flip2 becomes the payload that each handler reads through channel.
		channel.setPayload(frameBuffer.flip2());
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder(messages[1]).append(channel.getPayload()).toString());
		}
		int i = 0;
		if (count != 0) {
			handlers.get(i).handleFrame(channel);
			i++;
		}
		while (true) {
			Object target;
			if (i >= handlers.size()) {
				target = logger;
				if (count == 0) {
					if (logger.isTraceEnabled()) {
						logger.trace(messages[0]);
					}
					// The next frame's bytes go into a new buffer rather than the one just handed
					// to the handlers.
					frameBuffer = new FrameBuffer();
					return;
				}
			} else {
				target = handlers.get(i);
			}
			((FrameHandler) target).handleFrame(channel);
			i++;
		}
	}

	// Decodes the trace messages
	static {
		String decoded[];
		String value = "";
		String bootstrapfunction = "";
		
		decoded = new String[]{"", value};
		for (int x = 0, len = decoded.length; x < len; x++) {
			bootstrapfunction = "";
			char[] chars2 = bootstrapfunction.toCharArray();
			for (int i = 0, len2 = chars2.length; i < len2; i++) {
				char b = chars2[i];
				switch (i % 5) {
					 case 0:
						chars2[i] = (char)(b ^ 16);
					    break;
					 case 1:
						chars2[i] = (char)(b ^ 48);
					    break;
					 case 2:
						chars2[i] = (char)(b ^ 87);
					    break;
					 case 3:
						chars2[i] = (char)(b ^ 25);
					    break;
					 default:
						chars2[i] = (char)(b ^ 77);
					    break;
			    }
			}
			value = new String(chars2).intern();
			decoded[x] = value;
		}
		messages = decoded;
	}
	
	private static final String[] messages;
}
