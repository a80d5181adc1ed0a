/*
 * Returns a new ProjectionImplThree on each create call.
 */
package foo;

public class TertiaryFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new ProjectionImplThree();
	}
}
