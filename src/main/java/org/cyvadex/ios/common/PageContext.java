package org.cyvadex.ios.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Hands published data on to its readers as a chain of pages. Each reader
 * ({@link #open(Tag[])}) is a stage: the first reads the pages in the order
 * they were published, every further stage the pages the stage before has
 * handed back. A page whose last stage is done goes back to the
 * {@link ResourcePool}, which holds at most the given number of pages, so a
 * publisher waits while the readers lag behind.
 */
public class PageContext extends LifecycleComponent {

	private static final Logger logger = Logger.getLogger(PageContext.class);

	/**
	 * The chain of published pages; frees the pages that are done. Guarded
	 * by the monitor of its context.
	 */
	static final class Chain {
		private final PageContext owner;
		private TreeNode tail;

		Chain(PageContext owner) {
			this.owner = owner;
		}

		public TreeNode getTail() {
			synchronized(owner) {
				return tail;
			}
		}

		void append(TreeNode node) {
			synchronized(owner) {
				node.setPrimaryLink(tail);
				if(tail != null) {
					tail.setSecondaryLink(node);
					tail.setPrimaryChain(node);
				}
				tail = node;
			}
		}

		/** Unlinks a page that is done and gives it back to the pool. */
		public void free(TreeNode node) {
			synchronized(owner) {
				TreeNode newer = (TreeNode) node.getPrev();
				if(newer != null)
					newer.setPrimaryLink(null);
				if(tail == node)
					tail = null;
				owner.done.remove(node);
				owner.forget(node);
			}
			owner.pool.release(node);
		}

		/** Gives every page that is done back to the pool. */
		public void freeAll() {
			List<TreeNode> pages;
			synchronized(owner) {
				pages = new ArrayList<TreeNode>(owner.done);
			}
			for(TreeNode node : pages) {
				free(node);
			}
		}
	}

	private final ResourcePool pool;
	private final Chain source;
	private final List<TreeNode> done;
	private final List<SlotToken> slots;
	private final Map<Integer, Transaction> handlers;
	private final Map<Integer, TreeNode> lastOfLevel;
	private final Map<Integer, Subscription> endpoints;
	private final List<PageCursor> cursors;
	private final SubscriptionRegistry subscriptions;

	/**
	 * @param limit number of pages that may be under way at once
	 */
	public PageContext(int limit) {
		super();
		pool = new ResourcePool(limit);
		source = new Chain(this);
		done = Collections.synchronizedList(new LinkedList<TreeNode>());
		slots = Collections.synchronizedList(new ArrayList<SlotToken>());
		handlers = Collections.synchronizedMap(new HashMap<Integer, Transaction>());
		lastOfLevel = new HashMap<Integer, TreeNode>();
		endpoints = Collections.synchronizedMap(new HashMap<Integer, Subscription>());
		cursors = new ArrayList<PageCursor>();
		subscriptions = new SubscriptionRegistry();
	}

	static Logger getLogger() {
		return logger;
	}

	static Chain getSource(PageContext context) {
		return context.source;
	}

	static Chain getAllocator(PageContext context) {
		return context.source;
	}

	static List<TreeNode> getPool(PageContext context) {
		return context.done;
	}

	static List<SlotToken> getSlots(PageContext context) {
		return context.slots;
	}

	static Map<Integer, Transaction> getHandlers(PageContext context) {
		return context.handlers;
	}

	/**
	 * Whether an object is a page of the level whose subscription has the
	 * given id.
	 */
	static boolean matchBinding(PageContext context, PageBinding binding, int id, Object obj) {
		if(!(obj instanceof TreeNode))
			return false;
		Subscription endpoint = context.endpoints.get(((TreeNode) obj).getLevel());
		return endpoint != null && endpoint.getId() == id;
	}

	/**
	 * Opens a reader as the next stage.
	 * 
	 * @param tags levels (by number or by name) the reader is attached to
	 * @return the reader, <code>null</code> if the context is not running
	 */
	public Resource open(Tag[] tags) {
		SlotToken token;
		PageCursor cursor;
		List<Transaction> levels;
		synchronized(this) {
			if(!isReady())
				return null;
			token = new SlotToken(this, slots.size(), source.getTail());
			slots.add(token);
			cursor = new PageCursor(this, token, this);
			cursors.add(cursor);
			levels = new ArrayList<Transaction>(handlers.values());
		}
		for(Transaction t : levels) {
			t.setHandlerIfNewer(token);
		}
		for(Tag tag : tags) {
			if(tag.getValue() != -1)
				subscriptions.attachByName(cursor, String.valueOf(tag.getValue()));
			else
				subscriptions.attachByName(cursor, tag.getLabel());
		}
		return cursor;
	}

	/**
	 * Publishes data as a new page; waits while the pool has no free page.
	 * 
	 * @param level level of the data (its type)
	 * @param payload the data
	 * @return <code>false</code> if there is no reader or no page could be had
	 */
	public boolean publish(int level, Object payload) {
		if(!isReady() || slots.isEmpty())
			return false;
		TreeNode node = pool.acquire(level, payload);
		if(node == null)
			return false;
		synchronized(this) {
			if(slots.isEmpty()) {
				pool.release(node);
				return false;
			}
			SlotToken lastStage = slots.get(slots.size() - 1);
			if(!handlers.containsKey(level)) {
				PageBinding binding = new PageBinding(this, lastStage);
				int id = subscriptions.register(binding, String.valueOf(level));
				Transaction handler = new Transaction(this, lastStage);
				subscriptions.attachTransaction(handler, id);
				handlers.put(level, handler);
				endpoints.put(level, binding.getResult());
			}
			endpoints.get(level).retain();
			TreeNode last = lastOfLevel.get(level);
			node.setLeft(last);
			if(last != null)
				last.setRight(node);
			lastOfLevel.put(level, node);
			source.append(node);
			synchronized(slots) {
				for(SlotToken slot : slots) {
					if(slot.getHandle() == null)
						slot.handle(node);
				}
			}
			notifyAll();
		}
		return true;
	}

	/** Forgets a page that goes back to the pool. */
	private synchronized void forget(TreeNode node) {
		if(lastOfLevel.get(node.getLevel()) == node)
			lastOfLevel.remove(node.getLevel());
		TreeNode right = node.getRight();
		if(right != null && right.getLeft() == node)
			right.setLeft(null);
		node.setLeft(null);
		node.setRight(null);
	}

	@Override
	protected void doShutdown() {
		synchronized(this) {
			for(PageCursor cursor : cursors) {
				PageCursor.stopPipe(cursor);
			}
			cursors.clear();
			slots.clear();
			handlers.clear();
			lastOfLevel.clear();
			endpoints.clear();
			done.clear();
			notifyAll();
		}
	}
}
