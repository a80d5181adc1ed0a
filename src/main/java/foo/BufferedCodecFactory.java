/*
 * Factory whose create call returns a new BufferedCodec each time.
 */
package foo;

public class BufferedCodecFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new BufferedCodec();
	}
}
