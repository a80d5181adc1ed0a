package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedianFilter implements Marker2
{
 private final int capacity;
 private final List<Double> theValues = new ArrayList<Double>();


 public MedianFilter()
 {
  capacity = 0;
 } // MedianFilter

 public final double median()
 {
  if (theValues.isEmpty())
  {
   return 0.0 / 0.0;
  }

  // sort a copy of the values so that the original order is preserved
  Double[] sortedArray = theValues.toArray(new Double[theValues.size()]);
  Arrays.sort(sortedArray);
  double median;
  if (sortedArray.length >= 2 && sortedArray.length % 2 == 0)
  {
   median = (sortedArray[sortedArray.length / 2 - 1] + sortedArray[sortedArray.length / 2]) / 2.;
  }
  else
  {
   median = sortedArray[sortedArray.length / 2];
  }
  return median;
 } // median

 public final void add(double val)
 {
  if (Double.isNaN(val))
  {
   return;
  }
  else if ((capacity != 0) && (theValues.size() == capacity))
  {
   // keep the buffer from over-filling
   theValues.remove(0); // remove the oldest item
  }
  theValues.add(val);
 } // add

 public final void clear()
 {
  theValues.clear();
 } // clear
} // MedianFilter
