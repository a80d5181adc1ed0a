package org.cyvadex.ios.nav.tool;

import java.nio.BufferOverflowException;

/**
 * Implements a simple, non-concurrent circular buffer.
 *
 */
public class RingBuffer<T> {

	// The underlying data array
	private T[] buffer;
	private int capacity;
	private int head;
	private int count;

	/**
	 * Creates a new circular buffer.
	 * @param capacity maximum number of elements
	 */
	@SuppressWarnings("unchecked")
	public RingBuffer(final int capacity) {
		buffer = (T[]) new Object[capacity];
		this.capacity = capacity;
		head = 0;
		count = 0;
	}

	/**
	 * Index of the next free slot.
	 */
	private int tailIndex() {
		return (head + count) % buffer.length;
	}

	private int nextHeadIndex() {
		return (head + 1) % buffer.length;
	}

	/**
	 * @return the oldest element, removed from the queue, or null when empty.
	 */
	public final T poll() {
		if (count == 0)
			return null;

		T result = buffer[head];
		count--;
		head = nextHeadIndex();
		return result;
	}

	/**
	 * @param value element to insert
	 */
	public final void offer(final T value) {
		if (count >= buffer.length) {
			throw new BufferOverflowException();
		}
		buffer[tailIndex()] = value;
		count++;
	}

	/**
	 * @return the number of elements currently in the queue.
	 */
	public final int size() {
		return count;
	}

	/**
	 * @return the capacity of the queue.
	 */
	public final int getCapacity() {
		return this.capacity;
	}
}
