package org.cyvadex.ios.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ResourcePoolTest {

	@Test(timeout = 10000)
	public void twoReleasesServeTwoWaitingThreads() throws Exception {
		ResourcePool pool = new ResourcePool(2);
		TreeNode first = pool.acquire(0, "a");
		TreeNode second = pool.acquire(0, "b");
		List<TreeNode> served = Collections.synchronizedList(new ArrayList<TreeNode>());
		Thread[] waiting = new Thread[2];
		for (int i = 0; i < waiting.length; i++) {
			waiting[i] = new Thread(() -> served.add(pool.acquire(0, "c")));
			waiting[i].setDaemon(true);
			waiting[i].start();
		}
		for (Thread thread : waiting)
			while (thread.getState() != Thread.State.WAITING)
				Thread.sleep(5);

		// both releases come before the first waiter runs again
		synchronized (pool) {
			pool.release(first);
			pool.release(second);
		}
		for (Thread thread : waiting)
			thread.join(2000);

		assertEquals(2, served.size());
	}
}
