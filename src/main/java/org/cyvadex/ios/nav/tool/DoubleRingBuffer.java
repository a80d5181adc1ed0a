package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class DoubleRingBuffer
{
 private int capacity;
 private int head;
 private int count;
 private double[] values;

 public DoubleRingBuffer (int size)
 {
	capacity = size;
	values = new double[size];
	count = 0;
	head = 0;
 } // constructor

 public final double pop()
 {
  double value;

  if (count > 0)
  {
   // get the head item
   value = values[head];
   // update the index
   head = (head + 1) % capacity;
   // update the count
   count -= 1;
  }
  else
   value = (0.0/0.0);
  return value;
 } // pop

 public final double get (int i)
 {
	return values[(head + i) % capacity];
 } // get

 public final boolean add (double value)
 {
	boolean t = RingQueue.opCount != 0;

	while (true)
	{
	 // room left in the queue?
	 if (count < capacity)
	 {
		// add index
		int index = (head + count) % capacity;
		// add e
		values[index] = value;
		// update size
		if (! t)
		{
		 count += 1;
		 if (t)
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		 return true;
		}
	 }
	 pop();
	}
 } // add

 public final int size()
 {
	return count;
 } // size
} // DoubleRingBuffer
