/*
 * Maps integer indices to factories held in a Vector and creates codecs through them. register
 * grows the vector with null slots and replaces any factory already at that index. createProduct
 * logs an error and returns null for an index past the end or an empty slot. The static block
 * prepares a message prefix, a format template and the logger.
 */
package foo;

import java.util.Vector;

import org.apache.log4j.Logger;

public class FactoryRegistry
{
	public PacketCodec createProduct(int idx)
	{
		ProjectionFactory factory = idx < factories.size() ? factories.elementAt(idx) : null;
		
		if (factory == null)
		{
			logMissing(idx);
			return null;
		}
		
		return factory.create();
	}
	
	public void register(int idx, ProjectionFactory factory)
	{
		ensureCapacity(idx);
		factories.setElementAt(factory, idx);
	}
	
	private void ensureCapacity(int idx)
	{
		// For example, registering index 3 in an empty registry sets the size to 4 and leaves
		// slots 0 to 2 null.
		if (factories.size() <= idx)
			factories.setSize(idx + 1);
	}
	
	private void logMissing(int idx)
	{
		String msg = String.format(messages[1], idx);
		
		log.error(messages[0] + msg);
	}
	
	private Vector<ProjectionFactory> factories =
		new Vector<ProjectionFactory>();

	private static final String[] messages;
	protected static Logger log;
	
	// decode the two message parts
	static
	{
		String[] values = new String[2];
		
		String x = "";
		String y = "";
		int i = -1;
		int count = 0;
		
		// The loop runs twice: the first pass fills slot 0 from x, and the second fills slot 1
		// from y, then publishes the array and creates the logger.
		for (;;)
		{
			char[] array = x.toCharArray();
			
			for (int idx = 0; array.length > idx; idx++)
			{
				char c = array[idx];
				int key;
				
				switch (idx % 5)
				{
					case 0:
						key = 45;
						break;
					case 1:
						key = 90;
						break;
					case 2:
						key = 50;
						break;
					case 3:
						key = 59;
						break;
					default:
						key = 50;
						break;
				}
				
				array[idx] = (char) (key ^ c);
			}
			
			String val = new String(array).intern();
			values[count] = val;
			
			if (i == 0)
			{
				messages = values;
				
				log = Logger.getLogger(FactoryRegistry.class);
				
				break;
			}
			
			count = 1;
			i = 0;
			x = y;
		}
	}
}
