/*
 * Exposes start and stop control over a NavService2 that doInitialize looks up in the registry,
 * and tracks in started2 whether this object has started it. Start and stop both use the detector
 * field, so initialization has to succeed before they are called. doShutdown stops the service if
 * it is still marked as started and then drops the reference. Status, pause and resume return
 * fixed answers without ever reaching the service.
 */
package org.cyvadex.ios.nav.api;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.api.KeyedEntity;
import org.cyvadex.ios.nav.api.control.ActivityDetectionControl;
import org.cyvadex.ios.nav.NavService2;

/**
 * Activity detection channel that starts and stops the activity detection of the registered service.
 */
public class ActivityDetector extends KeyedEntity implements ActivityDetectionControl {
    /**
     * Builds the five texts at class load. Each pass XORs the current text with a key chosen by
     * character position modulo 5, interns the result and stores it at index j. It then advances
     * the state i and index j, until state 3 stores the last entry and leaves the loop.
     */
    private static final String[] strings=new String[5];static{String clearText="";int i=-1,j=0;
    outer:while(true){char[] encValue=clearText.toCharArray();int flag=encValue.length;
                 for(int pos=0;flag>pos;pos++){char ch=encValue[pos];int mod=pos%5;
                 encValue[pos]=(char)(ch^(mod!=0?(mod!=1?(mod!=2?(mod!=3?29:124):70):13):53));}
                 String text=new String(encValue).intern();
                 switch (i){
                 case -1:
                        strings[j]=text;
                        clearText="";
                        i=0;
                        j=1;
                        break;
                case 0:
                    strings[j]=text;
                    clearText="";
                    i=1;
                    j=2;
                    break;
                case 1:
                    strings[j]=text;
                    clearText="";
                    i=2;
                    j=3;
                    break;
                case 2:
                    strings[j]=text;
                    clearText="";
                    i=3;
                    j=4;
                    break;
                case 3:
                    strings[j]=text;
                    break outer;}}}
	/**
	 * The logger is named after the control interface, not after this class.
	 */
	private static final Logger log = Logger.getLogger(ActivityDetectionControl.class);

    /**
     * The service that performs the activity detection.
     */
	private NavService2 detector;

	/**
	 * True only between a successful detector.start() and the next stop; it keeps the service from
	 * being started or stopped twice through this object.
	 */
	private boolean started2;

	public ActivityDetector() {
		// The parent receives two of the texts built above, index 4 and then index 3.
		super(strings[4], strings[3]);
	}

	@Override
	protected final boolean doInitialize() {
		// Parent initialization runs first, and the registry lookup is done only when it succeeds.
		boolean doInitialize = super.doInitialize();

		if (doInitialize) {
			detector = (NavService2) RegistryFacade.lookup(NavService2.class);

			// A missing service is logged and turns the result to false.
			if (detector == null) {
				log.error(strings[0]);
				doInitialize = false;
			}
		}

		return doInitialize;
	}

	@Override
	protected final void doShutdown() {
		// The service is stopped only if this object started it, and the flag is cleared so that a
		// later stop reports false.
		if (started2) {
			detector.stop();
			started2 = false;
		}

		// After this, start and stop need a fresh initialization, because both use the detector.
		detector = null;
		super.doShutdown();
	}

	/**
	 * @see org.cyvadex.ios.nav.api.control.ActivityDetectionControl#getStatus()
	 */
    @Override
    public final int getStatus() {
        // Fixed answer; getStatus, getStatusMessage, pause and resume never consult the service.
        return 0;
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.ActivityDetectionControl#getStatusMessage(int)
	 */
    @Override
    public final String getStatusMessage(int code) {
        return null;
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.ActivityDetectionControl#pause()
	 */
    @Override
    public final boolean pause() {
        return false;
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.ActivityDetectionControl#resume()
	 */
    @Override
    public final boolean resume() {
        return false;
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.ActivityDetectionControl#start()
	 */
	@Override
	public final boolean start() {
		boolean doStart = false;

		// The flag takes the service's own result, so a failed start leaves started2 false and a
		// retry calls the service again. A call made while already started only logs and returns
		// false.
		if (!started2) started2 = doStart = detector.start();
		else log.info(strings[1]);

		return doStart;
	}

	/**
	 * @see org.cyvadex.ios.nav.api.control.ActivityDetectionControl#stop()
	 */
	@Override
	public final boolean stop() {
		boolean doStop = false;

		// Returns true only when this object had started the service and has now stopped it;
		// otherwise it logs and returns false.
		if (started2) {
			detector.stop();
			started2 = false;
			doStop = true;
		} else log.info(strings[2]);

		return doStop;
	}
}
