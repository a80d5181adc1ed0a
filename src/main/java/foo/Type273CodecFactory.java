package foo;

public class Type273CodecFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new IntValueMessage2();
	}
}
