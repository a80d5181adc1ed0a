package foo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Wrapper class around ByteBuffer that adds readUnsignedByte, readUnsignedShort and 
 * other handy methods.
 *
 */
public class FrameBuffer {
	
	public static boolean debugFlag = false;
	private ByteBuffer buffer;

	/**
	 * Create a frame buffer with a default capacity of 32 bytes.
	 */
	public FrameBuffer() {
		buffer = ByteBuffer.allocateDirect(32);
	}
	
	/**
	 * Create a frame buffer with the given capacity.
	 * @param size of the frame (in bytes) to create.
	 */
	public FrameBuffer(int size) {
		buffer = ByteBuffer.allocateDirect(size);
	}
	
	/**
	 * Create a frame buffer from the given ByteBuffer.
	 * This method does no copying but shares the content of
	 * the original buffer.
	 * @param bb ByteBuffer from which a new one is created.
	 */
	public FrameBuffer(ByteBuffer bb) {
		this.buffer = bb.duplicate();
	}
	
	private void ensureCapacity(int size) {
		if ( (buffer.position() + size) > buffer.capacity()) {
			((Buffer) buffer).flip();
			buffer = ByteBuffer.allocateDirect(buffer.capacity() + size).put(buffer);
		}
	}

	public int readUnsignedByte() {
		return buffer.get() & 0xff;
	}

	public void writeByte(byte b) {
		this.ensureCapacity(1);
		buffer.put(b);
	}
	
	public void writeUnsignedByte(int unsignedByte) {
		this.ensureCapacity(1);
		buffer.put((byte) (unsignedByte & 0xff));
	}

	public void writeShort(short h) {
		this.ensureCapacity(2);
		buffer.putShort(h);
	}

	public void readBytes(byte[] bytes) {
		buffer.get(bytes);
	}

	public int readUnsignedShort() {
		return buffer.getShort() & 0xffff;
	}

	public void writeUnsignedShort(int unsignedShort) {
		this.ensureCapacity(2);
		buffer.putShort((short) (unsignedShort & 0xffff));
	}

	public void writeBytes(byte[] bytes) {
		this.ensureCapacity(bytes.length);
		buffer.put(bytes);
	}

	public int readInt() {
		return buffer.getInt();
	}
	
	public void writeInt(int i) {
		this.ensureCapacity(4);
		buffer.putInt(i);
	}

	public byte readByte() {
		return buffer.get();
	}

	public short readShort() {
		return buffer.getShort();
	}


	/**
	 * @return the buffer
	 */
	public ByteBuffer getBuffer() {
		return buffer;
	}

	
	public FrameBuffer flip2() {
		((Buffer) buffer).flip();
		return this;
	}

	public FrameBuffer rewind2() {
		((Buffer) buffer).rewind();
		return this;
	}

	public FrameBuffer clear2() {
		((Buffer) buffer).clear();
		return this;
	}
	public int remaining() {
		return buffer.remaining();
	}

	public int position() {
		return buffer.position();
	}

	/**
	 * Create a string representation of the current FrameBuffer without
	 * affecting its position.
	 */
	public String toString() {
		boolean debugFlag = FrameBuffer.debugFlag;
		StringBuffer sb = new StringBuffer();
		ByteBuffer dup = buffer.duplicate();
		if (debugFlag || dup.hasRemaining()) {
			do {
				byte b = dup.get();
				sb.append(" " + HexUtil.toHex(b));
			} while (debugFlag || dup.hasRemaining());
		}
		return sb.toString();
	}
	
}
