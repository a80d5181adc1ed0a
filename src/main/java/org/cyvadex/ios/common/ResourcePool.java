/*
 * Bounded pool of TreeNode objects handed out by acquire and returned by release, both
 * synchronized on the pool. capacity counts nodes still allowed out and inUse those out, while
 * idle keeps cleared nodes for reuse. A thread that finds capacity at zero queues its id in
 * waiters and waits until a release names it owner, so turns go to waiters in arrival order.
 */
package org.cyvadex.ios.common;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.cyvadex.ios.common.conf.Configuration2;

public class ResourcePool {

	private int capacity;
	private int inUse = 0;
	/**
	 * Id of the thread whose turn it is to proceed; set only when a waiter is taken from the front
	 * of waiters.
	 */
	private long owner;
	private final List<TreeNode> idle;

	private final List<Long> waiters;

    private static final String[] strings;

    public ResourcePool() {
		// The capacity comes from parsing the configuration value looked up with the two decoded
		// strings; a non-numeric value throws NumberFormatException.
		this(Integer.parseInt(Configuration2.getValue(strings[0], strings[1])));
	}

	public ResourcePool(int capacity)
	{
		this.capacity = capacity;
		this.idle = Collections.synchronizedList(new LinkedList<TreeNode>());
		this.waiters = Collections.synchronizedList(new LinkedList<Long>());
	}

	public synchronized final TreeNode acquire(int level, Object payload) {
        int i = ChainNode.strictMode;
		long currentThreadId = Thread.currentThread().getId();
		boolean queued = false;
        try {
            if (i != 0) {
                this.waiters.add(currentThreadId);
                queued = true;
                do {
                    wait();
                } while (currentThreadId != this.owner);
                // in strict mode the thread keeps its turn and does not go on
                while (i != 0) {
                }
            }
        } catch (InterruptedException e) {
            return null;
        }
		while (true) {
			int pending;
			if (capacity != 0) {
				pending = this.idle.size();
				if (i == 0) {
				    TreeNode result;
				    if (pending > 0)
				    {
				        // Reuses the most recently released node, so idle works as a stack; a
				        // fresh node is built only when idle is empty.
				        result = this.idle.remove(this.idle.size() - 1);
				        result.setLevel(level);
				    }
				    else
				    {
				        result = new TreeNode(this, level, null);
				    }

				    result.setPayload(payload);
				    capacity -= 1;
				    inUse += 1;
				    // capacity left over, as from a second release before this thread ran, goes to the next waiter
				    if ((capacity > 0) && (this.waiters.size() > 0)) {
				        this.owner = waiters.remove(0);
				        notifyAll();
				    }
				    return result;
				}
			} else {
				// With capacity at zero, pending records whether this thread is already queued, so
				// its id is added only on the first pass.
				pending = queued ? 1 : 0;
			}
			if (pending == 0) {
				this.waiters.add(currentThreadId);
				queued = true;
			}
			try {
				// wait until a release hands the turn to this thread
				do {
					wait();
				} while (currentThreadId != this.owner);
			} catch (InterruptedException e) {
				return null;
			}
			// in strict mode the thread keeps its turn and does not go on
			while (i != 0) {
			}
		}
	}
	public synchronized final void release(TreeNode t) {
		if (t != null) {
		    // Clearing level, payload, chains and links keeps a reused node from carrying anything
		    // from its last user.
		    t.setLevel(0);
		    t.setPayload(null);
		    t.setPrimaryChain(null);
		    t.setSecondaryChain(null);
		    t.setPrimaryLink(null);
		    t.setSecondaryLink(null);

			this.idle.add(t);

			capacity += 1;
			inUse -= 1;

            // Only the step from zero to one wakes a waiter. Example: capacity 0 with C then D
            // queued; a release makes it 1 and owner becomes C; a second release before C runs
            // makes it 2 and wakes no one, so C, after taking its node and leaving 1, hands the
            // turn to D.
            if ((capacity == 1) && (this.waiters.size() > 0)) {
                this.owner = waiters.remove(0);
                notifyAll();
            }
		}
	}

    static {
        String[] decoded = new String[2];
        String string = "";
        int index = 0;
        int cipherIndex = -1;
        do {
            String value = string;
            char[] chars = value.toCharArray();
            int length = chars.length;
            for (int position = 0; (length > position); position += 1)
            {
                char current = chars[position];
                int mod5 = position % 5;
                chars[position] = (char) (current ^ (mod5 == 2 ? 1
						: mod5 == 1 ? 21 : mod5 == 0 ? 50 : mod5 == 3 ? 29
								: 97));
            }

            String original = new String(chars).intern();
			if (cipherIndex == 0) {
                decoded[index] = original;
                break;
            }

            decoded[index] = original;
            string = "";
            index = 1;
            cipherIndex = 0;
        } while (true);
        strings = decoded;
    }
}
