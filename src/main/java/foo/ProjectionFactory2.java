/*
 * Factory whose create method returns a new PacketCodecImpl on every call.
 */
package foo;

public class ProjectionFactory2 implements ProjectionFactory 
{
	@Override
	public PacketCodec create()
	{
		return new PacketCodecImpl();
	}
}
