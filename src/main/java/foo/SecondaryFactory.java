/*
 * Returns a new ProjectionImplTwo on each create call.
 */
package foo;

public class SecondaryFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new ProjectionImplTwo();
	}
}
