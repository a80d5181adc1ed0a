/*
 * Provides one shared holder, created when the class loads, that pulls an ExtendedMeasurementPack
 * from its MeasurementSource, stamps it with the current time and logs the outcome. readPack
 * returns null both when no source is set and when the source yields no pack, logging a different
 * message in each case.
 */
package org.cyvadex.ios.nav.dev;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.tool.MeasurementSource;

/**
 * Singleton that reads measurement packs from its assigned source.
 */
public final class PackSourceHolder extends Object {
   public static int sequence = 0;

   private static final Logger log; /* -- private -- */
   private static PackSourceHolder instance;
   private MeasurementSource source;

   private PackSourceHolder() {
      super();
   }

   /**
    * Synchronized access to the instance built in the static block.
    */
   public static synchronized PackSourceHolder getInstance() {
      return (instance);
   }

   public MeasurementPack readPack() {
      MeasurementPack uPack = null;
      if(source != null) {
         ExtendedMeasurementPack ePack = source.getMeasurementPack();
         if((ePack != null)) {
            uPack = ePack;
            // The pack's time is replaced by the time it was read, so ordering packs by timestamp
            // follows the order of reading.
            uPack.timestamp = System.currentTimeMillis();
            log.info(strings[0] + uPack);
         }
         else
            log.info(strings[1]);
      }
      else
         log.info(strings[2]);
      return (uPack);
   }

   private static final String[] strings;

   static {
      String[] stringz = new String[3];

      for(int n = 0; n < stringz.length; n++) {
         char[] chars = "".toCharArray();
         for(int i = 0, j = chars.length; j > i; i++) {
            int k = i % 5;
            chars[i] = (char) ((k == 0 ? 21 : k == 1 ? 97 : k == 2 ? 66 : k == 3 ? 71 : 101) ^ chars[i]);
         }
         stringz[n] = new String(chars).intern();
      }
      strings = stringz;
   }

   static {
      // Both fields are set at class load, before any call to getInstance or readPack can use
      // them.
      log = Logger.getLogger(PackSourceHolder.class);
      instance = new PackSourceHolder();
   }

}
