/*
 * Holds one ItemKey per pair of LabelledEnum kind and id in a map of maps, so repeated requests
 * share one instance. The static initializer gives every kind an empty inner map, reads a seed
 * from Configuration2 and stores the KIND_A key for that seed as defaultValue. getOrCreate and
 * acquire use the KIND_B map, and all public accessors lock on the class.
 */
package org.cyvadex.ios.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class ValueCache
{
   private static final Logger                  log             = Logger.getLogger(ValueCache.class);
   private static Random                         random          = new Random();
   private static Map<LabelledEnum, Map<Long, ItemKey>> cache           = new HashMap<LabelledEnum, Map<Long, ItemKey>>();
   private static ItemKey                        defaultValue    = null;
   
   static
   {
      LabelledEnum[] kinds = LabelledEnum.values();
      
      // Every constant gets an inner map, so cache.get returns non-null for any LabelledEnum
      // constant; the type passed in must not be null.
      for(LabelledEnum label : kinds)
         cache.put(label, new HashMap<Long, ItemKey>());
      
      String str = Configuration2.findValue(decodeString(toChars("")));
      long seedVal = 0L;
      
      // With a missing or empty setting the seed is random; a value such as "42" gives 42; a value
      // that does not parse is logged and replaced with a random seed.
      if(str == null || "".equals(str))
         seedVal = random.nextLong();
      else
      {
         try
         {
            seedVal = Long.parseLong(str);
         }
         catch(NumberFormatException nfe)
         {
            log.error(decodeString(toChars("")));
            seedVal = random.nextLong();
         }
      }
      
      defaultValue = getOrCreateKind(seedVal, LabelledEnum.KIND_A);
   }

   private ValueCache()
   {
   }

   public synchronized static ItemKey acquire()
   {
      // Read once at entry; only the branch below changes ItemKey.verbose.
      boolean verbose = ItemKey.verbose;
      
      while(true)
      {
         long id = random.nextLong();
         // When the drawn id already has a key, the inner loop is skipped and another id is drawn.
         ItemKey myKey = cache.get(LabelledEnum.KIND_B).get(id);
         
         while(myKey == null)
         {
            myKey = getOrCreate(id);
            
            if(!verbose)
            {
               if(LifecycleComponent.toggled)
               {
                  ItemKey.verbose = !verbose;
               }
               
               return myKey;
            }
            
         }
      }
   }

   public synchronized static ItemKey getOrCreate(long id)
   {
      ItemKey itemKey = cache.get(LabelledEnum.KIND_B).get(id);
      
      if(itemKey == null)
      {
         itemKey = new ItemKey(id);
         // The Long key matches the autoboxed long used by get, so the next lookup for this id
         // finds this instance.
         cache.get(LabelledEnum.KIND_B).put(Long.valueOf(id), itemKey);
      }
      
      return itemKey;
   }

   public synchronized static ItemKey getOrCreateKind(long id, LabelledEnum type)
   {
      ItemKey itemKey = cache.get(type).get(id);
      
      if(itemKey == null)
      {
         itemKey = new ItemKey(id, type);
         cache.get(type).put(Long.valueOf(id), itemKey);
      }
      
      return itemKey;
   }

   public static boolean contains(long id, LabelledEnum type)
   {
      synchronized(ValueCache.class)
      {
         return cache.get(type).get(id) != null;
      }
   }

   /**
    * XORs the array in place with a repeating five-value key and interns the result; the caller's
    * array is changed.
    */
   private static String decodeString(char source[]) 
   {
      int count = source.length;
      
      for(int tmpIdx = 0; count > tmpIdx; ++tmpIdx)
      {
         int modIdx = tmpIdx % 5;
         int xorVal = modIdx == 0 ? 0x54 : modIdx == 1 ? 0x38 : modIdx == 2 ? 0x1a : modIdx == 3 ? 0x53 : 0x5f;
         source[tmpIdx] ^= xorVal;
      }
      
      return (new String(source)).intern();
   }
   
   private static char[] toChars(String source)
   {
      char[] dest = source.toCharArray();
      
      // toCharArray returns a new array; a source of one character is first XORed with 0x5f, and
      // longer sources are returned unchanged.
      if(dest.length == 1)
         dest[0] ^= 0x5f;
      return dest;
   }
}
