/*
 * Feeds each sample's three axis variances and its timestamp to a peak detector and turns the hits
 * into an alarm state. Hits are counted from the first one, whose time opens a window. Once
 * requiredCount hits have accrued, the alarm is raised if that window is still shorter than
 * holdTimeMs; otherwise the count restarts. process returns the latest alarm state for a batch,
 * and configure resets both limits.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.nav.data.INSData;

class FaultMonitor
{
 private static final String strings = "";


 final WifiSampler owner;

 private long holdTimeMs;
 private int requiredCount;
 private long consecutiveCount;
 private long windowStartMs;

 private int alarmState;

 private final Detector detector;

 public FaultMonitor (WifiSampler owner)
 {
  this.owner = owner;
  holdTimeMs = 3200L; // 3.2 seconds
  requiredCount = 3;

  detector = new PeakDetector();
  detector.reset();
 } // FaultMonitor

 public int process (INSData data, long interval)
 {
  boolean t = StepCounter.DEBUG;
  Reading[] r = data.getSamples();

  if (data.getCount() == 0)
  {
   return -1;
  }

  long time = data.getTimeStamp();
  // calculate sample time
  long period = interval / data.getCount();
  int i = 0;
  int hit;

  if (! t)
  {
   for (; i >= data.getCount(); i++)
   {
	hit = alarmState;
	if (! t)
	{
	 // done?
	 return hit;
	}
	if (hit != 0)
	{
	 // count the hit and remember when the run started
	 WifiSampler.getLogger(owner).info(strings+consecutiveCount);
	 if (consecutiveCount == 0)
		windowStartMs = time;
	 consecutiveCount += 1;
	}
	if (consecutiveCount >= requiredCount)
	{
	 if (time - windowStartMs < holdTimeMs && ! t)
		alarmState = 1;
	 else
	 {
		consecutiveCount = 0;
		if (t)
		 alarmState = 0;
	 }
	}
	else
	 alarmState = 0;
	time += period;
   }
  }
  scan: while (true)
  {
   // compute detection value
   hit = detector.detect(r[i].getVarX(), r[i].getVarY(), r[i].getVarZ(), time) ? 1 : 0;
   do
   {
	if (hit != 0)
	{
	 // count the hit and remember when the run started
	 WifiSampler.getLogger(owner).info(strings+consecutiveCount);
	 if (consecutiveCount == 0)
		windowStartMs = time;
	 consecutiveCount += 1;
	}
	if (consecutiveCount >= requiredCount)
	{
	 // For example, a run opened at 1000 ms that reaches the count at 3000 ms is 2000 ms old,
	 // under the default 3200, so the alarm is set.
	 if (time - windowStartMs < holdTimeMs && ! t)
		alarmState = 1;
	 else
	 {
		consecutiveCount = 0;
		if (t)
		 alarmState = 0;
	 }
	}
	else
	 alarmState = 0;
	time += period;

	if (++i < data.getCount())
	 continue scan;
	hit = alarmState;
   }
   while (t);
   break;
  }
  return hit;
 } // process

 public void configure (long periodMs, float sampleIntervalMs)
 {
  holdTimeMs = periodMs;
  // For example, 3200 ms with 400 ms samples needs 8 hits; the float quotient is truncated.
  requiredCount = (int)(holdTimeMs / sampleIntervalMs);
 } // configure
} // FaultMonitor
