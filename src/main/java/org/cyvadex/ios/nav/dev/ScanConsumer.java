/*
 * As a Runnable, serves an AsyncDispatcher by sharing its pending queue, its lock and its
 * queue-changed signal. The stopped flag, set through setStopped, ends the loop.
 */
package org.cyvadex.ios.nav.dev;

import java.util.concurrent.TimeUnit;
import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.common.dev.NavigationConfiguration;

/**
 * Takes scan requests from the dispatcher's queue, runs each scan and waits
 * for the dispatcher's signal before taking the next one.
 */
@SuppressWarnings("unchecked")
public final class ScanConsumer implements Runnable {
	private static final String[] STRINGS;

	// Strings are kept XOR-masked and unmasked when the class loads.
	static {
		String[] strings = {"", "", "", "", "", "", "", ""};
		int[] key = {85, 90, 113, 45, 35};
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	private boolean stopped;
	final AsyncDispatcher dispatcher;
	
	public ScanConsumer(AsyncDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	@SuppressWarnings("ConstantConditions")
	public void run() {
		boolean legacy_mode = DeviceManager.legacyMode;
		while(true) {
			// Checked before polling, so a stopped consumer takes no further request; outside
			// legacy mode, run simply returns.
			if (stopped) {
				AsyncDispatcher.getLog().debug(STRINGS[2]);
				if (!legacy_mode)
					return;
				continue;
			}

			ScanRequest request;
			try {
				AsyncDispatcher.getLog().debug(STRINGS[6]);
				// The five-second timeout lets an idle consumer recheck the stopped flag roughly
				// that often.
				request = (ScanRequest) AsyncDispatcher.getPending(dispatcher).poll(5L, TimeUnit.SECONDS);
			}
			catch (InterruptedException ex) {
				AsyncDispatcher.getLog().trace(STRINGS[1]);
				// An interrupt is treated like a timeout, meaning no request.
				request = null;
			}
			
			try {
				AsyncDispatcher.getLock(dispatcher).lock();

				// The flag is checked again under the lock, since it may have been set while poll
				// was waiting.
				if (stopped) {
					AsyncDispatcher.getLog().debug(STRINGS[5]);
					// leaves the loop with the lock held; it is released below
					break;
				}

				if (request == null)
					AsyncDispatcher.getLog().debug(STRINGS[4]);
			}
			catch (Throwable ex) {
				// Releases the lock before rethrowing, because no later unlock would run on this
				// path.
				AsyncDispatcher.getLock(dispatcher).unlock();
				throw ex;
			}

			if (request == null) {
				// Without a request there is nothing to scan, so the lock is released and the loop
				// starts over.
				AsyncDispatcher.getLock(dispatcher).unlock();
				if (!legacy_mode)
					continue;
			}
	
			try {
				DriverInterface<? extends NavigationConfiguration> source = request.getSource();
				long timestamp = request.getTimestamp();
	
				AsyncDispatcher.getLog().debug(STRINGS[3] + source.getClass().getSimpleName());
				source.scan(timestamp);
	
				AsyncDispatcher.getLog().debug(STRINGS[7]);
				// The lock stays held through the scan and the wait, and the next request is taken
				// only after the dispatcher signals.
				AsyncDispatcher.getQueueChanged(dispatcher).await();
	
				AsyncDispatcher.getLog().debug(STRINGS[0]);
			} catch (InterruptedException ex) {
				AsyncDispatcher.getLog().trace(STRINGS[1]);
			}
			finally {
				// Releases the lock after each scan, whether the wait ended normally or by
				// interrupt.
				AsyncDispatcher.getLock(dispatcher).unlock();
			}
		}
		// Reached only through the break above, which left the loop while holding the lock.
		AsyncDispatcher.getLock(dispatcher).unlock();
	}

	/**
	 * Package-level setter for stopped; run reads the flag at the top of the loop and again under
	 * the lock.
	 */
	static void setStopped(ScanConsumer consumer, boolean stopped) {
		consumer.stopped = stopped;
	}
}
