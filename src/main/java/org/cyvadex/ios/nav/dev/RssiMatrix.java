/*
 * Tracks, per MAC, one RSSI slot for each pack in a fixed set and merges them into a pack of
 * averages. onPacksAllocated builds the table and fixes the slot count; onPackSwapped then keeps
 * it current as the pack in one slot is replaced; merge and averagePack copy the table into a
 * fresh, time-stamped pack with MACs in ascending order.
 */
package org.cyvadex.ios.nav.dev;

import java.util.ListIterator;

/* ------------------------------------------------------------------------------------------- */
public class RssiMatrix
   implements MeasurementMerger, MeasurementListener {
   /**
    * Length of each new entry's slot array; onPacksAllocated must run before onPackSwapped to set
    * it.
    */
   int packCount;
   /**
    * Entries stay sorted by MAC, which fixes the order of MACs in merged packs.
    */
   protected MacEntryList table = new MacEntryList(this);

   @Override
   public MeasurementPack merge(MeasurementPack[] list, int timeout) {
      final MeasurementPack rc = new MeasurementPack();
      MeasurementPack uPack = averagePack(list, timeout, rc);
      return(uPack);
   }

   /* -- fills the result with the average RSSI of every tracked MAC -- */
   public MeasurementPack averagePack(MeasurementPack[] list, int length, MeasurementPack result) {
      ListIterator<MacEntry> iterator = table.macEntries.listIterator();
      int size = table.macEntries.size();
      result.MAC = new long[size];
      result.RSSI = new float[size];
      MeasurementPack rc = result;
      result.timestamp = System.currentTimeMillis();
      for(int i = 0; iterator.hasNext() && i < size; i++) {
         MacEntry next = iterator.next();
         rc.MAC[i] = next.mac;
         // Cleared slots hold 0, so dividing the sum by count averages only the filled slots:
         // readings -60, 0 and -70 with count 2 give -65.
         float rssi = 0;
         for(int j = 0; j < next.rssi.length; j++) {
            rssi += next.rssi[j];
         }
         rssi /= (float) next.count;
         rc.RSSI[i] = rssi;
      }
      return(rc);
   }

   @Override
   public void onPackSwapped(MeasurementPack activePack, MeasurementPack previusPack, int index) {
      // The old pack's readings leave the slot first, so a MAC present in both packs keeps its
      // count; an entry whose count reaches zero is dropped.
      if(previusPack != null)
         for(int i = 0; i < previusPack.MAC.length; i++) {
            long mac = previusPack.MAC[i];
            MacEntry entry = table.findEntry(mac);
            if(entry != null) {
               entry.rssi[index] = 0;
               entry.count--;
               if(entry.count == 0)
                  table.removeMac(mac);
            }
         }

      if(activePack != null) {
         for(int i = 0; i < activePack.MAC.length; i++) {
            long mac = activePack.MAC[i];
            MacEntry entry = table.findEntry(mac);
            if(entry == null) {
               entry = new MacEntry(this);
               entry.mac = mac;
               entry.rssi = new float[(packCount)];
               table.putEntry(entry);
            }
            // The new reading takes the slot at index and adds one to the entry's count.
            entry.rssi[index] = activePack.RSSI[i];
            entry.count++;
         }
      }
   }

   @Override
   public void onPacksAllocated(MeasurementPack[] list, int length) {
      // Rebuilds the table from scratch, discarding all earlier entries.
      table = new MacEntryList(this);
      packCount = list.length;
      for(int i = 0; i < list.length; i++) {
         MeasurementPack pack = list[i];

         for(int j = 0; j < pack.MAC.length; j++) {
            long mac = pack.MAC[j];
            MacEntry entry = table.findEntry(mac);
            if(entry == null) {
               entry = new MacEntry(this);
               entry.mac = mac;
               entry.rssi = new float[(list.length)];
               table.putEntry(entry);
            }
            // Slot i belongs to pack i; MAC and RSSI are parallel arrays within a pack.
            entry.rssi[i] = pack.RSSI[j];
            entry.count++;
         }
      }

   }
}
