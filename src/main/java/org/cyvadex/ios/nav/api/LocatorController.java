/*
 * Wraps a PermissionChecker from the registry and starts or stops it either under a configured
 * default name or under a caller-given name that SettingsCache maps to a setting. activeNames
 * holds each name whose start succeeded; it is used to refuse a second start and to refuse a stop
 * of a name that was never started. Every start and stop checks and updates it under the list's
 * lock. doInitialize loads SettingsCache, reads the default name and must find the checker before
 * the other methods are used. doShutdown stops whatever remains, saves SettingsCache and drops the
 * checker.
 */
package org.cyvadex.ios.nav.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.api.KeyedEntity;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.api.control.LocatorControl;
import org.cyvadex.ios.nav.PermissionChecker;
import org.cyvadex.ios.nav.SettingsCache;

/**
 * Locator control that keeps track of the names of the services it has started.
 */
public class LocatorController extends KeyedEntity implements LocatorControl {
    /**
     * Fills the five texts at class load with a position-keyed XOR pass cycling over five key
     * values, storing one result per state until state 3 ends the loop.
     */
    private static final String[] strings=new String[5];static{String clearText="";int i=-1,j=0;
    outer:while(true){char[] encValue=clearText.toCharArray();int flag=encValue.length;
                 for(int pos=0;flag>pos;pos++){char ch=encValue[pos];int mod=pos%5;
                 encValue[pos]=(char)(ch^(mod!=0?(mod!=1?(mod!=2?(mod!=3?117:96):123):23):22));}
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
	 * Set in doInitialize and cleared in doShutdown; every control method calls it, so each one
	 * needs a prior successful initialization.
	 */
	private PermissionChecker engine;

	/**
	 * Name used when no name is specified.
	 */
	private String defaultName;

	/**
	 * Names of the services that have been started and not yet stopped.
	 */
    private List<String> activeNames = Collections.synchronizedList(new ArrayList<String>());

	public LocatorController() {
		super(strings[4], strings[3]);
	}

	@Override
	protected final boolean doInitialize() {
        SettingsCache.load();
        defaultName = Configuration2.getValue(strings[2], strings[1]);

        engine = (PermissionChecker) RegistryFacade.lookup(PermissionChecker.class);
		// When the checker is missing, the status text is set and the parent's initialization is
		// skipped; otherwise the parent decides the result.
		if (engine == null) {
			status = strings[0];
			return false;
		}

		return super.doInitialize();
	}


	@Override
	protected final void doShutdown() {
		boolean debug = NavigationApiService.debug;

		// The parent shuts down before the remaining services are stopped.
		super.doShutdown();

        synchronized (activeNames) {
            // Stop every service that is still running.
            if (debug) stop(activeNames.get(0));
            // Each round stops the first remaining name through stop(name), using the setting
            // mapped to that name, including for the default name. A successful stop removes the
            // name inside stop, and a failed one is removed here, so every round shrinks the list
            // and the loop ends. Example: with [a, b] and stop(a) failing, a is removed here, and
            // then stop(b) removes b.
            while (activeNames.size() > 0) {
                if (!stop(activeNames.get(0))) activeNames.remove(0);
            }
        }

        // SettingsCache is saved only after every name has been handled.
        SettingsCache.save();

		engine = null;

		// When the shared flag is set, the debug switch becomes the opposite of the value read at
		// entry.
		if (LifecycleComponent.toggled) NavigationApiService.debug = !debug;
	}

	/**
	 * @see org.cyvadex.ios.nav.api.control.LocatorControl#getStatus()
	 */
    @Override
    public final int getStatus() {
        // The status code and message come straight from the checker's limit and description.
        return engine.getLimit();
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.LocatorControl#getStatusMessage(int)
	 */
	@Override
	public final String getStatusMessage(int limit) {
		return engine.getDescription(limit);
	}

	/**
	 * @see org.cyvadex.ios.nav.api.control.LocatorControl#pause()
	 */
	@Override
	public final boolean pause() {
		// pause and resume without a name only query the checker's suspended or paused state; they
		// change nothing here and leave activeNames as it is.
		return engine.isSuspended();
	}

    /**
     * @see org.cyvadex.ios.nav.api.control.LocatorControl#pause(String)
     */
    @Override
    public final boolean pause(String name) {
        // A null name returns false before the settings lookup. Otherwise the answer is the
        // checker's canRead for the mapped setting (canWrite in resume), and activeNames is not
        // touched.
        if (name == null) return false;

        String setting = SettingsCache.getSetting(name);
        return engine.canRead(setting);
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.LocatorControl#resume()
	 */
	@Override
	public final boolean resume() {
		return engine.isPaused();
	}

    /**
     * @see org.cyvadex.ios.nav.api.control.LocatorControl#resume(String)
     */
    @Override
    public final boolean resume(String name) {
        if (name == null) return false;

        String setting = SettingsCache.getSetting(name);
        return engine.canWrite(setting);
    }

	/**
	 * @see org.cyvadex.ios.nav.api.control.LocatorControl#start()
	 */
	@Override
	public final boolean start() {
		synchronized (activeNames) {
            // A second start of the default name is refused without calling the checker, and the
            // name is recorded only when the checker reports success.
            if (activeNames.contains(defaultName)) return false;

            boolean doStart = engine.start();

            if (doStart) activeNames.add(defaultName);

            return doStart;
        }
	}

    /**
     * @see org.cyvadex.ios.nav.api.control.LocatorControl#start(String)
     */
	@Override
	public final boolean start(String name) {
		if (name == null) return false;

		// The setting is looked up before the lock is taken, so the cache lookup does not hold up
		// other starts and stops.
		String setting = SettingsCache.getSetting(name);

        synchronized (activeNames) {
            if (activeNames.contains(name)) return false;

            boolean doStart = engine.start(setting);

            if (doStart) activeNames.add(name);

            return doStart;
        }
	}

	/**
	 * @see org.cyvadex.ios.nav.api.control.LocatorControl#stop()
	 */
    @Override
    public final boolean stop() {
        synchronized (activeNames) {
            // Only a name recorded by a successful start can be stopped, and a failed stop leaves
            // the name recorded.
            if (!activeNames.contains(defaultName)) return false;

            boolean doStop = engine.stop();

            if (doStop) activeNames.remove(defaultName);

            return doStop;
        }
    }

    /**
     * @see org.cyvadex.ios.nav.api.control.LocatorControl#stop(String)
     */
	@Override
	public final boolean stop(String name) {
		if (name == null) return false;

		String setting = SettingsCache.getSetting(name);

        synchronized (activeNames) {
            // Same check-then-stop under the lock as stop(), but the checker receives the setting
            // mapped from the name.
            if (!activeNames.contains(name)) return false;

            boolean doStop = engine.stop(setting);

            if (doStop) activeNames.remove(name);

            return doStop;
        }
	}
}
