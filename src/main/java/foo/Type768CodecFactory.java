/*
 * Factory whose create call returns a new Type768Codec each time.
 */
package foo;

public class Type768CodecFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new Type768Codec();
	}
}
