package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.common.Stamp;

/**
 * Delivers a record to the queues of the sessions its children name. A record for a session
 * whose queue does not exist yet is kept until the session's slot is created.
 */
final class EntryDispatcher {

	private final MessageRouter router;
	private final Map<Long, List<Record>> pending = new HashMap<Long, List<Record>>();

	EntryDispatcher(MessageRouter router) {
		this.router = router;
	}

	boolean initialize() {
		return router != null;
	}

	/** Queues the record for each session it names; false if a queue refused it. */
	synchronized boolean dispatchEntries(Record record) {
		boolean delivered = true;
		for (Stamp child : record.getChildren()) {
			long id = child.getId();
			if (router.getQueue(id) != null) {
				delivered &= router.enqueue(id, record);
			} else {
				List<Record> waiting = pending.get(id);
				if (waiting == null) {
					waiting = new ArrayList<Record>();
					pending.put(id, waiting);
				}
				waiting.add(record);
			}
		}
		return delivered;
	}

	/** Delivers the records kept for a session whose slot has just been created. */
	synchronized void onTick(long slot) {
		List<Record> waiting = pending.remove(slot);
		if (waiting != null) {
			for (Record record : waiting) {
				router.enqueue(slot, record);
			}
		}
	}

	synchronized void shutdown() {
		pending.clear();
	}
}
