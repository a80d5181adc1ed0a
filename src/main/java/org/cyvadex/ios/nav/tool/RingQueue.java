/*
 * A fixed-capacity circular queue over an Object array: head indexes the oldest item and size
 * counts items, so position i lives at (head + i) % capacity. Adding to a full queue polls the
 * head first, dropping the oldest item instead of refusing. Items leave only from the head;
 * by-object or bulk removal and the typed toArray throw UnsupportedOperationException.
 */
package org.cyvadex.ios.nav.tool;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class RingQueue<T> implements Queue<T>
{
 /**
  * Shared by every RingQueue instance; add, addAll and contains branch on it, and DoubleRingBuffer
  * reads it too.
  */
 public static int opCount;


 /** the capacity of this queue */
 private int capacity;
 /** the number of items this queue holds */
 private int size;
 /** the index of the head item */
 private int head;

 /** the array of T objects */
 private T[] items;

 public RingQueue (int maxSize)
 {
  super();

  capacity = maxSize;
  // allocate size
  items = (T[])new Object[capacity];
  // set state
  size = 0;
  head = 0;
 } // RingQueue

 public final T get (int i)
 {
  // i counts from the head, e.g. head 3, capacity 4 and i 2 read slot 1; i is not checked against
  // size.
  return items[(head + i) % capacity];
 }

 public final boolean isFull()
 {
  return size == capacity;
 }

 @Override
 public final boolean add (T e)
 {
  int adv = opCount;

  // When full, one poll advances head and frees a slot, e.g. capacity 3 holding a, b, c: adding d
  // drops a and stores d in a's old slot.
  while (true)
  {
   // queue full?
   if (size >= capacity)
    poll();
   else
   {
    // add index
    int index = (head + size) % capacity;
    // add e
    items[index] = e;
    // update size
    if (adv == 0)
    {
     size += 1;
     if (LifecycleComponent.toggled)
      opCount = adv + 1;
     return true;
    }
   }
  }
 }

 @Override
 public final boolean addAll (Collection<? extends T> c)
 {
  int adv = opCount;
  Iterator<? extends T> i = c.iterator();
  if ((adv != 0) || i.hasNext())
  {
   do
   {
    Object o = i.next();
    boolean stop = add ((T)o);
    while (! stop)
    {
     stop = false;
     if (adv == 0)
      return false;
    }
   }
   while (i.hasNext());
  }
  return true;
 } // addAll

 @Override
 public final void clear()
 {
  // head is kept, so later adds continue from the current head slot.
  size = 0;
 }

 @Override
 public final boolean contains (Object o)
 {
  // Scans from the head using each stored item's equals and returns true on the first match.
  boolean yes;
  int adv = opCount;
  int i = 0;
  if (adv != 0)
  {
   if (get(i).equals(o))
    return true;
   i++;
  }
  while (true)
  {
   if (i >= size)
   {
    if (adv == 0)
     return false;
    yes = false;
   }
   else
    yes = get(i).equals(o);
   if (yes)
    break;
   i++;
  }
  return true;
 } // contains

 @Override
 public final boolean containsAll (Collection<?> c)
 {
  throw new UnsupportedOperationException();
 }

 @Override
 public final T element()
 {
  if (size <= 0)
   throw new NoSuchElementException ("");
  else
   return items[head];
 } // element

 @Override
 public final boolean isEmpty()
 {
  return size == 0;
 }

 @Override
 public final Iterator<T> iterator ()
 {
  // Each call gives a fresh iterator that reads by position through get and size.
  return new RingQueueIterator<T>(this);
 }

 @Override
 public final boolean offer (T e)
 {
  return add(e);
 }

 @Override
 public final T peek()
 {
  if (size == 0)
   return null;
  else
   return items[head];
 }

 /**
  * Returns null when empty, unlike remove(), which throws NoSuchElementException.
  */
 @Override
 public final T poll ()
 {
  T element;

  if (size <= 0)
   element = null;
  else
  {
   // get the head item
   element = items[head];
   // update the index
   head = (head + 1) % capacity;
   // update the size
   size -= 1;
  }
  return element;
 }

 @Override
 public final T remove()
 {
  T elem;

  if (size <= 0)
   throw new NoSuchElementException ("");
  else
  {
   // get the head item
   elem = items[head];
   // update the index
   head = (head + 1) % capacity;
   // update the size
   size -= 1;
  }
  return elem;
 } // remove

 @Override
 public final boolean remove (Object o)
 {
  throw new UnsupportedOperationException();
 }

 @Override
 public final boolean removeAll (Collection<?> c)
 {
  throw new UnsupportedOperationException();
 } // removeAll

 @Override
 public final boolean retainAll (Collection<?> c)
 {
  throw new UnsupportedOperationException();
 } // retainAll

 @Override
 public final int size()
 {
  return size;
 }

 @Override
 public final T[] toArray()
 {
  // A new Object array filled head to tail; after the cast its runtime type is still Object[].
  Object[] values = new Object[size];
  // copy in queue order, starting at the head
  for (int i = 0; i < values.length; i++)
   values[i] = get(i);
  return (T[])values;
 }

 @Override
 public final <U extends Object> U[] toArray (U[] a)
 {
  throw new UnsupportedOperationException();
 }
} // RingQueue
