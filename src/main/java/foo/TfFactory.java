/*
 * A ProjectionFactory whose create returns a new ProjectorC on each call.
 */
package foo;

public class TfFactory implements ProjectionFactory
{

	@Override
	public PacketCodec create()
	{
		return new ProjectorC();
	}

}
