package foo;

public interface ProjectionFactory
{
	public PacketCodec create();
}
