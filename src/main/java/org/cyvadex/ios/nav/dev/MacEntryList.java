/*
 * Keeps MacEntry objects in a linked list sorted by ascending MAC, so RssiMatrix can look up, add,
 * replace and drop entries per MAC. Each lookup is a linear scan from the head, and the ordering
 * is kept only by putEntry.
 */
package org.cyvadex.ios.nav.dev;

import java.util.LinkedList;
import java.util.ListIterator;

/* ------------------------------------------------------------------------------------------- */
public class MacEntryList {
   final RssiMatrix owner;
   LinkedList<MacEntry> macEntries;

   protected MacEntryList(final RssiMatrix o) {
      super();
      this.owner = o;
      this.macEntries = new LinkedList<MacEntry>();
   }

   /**
    * Removes only the first entry with this MAC; an absent MAC leaves the list unchanged.
    */
   public void removeMac(final long mac) {
      ListIterator<MacEntry> iterator = macEntries.listIterator();

      while(iterator.hasNext()) {
         MacEntry next = iterator.next();
         if(next.mac == mac) {
            iterator.remove();
            return;
         }
      }
   }

   /* -- replaces an entry with the same MAC, otherwise inserts it by ascending MAC -- */
   public void putEntry(final MacEntry entry) {
      ListIterator<MacEntry> iterator = macEntries.listIterator();

      while(iterator.hasNext()) {
         MacEntry next = iterator.next();
         if(next.mac == entry.mac) {
            iterator.set(entry);
            return;
         }
         if(next.mac > entry.mac) {
            // Stepping back puts the cursor before the larger entry, so add inserts ahead of it:
            // with 3 and 7 in the list, putting 5 gives 3, 5, 7. When no entry is larger, the loop
            // ends at the tail and the entry is appended.
            iterator.previous();
            break;
         }
      }

      iterator.add(entry);
   }

   /**
    * Returns null when no entry carries the MAC.
    */
   public MacEntry findEntry(final long mac) {
      ListIterator<MacEntry> iterator = macEntries.listIterator();

      while(iterator.hasNext()) {
         MacEntry next = iterator.next();
         if(next.mac == mac) {
            return(next);
         }
      }

      return(null);
   }
}
