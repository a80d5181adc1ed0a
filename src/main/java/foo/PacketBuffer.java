/*
 * FrameBuffer whose duplicate2 and rewind2 return PacketBuffer; duplicate2 shares the content but
 * keeps its own position and limit.
 */
package foo;

import java.nio.ByteBuffer;

public class PacketBuffer extends FrameBuffer {
	public PacketBuffer() {
	}

	public PacketBuffer(ByteBuffer wrapped) {
		super(wrapped);
	}

	public PacketBuffer duplicate2() {
		return new PacketBuffer(this.getBuffer().duplicate());
	}

	@Override
	public PacketBuffer rewind2() {
		return (PacketBuffer) super.rewind2();
	}
}
