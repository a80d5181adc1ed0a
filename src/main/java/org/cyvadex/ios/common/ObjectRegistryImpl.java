/*
 * Keeps a single HashMap-backed registry of Lifecycle objects, each keyed by a Long made from its
 * getUptime value. register and remove build the key the same way, while matches looks up whatever
 * key object it is given. getResult empties the map. The trace and warning texts come from a
 * seven-slot table that the static initializer builds.
 */
package org.cyvadex.ios.common;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.Lifecycle;

final class ObjectRegistryImpl implements ObjectRegistry
{
   private static final String[]                  strings;
   private static final Logger                    log;
   /**
    * Created before the static block runs, so strings and log are still null during construction;
    * the constructor must not use them.
    */
   private static final ObjectRegistry            INSTANCE = new ObjectRegistryImpl();
   
   private final Map<Long, Lifecycle> entries  = new HashMap<Long, Lifecycle>();
   
   static
   {
      strings = new String[7];
      
      String t = "";
      int n = 0;
      int i = -1;
      
      // Decodes the message table, one entry per pass
      decode:
      while(true)
      {
         char carr[] = t.toCharArray();
         int count = carr.length;
         
         for(int tmpIdx = 0; count > tmpIdx; ++tmpIdx)
         {
            int modChar = tmpIdx % 5;
            int xor = modChar == 0 ? 0x4d : modChar == 1 ? 0x56 : modChar == 2 ? 0x3f : modChar == 3 ? 0xe : 0x78;
            carr[tmpIdx] ^= xor;
         }
         
         String str = (new String(carr)).intern();
         
         switch(i)
         {
            case 0:
               strings[n] = str;
               i = 1;
               n = 2;
               t = "";
               break;
            case 1:
               strings[n] = str;
               i = 2;
               n = 3;
               t = "";
               break;
            case 2:
               strings[n] = str;
               i = 3;
               n = 4;
               t = "";
               break;
            case 3:
               strings[n] = str;
               i = 4;
               n = 5;
               t = "";
               break;
            case 4:
               strings[n] = str;
               i = 5;
               n = 6;
               t = "";
               break;
            case 5:
               strings[n] = str;
               break decode;
            default:
               strings[n] = str;
               i = 0;
               n = 1;
               t = "";
         }
      }
      
      log = Logger.getLogger(ObjectRegistryImpl.class);
   }

   private ObjectRegistryImpl()
   {
   }

   static ObjectRegistry getInstance()
   {
      return INSTANCE;
   }

   @Override
   public Lifecycle matches(Object key)
   {
      // The key must be a Long to hit, since register stores Long keys; an Integer 5 will not find
      // an entry stored under 5L.
      Lifecycle retval = entries.get(key);
      
      if(retval != null && log.isTraceEnabled())
         log.trace(strings[5] + key + strings[6] + retval.getClass().getName());
      
      return retval;
   }

   @Override
   public void getResult()
   {
      // Removes every entry; the registry can take new registrations afterwards.
      entries.clear();
   }

   @Override
   public boolean register(Lifecycle object)
   {
      if(object == null)
      {
         log.warn(strings[3]);
         return false;
      }
      else
      {
         if(log.isTraceEnabled())
            log.trace(strings[4] + object.getClass().getName() + strings[2]);
         
         // An object whose getUptime equals that of an earlier one replaces it under the same key.
         entries.put(Long.valueOf(object.getUptime()), object);
         return true;
      }
   }

   @Override
   public boolean remove(Lifecycle object)
   {
      // Checking for null first avoids calling getUptime on null; the result is false when no
      // entry exists under the object's current uptime.
      if(object == null || entries.remove(Long.valueOf(object.getUptime())) == null)
         return false;
      else
      {
         if(log.isTraceEnabled())
            log.trace(strings[0] + object.getClass().getName() + strings[1]);
         
         return true;
      }
   }
}
