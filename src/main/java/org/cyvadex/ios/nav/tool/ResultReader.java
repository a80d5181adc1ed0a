/*
 * Runs a polling loop on its own thread. It takes records from the owner's session, deserializes
 * each string value into a SerializableRecord and hands it to the service's onMeasurement. stop()
 * ends the loop after the current pass.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.nav.SerializableRecord;

/**
 * The Class ResultReader.
 */
public class ResultReader implements Runnable {
    
    /** The running. */
    private boolean running;
    
    /**
     * Instantiates a new result reader.
     *
     * @param owner the owner
     */
    public ResultReader(final NavigationService owner) {
	owner_ = owner;
    }    
    
    /**
     * Stop.
     */
    public void stop() {
	running = true;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
    	// Polls without waiting, so null records and the flipped flag simply start the next pass.
    	while (!running) {
    		final Record record = NavigationService.getSession(owner_).getRecord();
    		if (record == null) {
    			continue;
    		}
    		final Object value = record.getValue();
    		if (NavigationService.flipped) {
    			continue;
    		}
    		if (value != null) {
    			// A failed cast, parse or handler call is logged, and the loop moves on to the
    			// next record.
    			try {
    				final SerializableRecord rec = SerializableRecord.deserialize((String)value);
    				NavigationService.getService(owner_).onMeasurement(rec);
    			} catch (final Exception e) {
    				NavigationService.getLogger().error(e.toString());
    			}
    		}
    	}
      }

	/**
	 * The owner_.
	 */
	final NavigationService owner_;
}
