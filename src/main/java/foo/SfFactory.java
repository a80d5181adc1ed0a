/*
 * A ProjectionFactory whose create returns a new ProjectorB on each call.
 */
package foo;

public class SfFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new ProjectorB();
	}

}
