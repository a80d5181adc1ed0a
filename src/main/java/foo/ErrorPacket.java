package foo;

public class ErrorPacket implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new ValueMessageB();
	}
}
