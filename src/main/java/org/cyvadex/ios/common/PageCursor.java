/*
 * Walks a chain of TreeNode items for one slot of an owning PageContext and marks each node it
 * hands out with this cursor's flag value. getHandle waits on the shared lock until the chain has
 * moved past the current position, then steps back through getPrev and flags the node it returns.
 * close clears the flag on current, passes the spec's head node to the handler for its level once
 * that node has no flags left, and moves current back one node. stopPipe clears the open flag that
 * getHandle checks after each wake-up.
 */
package org.cyvadex.ios.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PageCursor implements Resource
{
   final PageContext                     owner;

   private boolean                       open;
   private final PageContext                     lock;
   private final Map<Integer, Subscription>         handles;
   private final Map<Integer, TreeNode>         pages;
   private SlotToken                      spec;
   private TreeNode                         current;
   private TreeNode                         next;
   private TreeNode                         previous;
   /**
    * Flag value from spec.allocateBit, added to nodes with addFlags, tested with hasFlags and
    * removed with clearFlags.
    */
   private long                          interval;

   PageCursor(PageContext owner, SlotToken spec, PageContext lock)
   {
      this.owner = owner;
      open = true;
      this.lock = lock;

      // addHandle is not synchronized, so the wrapped map does the locking.
      handles = Collections.synchronizedMap(new HashMap<Integer, Subscription>());
      pages = Collections.synchronizedMap(new HashMap<Integer, TreeNode>());
      this.spec = spec;
      TreeNode handle = spec.getHandle();
      // All three positions start at the spec's head, so close does nothing until getHandle moves
      // next away from current.
      current = handle;
      next = handle;
      previous = handle;
      interval = this.spec.allocateBit();
   }
   
   private void close2()
   {
      open = false;
   }

   @Override
   public synchronized TreeNode getHandle()
   {
      // Read once, so a change to strictMode during the wait has no effect on this call.
      int mode = ChainNode.strictMode;
      
      try
      {
         // Slot 0 waits on the source's tail; any other slot waits until it is past the node after
         // the previous slot's head, so a slot never overtakes the one before it.
         if(this.spec.getIndex() == 0)
         {
            while(next == PageContext.getSource(owner).getTail())
            {
               synchronized(lock)
               {
                  // wait releases only lock's monitor, not this cursor's, so a close on this
                  // cursor blocks until getHandle returns.
                  lock.wait();
               }
                  
               while(!open)
               {
                  if(mode == 0)
                  {
                     return null;
                  }
               }
            }
         }
         else
         {
            while(next == currentCursor())
            {
               synchronized(lock)
               {
                  lock.wait();
               }
                  
               while(!open)
               {
                  if(mode == 0)
                  {
                     return null;
                  }
               }
            }
         }
      }
      catch(InterruptedException ie)
      {
         if(PageContext.getLogger().isInfoEnabled())
         {
            PageContext.getLogger().info(ie.getMessage());
         }
         
         return null;
      }

      // Re-seeds from the spec's head; when there is no head, the result is null.
      if(current == null)
      {
         current = spec.getHandle();
         next = spec.getHandle();
         previous = current;
         
         if(current == null)
         {
            return next;
         }
         
         current.addFlags(interval);
         
         if(mode == 0)
         {
            return next;
         }
      }

      if(next == null)
      {
         next = current;
      }
      
      // A node that already carries this cursor's flag was handed out before, so the cursor moves
      // to its predecessor, which may be null and is then returned without a flag.
      if(next.hasFlags(interval))
      {
         next = (TreeNode)next.getPrev();
      }

      if(next != null)
      {
         next.addFlags(interval);
      }

      return next;
   }

   /**
    * Requires spec index of at least 1. If the previous slot has no head, returning next keeps the
    * caller's wait loop waiting.
    */
   private ChainNode currentCursor()
   {
      TreeNode value = PageContext.getSlots(owner).get(spec.getIndex() - 1).getHandle();

      return value != null ? value.getNext() : next;
   }

   public void addHandle(Subscription handle)
   {
      handles.put(handle.getId(), handle);
   }

   @Override
   public synchronized void close()
   {
      if(next == current)
      {
         return;
      }

      ChainNode item = current.getPrev();
      current.clearFlags(interval);

      // The node is passed on only when it is the spec's head and no cursor's flag remains on it.
      if(current == spec.getHandle() && !current.hasAnyFlag())
      {
         PageContext.getHandlers(owner).get(current.getLevel()).completeOrForward(current, spec);
      }

      current = (TreeNode)item;
   }

   static void stopPipe(PageCursor cursor)
   {
      cursor.close2();
   }
}
