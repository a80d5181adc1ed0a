/*
 * Hands scan requests for drivers to one background worker thread. Callers add requests with
 * enqueue to an unbounded queue. start2 builds the lock, its condition and a ScanConsumer given
 * this instance, then starts that consumer on a new thread; static accessors expose the queue,
 * lock and condition to other classes in the package. notifyWaiters wakes every thread waiting on
 * the condition, and stop marks the consumer stopped, interrupts the worker and empties the queue.
 */
package org.cyvadex.ios.nav.dev;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.common.dev.NavigationConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class AsyncDispatcher {
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    private static final Logger LOG = Logger.getLogger(AsyncDispatcher.class);
    /**
     * Created by start2 together with queueChanged, so both are null before the first start2, and
     * stop or notifyWaiters called earlier throws NullPointerException.
     */
    private ReentrantLock lock;
    private ScanConsumer loop;
    /**
     * Unbounded LinkedBlockingQueue built in the constructor, so enqueue works even before start2
     * and add never fails for lack of capacity.
     */
    private BlockingQueue<ScanRequest> pending;
    private Condition queueChanged;
    private Thread workerThread;

    public AsyncDispatcher() {
        this.pending = new LinkedBlockingQueue<>();
    }

    /**
     * Package-level static accessors give other classes in the package the queue, lock and
     * condition of a given dispatcher.
     */
    static BlockingQueue getPending(AsyncDispatcher dispatcher) {
        return dispatcher.pending;
    }

    static ReentrantLock getLock(AsyncDispatcher dispatcher) {
        return dispatcher.lock;
    }

    static Condition getQueueChanged(AsyncDispatcher dispatcher) {
        return dispatcher.queueChanged;
    }

    static Logger getLog() {
        return LOG;
    }

    public final void start2() {
        boolean flag = DeviceManager.controlFlag;
        LOG.debug(STRINGS[3]);
        this.lock = new ReentrantLock();
        this.queueChanged = this.lock.newCondition();
        // Any request enqueued before start2, or left over from an earlier run, is discarded here.
        this.pending.clear();
        this.loop = new ScanConsumer(this);
        this.workerThread = new Thread(this.loop, STRINGS[2]);
        this.workerThread.start();
        LOG.debug(STRINGS[1]);
        if (LifecycleComponent.stateFlag) {
            DeviceManager.controlFlag = !flag;
        }
    }

    public final void enqueue(DriverInterface<? extends NavigationConfiguration> driver, long time) {
        LOG.debug(STRINGS[0] + driver.getClass().getSimpleName());
        ScanRequest scanRequest = new ScanRequest(this, driver, time, null);
        // enqueue does not touch the lock or the condition; waking waiters is left to
        // notifyWaiters.
        this.pending.add(scanRequest);
    }

    public final void stop() {
        LOG.debug(STRINGS[4]);
        this.lock.lock();
        ScanConsumer scanConsumer = this.loop;
        if (scanConsumer != null) {
            // The stop flag is set before the interrupt, and both happen while the lock is held.
            ScanConsumer.setStopped(scanConsumer, true);
        }
        Thread thread = this.workerThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.lock.unlock();
        // Cleared after the lock is released; requests still queued are dropped rather than handed
        // to the worker.
        this.pending.clear();
        LOG.debug(STRINGS[5]);
    }

    public final void notifyWaiters(DriverInterface<? extends NavigationConfiguration> driver, long time) {
        LOG.debug(STRINGS[6] + driver.getClass().getSimpleName());
        this.lock.lock();
        // Condition.signalAll requires the calling thread to hold the associated lock, hence the
        // lock and unlock around it.
        this.queueChanged.signalAll();
        this.lock.unlock();
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, and XOR with the same key undoes itself.
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
