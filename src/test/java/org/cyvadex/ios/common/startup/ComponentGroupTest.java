package org.cyvadex.ios.common.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ComponentGroupTest {

	private final List<String> events = new ArrayList<String>();

	private final class Part extends LifecycleComponent {
		private final String name;
		private final boolean starts;

		Part(String name, boolean starts) {
			this.name = name;
			this.starts = starts;
		}

		@Override
		protected boolean doInitialize() {
			events.add("start " + name);
			if(!starts)
				status = name + " failed";
			return starts;
		}

		@Override
		protected void doShutdown() {
			events.add("halt " + name);
		}
	}

	@Test
	public void startsInOrderAndHaltsInReverse() {
		ManagedComponentGroup group = new ManagedComponentGroup(
				Arrays.<Lifecycle> asList(new Part("a", true), new Part("b", true), new Part("c", true)));

		assertTrue(group.isActive());
		group.halt();

		assertEquals(Arrays.asList("start a", "start b", "start c", "halt c", "halt b", "halt a"), events);
	}

	@Test
	public void failureHaltsTheStartedOnesInReverse() {
		Part a = new Part("a", true);
		Part b = new Part("b", true);
		ManagedComponentGroup group = new ManagedComponentGroup(
				Arrays.<Lifecycle> asList(a, b, new Part("c", false), new Part("d", true)));

		assertFalse(group.isActive());

		assertEquals(Arrays.asList("start a", "start b", "start c", "halt b", "halt a"), events);
		assertEquals("c failed", group.getName2());
		assertFalse(a.isReady());
		assertFalse(b.isReady());
	}
}
