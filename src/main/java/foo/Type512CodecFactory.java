package foo;

public class Type512CodecFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new SequenceMessage();
	}
}
