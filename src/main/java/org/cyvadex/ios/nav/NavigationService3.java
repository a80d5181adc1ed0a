/*
 * Runs the navigation service as a single lazily created component that owns a MessageRouter, a
 * StoreTask and an EntryDispatcher, the last two built on the router. updateTimestamp turns a
 * lifecycle task into a slot, opens a router queue for it and ticks the dispatcher; lookupPosition
 * later dequeues from the router with the slot computed the same way. The lifecycle hooks hand
 * initialization, start, stop and shutdown on to the owned parts.
 */
package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.ManagedComponent;

public final class NavigationService3 extends ManagedComponent {
    private final MessageRouter locationStore;
    private final StoreTask sensorManager;
    private final EntryDispatcher activityTracker;
    private static NavigationService3 instance;
    /**
     * When set, even a NavigationSession resolves to its uptime instead of its id.
     */
    public static boolean preferCachedTime;
    private static final String[] messages;
    private static final Logger log75;

    static {
        String stringParts = "";
        int partCount = -1;
        int end = 0;

        String[] parts = new String[5];
        // Decodes the XOR-obfuscated log messages one after another
        decode:
        do {
            char[] fragment = stringParts.toCharArray();
            int m = fragment.length;
            for (int xor = 0; m > xor; ++xor) {
                int curChar = (xor % 5);
                fragment[xor] = (char) (fragment[xor] ^ (curChar == 0 ? 70 : (curChar == 1 ? 11 : (curChar == 2 ? 91 : (curChar == 3 ? 9 : 52)))));
            }

            String part = new String(fragment).intern();
            switch (partCount) {
                case 0:
                    parts[end++] = part;
                    stringParts = "";
                    partCount = 1;
                    break;
                case 1:
                    parts[end++] = part;
                    partCount = 2;
                    stringParts = "";
                    break;
                case 2:
                    parts[end] = part;
                    stringParts = "";
                    end = 4;
                    partCount = 3;
                    break;
                case 3:
                    parts[end] = part;
                    messages = parts;
                    log75 = Logger.getLogger(NavigationService3.class);
                    break decode;
                default:
                    parts[end] = part;
                    stringParts = "";
                    end = 1;
                    partCount = 0;
            }
        } while (true);
    }

    /**
     * The router is built first because both other parts take it as an argument.
     */
    private NavigationService3() {
        log75.debug(messages[0]);
        locationStore = new MessageRouter();
        sensorManager = new StoreTask(this, locationStore);
        activityTracker = new EntryDispatcher(locationStore);
        instance = this;
    }

    public static NavigationService3 getInstance() {
        // Creates the instance on the first call; the constructor also sets the field itself.
        if (instance == null) {
            instance = new NavigationService3();
        }

        return instance;
    }

    /**
     * A NavigationSession gives its id unless preferCachedTime is set; every other task, or a
     * session when that flag is set, gives getUptime().
     */
    private long resolveTimestamp(Lifecycle task) {
        long timestamp;
        if (task instanceof NavigationSession) {
            timestamp = ((NavigationSession) task).getId();
            if (!preferCachedTime) {
                return timestamp;
            }
        }
        timestamp = task.getUptime();
        return timestamp;
    }

    /**
     * Only the record is passed on; data is ignored.
     */
    public boolean isActivityAllowed(Record activityMessage, Object data) {
        return activityTracker.dispatchEntries(activityMessage);
    }

    /**
     * Always returns true; the queue is created before the dispatcher is ticked with the same
     * slot.
     */
    public boolean updateTimestamp(Lifecycle currentTask) {
        long targetSlot = this.resolveTimestamp(currentTask);
        this.locationStore.createQueue(targetSlot);
        this.activityTracker.onTick(targetSlot);
        return true;
    }

    public Record lookupPosition(Lifecycle task) {
        // Uses the same slot rule as updateTimestamp so it reads the queue that call created.
        return this.locationStore.dequeue(resolveTimestamp(task));
    }

    @Override
    protected boolean doInitialize() {
        // Short-circuits: if the router is not active, neither the sensor nor the tracker is
        // initialized.
        return locationStore.isActive() && sensorManager.initialize() && activityTracker.initialize();
    }

    @Override
    protected void doShutdown() {
        log75.debug(messages[1]);
        // The router is halted before the other two parts shut down.
        locationStore.halt();
        sensorManager.shutdown();
        activityTracker.shutdown();
        log75.debug(messages[2]);
    }

    @Override
    protected boolean doActivate() {
        // Activation starts only the StoreTask; the router and dispatcher are not started here.
        return sensorManager.start();
    }

    @Override
    protected void doDeactivate() {
        log75.debug(messages[3]);
        sensorManager.stop();
        log75.debug(messages[4]);
    }
}
