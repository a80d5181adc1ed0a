package foo;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * {@link PacketFactory} over a table of registered packet classes.
 */
public class DefaultPacketFactory implements PacketFactory {

	private static final Logger log = Logger.getLogger(DefaultPacketFactory.class);

	private final Map<Integer, Class<? extends Packet>> classes = new HashMap<Integer, Class<? extends Packet>>();
	private final Map<Integer, Class<? extends Packet>> byType = new HashMap<Integer, Class<? extends Packet>>();
	private boolean strict = true;

	private static int key(int type, int subtype) {
		return (type & 0xff) << 8 | (subtype & 0xff);
	}

	@Override
	public synchronized Packet create(int type, int subtype) {
		Class<? extends Packet> clazz = classes.get(key(type, subtype));
		if (clazz == null && !strict)
			clazz = byType.get(type & 0xff);
		if (clazz == null)
			return null;
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			log.error(clazz.getName(), e);
			return null;
		}
	}

	@Override
	public synchronized void register(int type, int subtype, Class<? extends Packet> clazz) {
		classes.put(key(type, subtype), clazz);
		if (!byType.containsKey(type & 0xff))
			byType.put(type & 0xff, clazz);
	}

	@Override
	public void register(Class<? extends Packet> clazz) {
		try {
			Packet sample = clazz.getDeclaredConstructor().newInstance();
			register(sample.getLength(), sample.getLimit(), clazz);
		} catch (ReflectiveOperationException e) {
			log.error(clazz.getName(), e);
		}
	}

	@Override
	public synchronized void setStrict(boolean strict) {
		this.strict = strict;
	}
}
