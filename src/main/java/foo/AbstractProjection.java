/*
 * Base class for projection packets; it fixes the packet order at PacketTypes.PROJECTION and
 * forwards each subclass's subtype.
 */
package foo;

public abstract class AbstractProjection extends Packet {
	public static boolean enabled = false;

    public final static int defaultOrder = PacketTypes.PROJECTION;
    
    public AbstractProjection(int subtype) {
        super(defaultOrder, subtype);
    }
    
}
