/*
 * Stores one float reading with a changeable time and a fixed index. The static helpers forward to
 * private accessors, so other code in the package reads and changes value and time only through
 * calls that take the instance.
 */
package org.cyvadex.ios.nav.dev;

/* -- a reading value with its time and index, owned by a filter -- */
class TimedReading {
   final WifiMeasurementFilter owner;
   private float  value;
   private long      time;
   private final int index;

   public TimedReading(final WifiMeasurementFilter o, final float v, final long t, final int i) {
      super();
      this.value = v;
      this.index = i;
      this.owner = o;
      this.time = t;
   }

   static float getValue(final TimedReading r) {
      return r.getValue();
   }

   private void setValue(final float v) {
      this.value = v;
   }

   private void setTime(final long t) {
      this.time = t;
   }

   static void setValue(final TimedReading r, final float v) {
      r.setValue(v);
   }

   static void setTime(final TimedReading r, final long t) {
      r.setTime(t);
   }

   private float getValue() {
      return this.value;
   }

   static long getTime(final TimedReading r) {
      return r.getTime();
   }

   private long getTime() {
      return this.time;
   }

   public int getIndex() {
      return this.index;
   }
}
