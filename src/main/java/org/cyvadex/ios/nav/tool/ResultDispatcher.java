package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.nav.SerializableRecord;

/**
 * The Class ResultDispatcher.
 */
public class ResultDispatcher implements Runnable {
    
    /** The running. */
    private boolean running;
    
    /** The result. */
    private SerializableRecord result;
    
    /**
     * Instantiates a new result dispatcher.
     *
     * @param owner the owner
     */
    public ResultDispatcher(final NavigationService owner) {
	owner_ = owner;
    }    
    
    /**
     * Stop.
     */
    public void stop() {
	running = true;
    }

    /**
     * Sets the result.
     *
     * @param result the new result
     */
    public synchronized void setResult(final SerializableRecord result) {
	this.result = result;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
	while (!running) {
	    synchronized (this) {
		try {
		    wait();
		} catch (final InterruptedException e) {
		    NavigationService.getLogger().error(e.toString());
		}
		if (result != null) {
		    NavigationService.getEngine(owner_).search(result, NavigationService.getSession(owner_));
		}
	    }
	}
    }

	/**
	 * The owner_.
	 */
	final NavigationService owner_;
}
