/*
 * Keeps a carpet window open for each site entity whose shape meets a box around the latest
 * position, and pushes the carpets those windows load into the reference store. init looks up the
 * store and reads the tolerances and spans from configuration. After that, each significant move
 * makes updatePosition walk the entity tree from the site root. It drops windows for entities that
 * left the box, opens windows for newly entered entities that carry carpet content, loads every
 * window around the position and hands the gathered carpets to the store. Subscribed listeners get
 * the changed cells per entity whenever any carpet was loaded, and release empties everything
 * until init runs again.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.shape.Box2DH;
import org.cyvadex.ios.nav.model.shape.InfiniteShape;
import org.cyvadex.ios.nav.model.shape.Shape;
import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.Carpet;
import org.cyvadex.ios.nav.ref.ReferenceStore;
import org.cyvadex.ios.nav.ref.locator.Condition2;
import org.cyvadex.ios.nav.ref.locator.LocatorState;

/**
 * Loads carpets of the entities around the current position into the reference store
 * and notifies the subscribed listeners
 */
public class CarpetLocator implements Condition2 {   
   private static final Logger log = Logger.getLogger(CarpetLocator.class);

   // таблица строк, декодируется при загрузке класса
   private static final String[] STRINGS;

   static {
      // Each entry is turned into a string by XORing its characters with a key that repeats every
      // five positions, and the result is interned; the entries then serve as configuration keys
      // and default values below.
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", ""
      };
      STRINGS = new String[encoded.length];
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         for(int k = 0; k < chars.length; ++k) {
            int key = k % 5;
            chars[k] = (char) (chars[k] ^ (key == 0 ? 78 : key == 1 ? 79 : key == 2 ? 62 : key == 3 ? 83 : 79));
         }
         STRINGS[n] = new String(chars).intern();
      }
   }

   /**
    * Exposes the class logger at package level.
    */
   static Logger getLogger() {
      return log;
   }

   /**
    * Список листенеров состояний.
    */
   private final List<EntityGroupListener> listeners = new ArrayList<EntityGroupListener>();

   /**
    * Set in init and set to null in release; updatePosition does nothing while it is null.
    */
   private ReferenceStore referenceStore;
   private boolean initialized;
   
   /**
    * Position of the last processed update; it is null until the first one, so the first call
    * always counts as a move.
    */
   private Position3D lastPosition;
   
   /**
    * Holds one window per entity that met the box and has carpet content; the map looks up keys by
    * equals and hashCode, while updatePosition detects leaving entities by identity.
    */
   private Map<Entity, CarpetWindow> entries;
   
   // Горизонтальный допустимый отступ между последними координатами и вновь переданными координатами
   private float toleranceX;
   
   /**
    * Same role as toleranceX, along the y axis.
    */
   private float toleranceY;   
   
   // Вертикальный допустимый отступ между последними координатами и вновь переданными координатами
   private float toleranceZ;   
   
   // Горизонтальное расширение карты задаваемое относительно переданной позиции
   private float spanX;
   
   /**
    * Same role as spanX, along the y axis.
    */
   private float spanY;
   
   // Вертикальное расширение карты задаваемое относительно переданной позиции
   private float spanZ;   
   
   // Ключ к параметрам загружаемой карты
   private final ContentKey carpetKey = ModelRegistry.contentRepository.findKey(STRINGS[0]);
   
   // сущность и рекурсивно её потомки, чья форма бесконечна или пересекается с shape
   private List<Entity> findEntitiesInShape(Entity loc, Shape shape){      
      // Children are visited only when their parent qualifies, so an entity with no shape, or one
      // outside the box, hides its whole subtree; each parent comes before its descendants in the
      // result.
      List<Entity> result = new ArrayList<Entity>();

		if(loc.getShape() != null && (loc.getShape() instanceof InfiniteShape || loc.getShape().getBounds().intersects(shape))) {   
         result.add(loc);

         Entity[] entities = loc.getChildren();

         for(int z = 0; z < entities.length; ++z) {
            result.addAll(findEntitiesInShape(entities[z], shape));
         }
		} 
		return result;
	}

   /**
    * labandon must hold only current keys of entries, because each is reset through the window
    * looked up for it; updatePosition builds it from exactly those keys.
    */
   private void syncEntries(List<Entity> labandon, List<Entity> laccept){
      CarpetWindow window;
                  
      // remove entries
      {
         Entity entity = null;
         for( Iterator<Entity> iterator = labandon.iterator(); iterator.hasNext(); ){
            entity = iterator.next();
            window = entries.get( entity);
            window.reset();
            entries.remove( entity);
         }
 		}
                  
      // add entries
 		{
         Entity entity;
         for( Iterator<Entity> iterator = laccept.iterator(); iterator.hasNext(); ){
            entity = iterator.next(); 
            // An entity that already has a window keeps it, while one without carpet content gets
            // no entry and is checked again on the next update.
            if( !entries.containsKey( entity)){
               ContentCube cube = (ContentCube)entity.content.get( carpetKey);
					if(cube != null) {
               	window = new CarpetWindow( this, cube, spanX, spanY, spanZ, entity.getLocationId().toString());
               	entries.put( entity, window);
					}
            }  
         }
      }

	}

   private void notifyListeners( Map<Entity, List<CellIndex>> changes){
    	for( EntityGroupListener listener : listeners){
          listener.accept( changes);
      } 
   }
   
   /**
    * A move is any axis changing by more than its tolerance; for example, with toleranceX 0.5, x
    * going from 1.0 to 1.6 counts. An invalid position never counts unless no position has been
    * processed yet.
    */
   private boolean isMoved(Position3D position){   
      if( lastPosition == null){
   		return true;
		}

      if( position.valid ){
         return( Math.abs( position.x-lastPosition.x) > toleranceX)
            || ( Math.abs( position.y-lastPosition.y) > toleranceY)
            || ( Math.abs( position.z-lastPosition.z) > toleranceZ);            
      }
      return false;
   }
   
   /**
    * Must run before updatePosition, which returns early until initialized is set. Each value is
    * read with a default and parsed by Float.valueOf, which throws NumberFormatException on
    * non-numeric text. toleranceX and toleranceY share one default entry, and spanX and spanY
    * share another.
    */
   public final void init() {
      referenceStore = (ReferenceStore) RegistryFacade.lookup( ReferenceStore.class);
      
      initialized = true;   

      entries = new HashMap<Entity, CarpetWindow>();
      
      lastPosition = null;
      
      String s;

      s = Configuration2.getValue( STRINGS[7], STRINGS[2]);      
      this.toleranceX = Float.valueOf( s).floatValue();   

      s = Configuration2.getValue( STRINGS[10], STRINGS[2]);         
      this.toleranceY = Float.valueOf( s).floatValue();

      s = Configuration2.getValue( STRINGS[5], STRINGS[6]);
      this.toleranceZ = Float.valueOf( s).floatValue();

      s = Configuration2.getValue( STRINGS[3], STRINGS[8]);
      this.spanX = Float.valueOf( s).floatValue();

      s = Configuration2.getValue( STRINGS[4], STRINGS[8]);
      this.spanY = Float.valueOf( s).floatValue();   

      s = Configuration2.getValue( STRINGS[11], STRINGS[9]);
      this.spanZ = Float.valueOf( s).floatValue();   
   }   
   
   /**
    * Synchronized so that overlapping position updates cannot interleave the entry changes and
    * store writes below.
    */
   public synchronized final void updatePosition( final Position3D position) {
      if(!initialized) {
         return;
      }
      
      if( referenceStore == null){
         return;
      }
      
      if( referenceStore.getHistory()) {
         return;
      }
      
      if( !isMoved( position)) {
         return;
      }                  

      // Бокс вокруг позиции (в тысячных долях)
      Point2D lp = new Point2D(
      		(int)((position.x - spanX)*1000),
            (int)((position.y - spanY)*1000));
      // Box coordinates are kept in thousandths, so x 10.5 with spanX 2 gives the range 8500 to
      // 12500.
      Point2D hp = new Point2D(
          (int)((position.x + spanX)*1000),
          (int)((position.y + spanY)*1000));            

      Box2DH box2d = new Box2DH( lp, hp);
      
      // Here the cast happens before scaling, so the z bounds are whole units times 1000; z 3.7
      // with spanZ 1 gives 2000 to 4000.
      box2d.setRange(
            (int)(position.z - spanZ)*1000,
            (int)(position.z + spanZ)*1000);            

      // Сущности, попадающие в бокс
      List<Entity> locations = findEntitiesInShape( ModelRegistry.SiteLookup.getRoot(), box2d);

      // Сущности, вышедшие из бокса
      List<Entity> labandon = new ArrayList<Entity>();
      {
	   	// Leaving entities are only collected here, and removed later in syncEntries, so entries
	   	// stays unchanged while its key set is being iterated; the membership test is a linear
	   	// identity scan of locations.
	   	Iterator<Entity> iterator = entries.keySet().iterator();

			boolean found = false;

         while( iterator.hasNext()){
            Entity key = iterator.next();
            found = false;

            Iterator<Entity> locationIterator = locations.iterator();

            while( locationIterator.hasNext()){
               if( key == locationIterator.next()) {
                  found = true;
                  break;
               }
            }

            if(!found){          
               labandon.add(key);
            }  
         }
      }

      // Removal runs before addition, and the full locations list is passed, since syncEntries
      // itself skips entities that already have a window.
      syncEntries( labandon, locations);
      
      Map<Entity, List<CellIndex>> changes = new HashMap<Entity, List<CellIndex>>();
      
      List<Carpet> carpets = new ArrayList<Carpet>();

      Iterator<Entity> iterator = entries.keySet().iterator();
      while( iterator.hasNext()) {
         Entity key = iterator.next();
         CarpetWindow window = entries.get( key);

         // Each window's carpets are copied out and then cleared, so the next update starts from
         // an empty list; its changed cells are recorded under its entity.
         window.loadAround( position);
         carpets.addAll( window.getCarpets());
         window.clearCarpets();
         changes.put( key, window.getChangedCells());           
      }

      // Добавить карты в хранилище
      referenceStore.resolveChains();
     
      // The store resolves chains before the new carpets are added, and the array can be empty.
      referenceStore.addCarpets( carpets.toArray( new Carpet[ carpets.size()]));

      // Later moves are measured from this point, which is stored only after an update has been
      // fully processed.
      this.lastPosition = new Position3D( position);

      // Configuration is touched and listeners notified only when at least one carpet was loaded;
      // changes then has an entry for every open window.
      if( carpets.size() > 0){
         Configuration2.touch( STRINGS[1]);
         notifyListeners( changes);
      }
	}
     
   // add locator
   @Override
   public final boolean accept( final LocatorState subscriber) {
      // Only EntityGroupListener subscribers are kept, in registration order and with no duplicate
      // check; any other subscriber is refused with false.
      if( subscriber instanceof EntityGroupListener){
         return listeners.add( (EntityGroupListener) subscriber);
      }
      
      return false;
   }
   
   /**
    * Clears the windows, resets the store and drops it, so updatePosition stays idle until init
    * runs again; calling this before init throws NullPointerException, since entries is still
    * null.
    */
   public final void release() {
   	entries.clear();   	
      referenceStore.resetStore();   	
      referenceStore = null;   	
      initialized = false;
   }
}
