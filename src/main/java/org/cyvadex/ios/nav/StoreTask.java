package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.AbstractServer;
import org.cyvadex.ios.common.ConnectionThread;

/**
 * Receives the records other hosts send over a socket and hands each one to the message
 * router, which queues it for the local sessions.
 */
final class StoreTask extends AbstractServer {

	private static final Logger log = Logger.getLogger(StoreTask.class);

	private final NavigationService3 owner;
	private final MessageRouter store;

	StoreTask(NavigationService3 owner, MessageRouter store) {
		super(null, 0);
		this.owner = owner;
		this.store = store;
	}

	static Logger getLog() {
		return log;
	}

	static MessageRouter getStore(StoreTask task) {
		return task.store;
	}

	@Override
	protected ConnectionThread createHandler() {
		return new ObjectStreamReader(this);
	}
}
