/*
 * Returns a new ProjectionImplOne on each create call.
 */
package foo;

public class PrimaryFactory implements ProjectionFactory
{
	@Override
	public PacketCodec create()
	{
		return new ProjectionImplOne();
	}
}
