/*
 * A ProjectionFactory whose create returns a new ProjectorA on each call.
 */
package foo;

public class RfFactory implements ProjectionFactory {
	@Override
	public PacketCodec create() {
		return new ProjectorA();
	}

}
