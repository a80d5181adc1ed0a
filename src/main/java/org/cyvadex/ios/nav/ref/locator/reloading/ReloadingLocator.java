/*
 * Binds the site's content cubes to their entities and feeds reference points from the entity tree
 * into a reading cache. start reads the cache mode, binds the cubes while logging memory use
 * around that pass, and then creates the cache and the point collector. For that reason start must
 * come before update and getReferencePoints. update can reload points from the site root into the
 * cache, then releases the collector. In cache mode 4, with the right flags set, it packs the root
 * location's point directory into a jar and also keeps a copy of the jar with a timestamp in its
 * name.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.JarUtil;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Менеджер загрузки БД точек
 */
public class ReloadingLocator {
   private static final Logger log = Logger.getLogger(ReloadingLocator.class);

   // таблица строк, декодируется при загрузке класса
   private static final String[] STRINGS;

   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", ""
      };
      STRINGS = new String[encoded.length];
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         for(int k = 0; k < chars.length; ++k) {
            int key = k % 5;
            chars[k] = (char) (chars[k] ^ (key == 0 ? 67 : key == 1 ? 86 : key == 2 ? 125 : key == 3 ? 100 : 117));
         }
         STRINGS[n] = new String(chars).intern();
      }
   }

   // перезагрузка точек
   private boolean reloadEnabled;
 // признак модуля кэширования
   private byte   cacheMode;
   // кэш
   private ReadingCollector cache;
   // локатор точек
   private ReferencePointCollector     collector;

   // применяет кубы сущности и рекурсивно всех её дочерних сущностей
   private void applyCubes(Entity le) {

      // A null entity or a null content array is logged and ends that branch, so the children of
      // an entity without contents are never visited.
      if(le == null){
         log.error(STRINGS[14]);
         return;
      }

      Object[] co = le.content.getContents();

      if(co == null){
         log.error(STRINGS[13]+le.getLocationId().toString()+STRINGS[15]);
         return;
      }

      int      z  = 0;
      int      L1 = co.length;

      for(z = 0; z < L1; ++z) {
         Object o = co[z];

         // Only ContentCube items are bound, each to the entity cast to Location; an entity that
         // holds a cube but is not a Location makes the cast throw ClassCastException.
         if(o instanceof ContentCube) {
            log.info(STRINGS[12]+le.getLocationId().toString()+" "+((ContentCube) o).getHandler().ContentType);
            ((ContentCube) o).setLocation((Location) le);
         }
      }

      Entity[] le1 = le.getChildren();
      L1 = le1.length;

      for(int q = 0; q < L1; ++q) {
         applyCubes(le1[q]);
      }
   }

   // для всей локации перегружает точки
   private final void reload(boolean reloadCubes) {
      // Only the root is passed in, so how deep the points are gathered depends on the collector;
      // the cache processes the readings only after all of them have been added.
      reloadEntity(ModelRegistry.SiteLookup.getRoot());
      cache.processReadings(reloadCubes);
   }

   // передаёт кэшу все точки сущности
   private void reloadEntity(Entity le) {
      List<ReferencePoint> points = collector.collectReferencePoints(le);

      // A null result means there is nothing to add.
      if(points == null){
         return;
      }

      for(Iterator<ReferencePoint> i = points.iterator(); i.hasNext();) {
         cache.addReadings(i.next());
      }
   }

   public final boolean start() {
      // Defaults to mode 0; Byte.parseByte throws NumberFormatException for text that is not a
      // number in the byte range.
      String s = Configuration2.getValue(STRINGS[18], "0");

      cacheMode    = Byte.parseByte(s);

      // Logs used heap in KiB, once before and once after the cube pass.
      log.debug(STRINGS[17]+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024+STRINGS[16]);

      applyCubes(ModelRegistry.SiteLookup.getRoot());

      log.debug(STRINGS[17]+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024+STRINGS[16]);

      cache        = new ReadingCollector();

      collector = new ReferencePointCollector();

      return true;
   }

   public final void update() {
      if(reloadEnabled) {
         // Boolean.valueOf gives true only for the text true, in any letter case, so any other
         // configured value turns off cube reloading.
         reload(Boolean.valueOf(Configuration2.getValue(STRINGS[2], FlagConstants.DEFAULT_FLAG)).booleanValue());
      }

      collector.release();

      // режим 4: архивирование точек текущей локации
      if(cacheMode == 4) {

         // The archive is written only when this flag and the one below are both true and the root
         // has at least one point.
         if(Boolean.valueOf(Configuration2.getValue(STRINGS[6], FlagConstants.DEFAULT_FLAG))) {
            List<ReferencePoint> points = collector.collectReferencePoints(ModelRegistry.SiteLookup.getRoot());

            log.info(STRINGS[8]+ModelRegistry.SiteLookup.getRoot().shortLocationName+STRINGS[3]+points.size()+STRINGS[9]);

            if(points.size() != 0) {
               if(Boolean.valueOf(Configuration2.getValue(STRINGS[1], FlagConstants.DEFAULT_FLAG)))
               {
                  String f = Configuration2.getValue(STRINGS[7], STRINGS[11]);

                  // каталог с точками локации
                  String src = Configuration2.findValue(STRINGS[4])+f+File.separator+ModelRegistry.SiteLookup.getRoot().shortLocationName+File.separator;

                  // каталог архива
                  String dir = Configuration2.findValue(STRINGS[4])+STRINGS[5]+File.separator+STRINGS[0];
                  // The archive name is dir, a separator, the root's short location name and the
                  // suffix entry; the jar is written only if ensureFile succeeds for dir.
                  String n = new StringBuilder(dir).append(File.separator).append(ModelRegistry.SiteLookup.getRoot().shortLocationName).append(STRINGS[10]).toString();

                  if(FileUtil.ensureFile(dir)) {
                     // After the jar is built, it is copied to a name that has
                     // System.currentTimeMillis() inserted before the suffix, with true passed to
                     // copyFile.
                     JarUtil.createJar(new File(src), n);

                     // копия с отметкой времени
                     FileUtil.copyFile(n, n.replace(STRINGS[10], System.currentTimeMillis()+STRINGS[10]), true);
                  }
               }
            }
         }
      }
   }

   /**
    * Delegates to the collector created in start.
    */
   public final List<ReferencePoint> getReferencePoints(Entity loc) {
	   return collector.collectReferencePoints(loc);
   }
}
