package org.cyvadex.ios.nav.tool;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RingQueueIterator<T> implements Iterator<T>
{
 private static final String strings = "";

 /** the ring we are iterating */
 private final RingQueue<T> queue;
 /** starting with -1 so that incrementing before the first get returns the first item */
 private int index = -1;

 public RingQueueIterator (RingQueue<T> queue)
 {
  this.queue = queue;
 } // RingQueueIterator

 @Override
 public final boolean hasNext()
 {
  return index < queue.size() - 1;
 }

 @Override
 public final T next()
 {
  T value;
  index += 1;
  if (index >= queue.size())
   throw new NoSuchElementException();
  else
   value = queue.get(index);
  return value;
 }

 @Override
 public final void remove()
 {
  if (index == 0)
   queue.remove();
  else
   throw new IllegalStateException(strings);
 }

} // RingQueueIterator
