/*
 * Background thread that repeatedly asks its NavDataSource owner for the latest data, forwards
 * each new object to a DataListener, then sleeps for the rest of the interval. It runs until
 * requestStop sets the stop flag or the thread is interrupted.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.nav.data.Data;

/**
 *  Polls the owner for data at a fixed interval and pushes new data to the sink. <br />
 */
class DataPollerThread extends Thread
{

    private static final String POLL_ERROR = "";
    private static final String INTERRUPTED = "";

    private boolean stopped;
    private final long intervalMillis;
    private final DataListener sink;
    private Data lastData;

    final NavDataSource owner;
	
	DataPollerThread(final NavDataSource owner, final DataListener sink, final long intervalMillis )
	{
	    this.owner = owner;
		this.sink = sink;
		this.intervalMillis = intervalMillis;
	}
	
	static void requestStop(final DataPollerThread dataPoller,final boolean set)
    {
	    dataPoller.setStopped(set);
    }
	
	private void setStopped(final boolean set)
	{
		stopped = set;
	}
	
	@Override
	public void run()
	{
		while(!stopped)
		{
			final long startTime = System.currentTimeMillis();
			try
			{
				final Data data =  owner.getLatestData();
				// Compared by identity, so a poll returning the same instance as last time is
				// skipped, while an equal but distinct object is pushed again.
				if (data != null && data != lastData)
				{
				    // Delivery holds the owner's monitor, so it cannot overlap other code that
				    // synchronizes on the owner.
				    synchronized( owner )
				    {
				        sink.onData(data);
				    }
					// Updated only after onData returns, so data whose delivery threw is offered
					// again on the next cycle.
					lastData = data;
				}
			}
			catch (final Exception e)
			{
				NavDataSource.getLogger().error(POLL_ERROR + e.toString());
			}
			
			try
			{
				final long processingTime = System.currentTimeMillis() - startTime;
	            // Subtracts the work time from the interval and clamps at zero: with a 1000 ms
	            // interval, 300 ms of work sleeps 700 ms and 1200 ms of work sleeps 0.
	            Thread.sleep(Math.max(0, intervalMillis - processingTime));
			}
			catch (final InterruptedException e)
			{
				// An interrupt ends the loop after the warning is logged.
				this.stopped = true;
				NavDataSource.getLogger().warn(INTERRUPTED + e.toString());
			}
		}
	}

}
