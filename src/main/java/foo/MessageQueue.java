/*
 * Passes PacketBuffer2 messages between threads in first-in, first-out order, with every access
 * synchronized on the queue object. put appends a message and wakes all threads waiting on this
 * monitor; take removes the oldest message without waiting.
 */
package foo;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class MessageQueue {
	private final Logger logger = Logger.getLogger(getClass());

	private LinkedList<PacketBuffer2> queue = new LinkedList<PacketBuffer2>();

	public synchronized PacketBuffer2 take() {
		// On an empty queue, LinkedList.remove(0) throws IndexOutOfBoundsException; hasPending
		// takes the lock separately, so checking and then taking are not one atomic step.
		return queue.remove(0);
	}

	public synchronized void put(PacketBuffer2 message) {
		queue.add(message);
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder(messages[1]).append(hashCode()).toString());
		}
		// Wakes every thread waiting on this object's monitor.
		notifyAll();
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder(messages[0]).append(hashCode()).toString());
		}
	}

	public boolean hasPending() {
		synchronized (this) {
			return queue.size() > 0;
		}
	}

	// Decodes the trace messages
	static {
		String decoded[];
		String value = "";
		String bootstrapfunction = "";
		
		decoded = new String[]{"", value};
		for (int x = 0, len = decoded.length; x < len; x++) {
			bootstrapfunction = "";
			char[] chars2 = bootstrapfunction.toCharArray();
			for (int i = 0, len2 = chars2.length; i < len2; i++) {
				char b = chars2[i];
				switch (i % 5) {
					 case 0:
						chars2[i] = (char)(b ^ 60);
					    break;
					 case 1:
						chars2[i] = (char)(b ^ 28);
					    break;
					 case 2:
						chars2[i] = (char)(b ^ 112);
					    break;
					 case 3:
						chars2[i] = (char)(b ^ 12);
					    break;
					 default:
						chars2[i] = (char)(b ^ 88);
					    break;
			    }
			}
			value = new String(chars2).intern();
			decoded[x] = value;
		}
		messages = decoded;
	}
	
	private static final String[] messages;
}
