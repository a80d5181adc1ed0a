/*
 * Keeps a map from numeric id to that id's own unbounded LinkedBlockingQueue of Records. Producers
 * post to one id or to every existing queue, while a consumer blocks on its id until a record
 * arrives. The map is guarded by a ReentrantLock held only for lookups, insertion and snapshots;
 * the queues are thread-safe themselves, so offers and takes run outside the lock. createQueue
 * must be called for an id before enqueue or dequeue can use it.
 */
package org.cyvadex.ios.nav;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Keeps one message queue per id.
 */
final class MessageRouter extends LifecycleComponent {
	private final Map<Long, Queue<Record>> queues = new HashMap<Long, Queue<Record>>();
	private final Lock lock = new ReentrantLock();
	private static final Logger log = Logger
		.getLogger(MessageRouter.class);
	private static final String[] strings;
	static {
		// decodes the string table
		char[][] in = { "".toCharArray(), "".toCharArray() };
		final char[] key = { 77, 41, 34, 76, 111 };
		String[] out = new String[in.length];
		for (int n = 0; n < in.length; n++) {
			for (int idx = in[n].length; idx-- > 0;) {
				in[n][idx] ^= key[idx % 5];
			}
			out[n] = new String(in[n]).intern();
		}
		strings = out;
	}

	public MessageRouter() {
		log.debug(strings[1]);
	}

	/**
	 * Copies the current queues into an array under the lock so broadcast can iterate without
	 * holding it; a queue created after the copy misses that broadcast.
	 */
	private Queue<Record>[] snapshotQueues() {
		lock.lock();
		@SuppressWarnings("unchecked") final Queue<Record>[] result = queues
			.values().toArray(new LinkedBlockingQueue[0]);
		lock.unlock();
		return result;
	}

	/**
	 * Calling this for an id that already exists keeps the old queue and its pending records.
	 */
	public void createQueue(final long id) {
		lock.lock();
		if (!queues.containsKey(id)) {
			queues.put(id, new LinkedBlockingQueue<Record>());
		}
		lock.unlock();
	}

	public boolean enqueue(final long id, final Record message) {
		final Queue<Record> queue = this.getQueue(id);

		// Returns false for an unknown id or a null message; otherwise the result is that of offer
		// on the unbounded queue.
		return queue != null && message != null && queue.offer(message);
	}

	public boolean broadcast(Record message) {
		boolean flag = NavigationService3.preferCachedTime;
		Queue<Record>[] snapshot = snapshotQueues();
		int size = snapshot.length;
		boolean fine = true;
		int idx = 0;
		if (flag) {
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		} else if (idx >= size) {
			// With no queues there is nothing to deliver, and success is reported.
			return fine;
		}

		// once an offer fails, the remaining queues are skipped
		do {
			fine = fine && snapshot[idx].offer(message);
		} while (++idx < size);

		return fine;
	}

	public Queue<Record> getQueue(final long id) {
		boolean flag = NavigationService3.preferCachedTime;
		lock.lock();
		final Queue<Record> result = queues.containsKey(id) ? queues.get(id)
			: null;
		lock.unlock();

		if (LifecycleComponent.toggled) {
			NavigationService3.preferCachedTime = !flag;
		}

		return result;
	}

	public Record dequeue(final long id) {
		final Queue<Record> queue = this.getQueue(id);

		if (queue != null) {
			try {
				// Blocks until a record is available; the cast holds because createQueue only ever
				// stores LinkedBlockingQueue instances.
				return ((LinkedBlockingQueue<Record>) queue).take();
			} catch (final InterruptedException e) {
				// After an interrupt the method falls through and returns null, the same result as
				// for an unknown id.
				log.debug(strings[0]);
			}
		}

		return null;
	}

}
