/*
 * Connects incoming measurement records to two background tasks that run on their own threads.
 * doInitialize looks up a NavComponent and a NavigationSession in the registry, then builds the
 * path-search engine, a ResultReader and a ResultDispatcher. doActivate starts each task on a
 * thread named after the session id, and doDeactivate stops and interrupts both. onMeasurement
 * hands each record to the dispatcher and wakes it. The static accessors let the helper tasks
 * reach the engine, session and component of the service they were built with. doInitialize must
 * succeed before doActivate, because activation uses the tasks and the session it sets up.
 */
package org.cyvadex.ios.nav.tool;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.AbstractPathSearch;
import org.cyvadex.ios.nav.DefaultPathSearch;
import org.cyvadex.ios.nav.NavComponent;
import org.cyvadex.ios.nav.NavService;
import org.cyvadex.ios.nav.NavigationSession;
import org.cyvadex.ios.nav.SerializableRecord;

public class NavigationService extends ManagedComponent implements NavService {

    public static boolean flipped;
    private static final String[] STRINGS;
    private static final Logger logger;

    private ResultDispatcher consumerTask;
    private Thread consumerThread;
    private NavigationSession nameSource;
    private ResultReader workerTask;
    private AbstractPathSearch engine;
    private NavComponent service;
    private Thread workerThread;

    // Strings are stored XOR-obfuscated and decoded once at class load.
    static {
        String[] encoded = { "", "", "" };
        char[] key = { 113, 52, 33, 103, 7 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
        logger = Logger.getLogger(NavigationService.class);
    }

    static Logger getLogger() {
        return logger;
    }

    static AbstractPathSearch getEngine(NavigationService navigationService) {
        return navigationService.engine;
    }

    static NavigationSession getSession(NavigationService navigationService) {
        return navigationService.nameSource;
    }

    static NavComponent getService(NavigationService navigationService) {
        return navigationService.service;
    }

    @Override
    public void onMeasurement(SerializableRecord currMeasurement) {
        boolean wasFlipped = flipped;
        consumerTask.setResult(currMeasurement);
        // Wake up the dispatcher thread waiting for new records.
        synchronized (consumerTask) {
            // notify is only legal while holding consumerTask's monitor, which is why it sits
            // inside the synchronized block. The record is stored before this point, so a woken
            // dispatcher can already read it.
            consumerTask.notify();
        }
        if (LifecycleComponent.toggled) {
            flipped = !wasFlipped;
        }
    }

    @Override
    protected boolean doInitialize() {
        service = (NavComponent) RegistryFacade.lookup(NavComponent.class);
        nameSource = (NavigationSession) RegistryFacade.lookup(NavigationSession.class);
        // Both registry lookups must succeed. If either is missing, initialization fails before
        // any task or engine is created, so activation must not follow.
        if (service == null || nameSource == null) {
            logger.error(STRINGS[0]);
            return false;
        }
        engine = new DefaultPathSearch();
        workerTask = new ResultReader(this);
        consumerTask = new ResultDispatcher(this);
        return true;
    }

    @Override
    protected void doShutdown() {
    }

    @Override
    protected boolean doActivate() {
        boolean wasFlipped = flipped;
        super.doActivate();
        // Each thread name joins a fixed prefix with the session id. The worker thread is started
        // before the dispatcher thread.
        workerThread = new Thread(workerTask, STRINGS[2] + nameSource.getId());
        workerThread.start();
        consumerThread = new Thread(consumerTask, STRINGS[1] + nameSource.getId());
        consumerThread.start();
        if (wasFlipped)
            LifecycleComponent.toggled ^= true;
        return true;
    }

    @Override
    protected void doDeactivate() {
        // Each task's stop is called before its thread is interrupted. The interrupt wakes a
        // thread blocked in wait or sleep with an InterruptedException, so it does not sit until
        // the next record arrives.
        workerTask.stop();
        workerThread.interrupt();
        consumerTask.stop();
        consumerThread.interrupt();
        super.doDeactivate();
    }
}
