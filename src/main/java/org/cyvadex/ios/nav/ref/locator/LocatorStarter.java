package org.cyvadex.ios.nav.ref.locator;

/**
 * thread which starts the locator owned by a configuration poller.
 */
public class LocatorStarter extends Thread {


    public LocatorStarter(final ConfigWatcher configWatcher) {
        locator = configWatcher;
    }

    @Override
    public void run() {
        if(ConfigWatcher.getOwner(locator).isReady()) {
            ConfigWatcher.getOwner(locator).running = true;
            ConfigWatcher.getOwner(locator).setState((short) 1);
            ConfigWatcher.getOwner(locator).isPaused();
            ConfigWatcher.getOwner(locator).setTimeout(0L);
        }
    }

    /**
     * instance of the configuration poller with which this starter is associated.
     */
    final ConfigWatcher locator;
}
