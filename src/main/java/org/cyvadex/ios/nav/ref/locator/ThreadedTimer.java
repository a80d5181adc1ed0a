/*
 * Base for timers that block the calling thread on a worker thread and let other code interrupt
 * that wait. waitFor starts a fresh SleepThread and joins it. halt and stop interrupt the most
 * recent worker and join it, ending a pending wait. setModels stores the two contexts that
 * subclasses read.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;

public abstract class ThreadedTimer {
    protected ServiceContext motionModel;
    protected LocationContext locationContext;
    /**
     * Holds only the most recently started worker. Each waitFor replaces it.
     */
    private SleepThread worker;
    public static int suppressFlag;
    private final static String[] keys = { decode( "" ), decode( "" ), decode( "" ) };
    private final static Logger logger = Logger.getLogger( ThreadedTimer.class );

    /** the thread name and log prefixes are stored XOR-masked */
    private static String decode( String text ) {
        final char[] chars = text.toCharArray();
        for ( int n = 0; n < chars.length; ++n ) {
            final int slot = n % 5;
            chars[ n ] = (char) ( chars[ n ] ^ ( slot == 0 ? 101 : slot == 1 ? 61 : slot == 2 ? 91 : slot == 3 ? 6 : 30 ) );
        }
        return new String( chars ).intern();
    }

    /**
     * Default answers that subclasses can override: always ready, never busy.
     */
    public boolean isReady() {
        return true;
    }

    public boolean isBusy() {
        return false;
    }

    public void halt() {
        try {
            if ( worker != null ) {
                // The worker is interrupted and then joined, so halt returns only after that
                // thread has ended.
                worker.interrupt();
                worker.join();
            }
        } catch ( InterruptedException error ) {
            ThreadedTimer.getLogger().debug( error.getStackTrace() );
        }
    }

    public void waitFor( long channelId ) {
        // A negative value is clamped to 0 before reaching the thread.
        worker = new SleepThread( Math.max( 0, channelId ) );
        worker.setName( keys[ 0 ] );
        ThreadedTimer.getLogger().trace( keys[ 2 ] + channelId );
        worker.start();
        try {
            // The caller blocks here until the worker finishes or is interrupted by halt or stop.
            worker.join();
            if ( ThreadedTimer.getLogger().isTraceEnabled() )
                ThreadedTimer.getLogger().trace( keys[ 1 ] + channelId );
        } catch ( InterruptedException error ) {
            if ( ThreadedTimer.getLogger().isTraceEnabled() )
                ThreadedTimer.getLogger().trace( error.toString() );
        }
    }

    public void setModels( ServiceContext motionModel, LocationContext locationContext ) {
        this.motionModel = motionModel;
        this.locationContext = locationContext;
    }

    public void stop() {
        if ( worker != null ) {
            worker.interrupt();
            try {
                // Like halt, but an interruption during the join is printed to standard error
                // instead of logged.
                worker.join();
            } catch ( InterruptedException error ) {
                error.printStackTrace();
            }
        }
    }

    static Logger getLogger() {
        return logger;
    }
}
