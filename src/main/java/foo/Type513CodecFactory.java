package foo;

public class Type513CodecFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new ValueMessageA();
	}
}
