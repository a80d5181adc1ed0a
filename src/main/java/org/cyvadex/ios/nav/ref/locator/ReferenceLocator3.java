/*
 * A ThreadedTimer locator that feeds three filterable position sets through the location context.
 * setModels registers two typed configuration values, creates a PositionHolder for the primary set
 * and one for the secondary set, looks up all three sets in the motion model and pushes a null
 * update into the primary set. isReady ensures a started history sampler and a live
 * PositionPollThread, then adds the sets to the context unless the main set is suspended.
 * updatePosition tags each estimate with a weight vector for its source before forwarding it to
 * the main set, and halt stops the worker and detaches the sets.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.pos.WeightVector;

public class ReferenceLocator3 extends ThreadedTimer implements PositionUpdateListener {
   private static final String[] strings;
   private static final Logger log = Logger.getLogger(  ReferenceLocator3.class );
   private PositionLocatorThread sampler;
   private PositionPollThread workerThread;
   /**
    * The primary and secondary sets receive updates through their PositionHolder listeners, and
    * the main set receives the estimates passed to updatePosition.
    */
   private FilterablePositionSource primarySet, secondarySet, mainSet;
   private PositionHolder primaryListener, secondaryListener;
   private NamedSource positionKey;

   // decodes the string table
   static {
      // The first pass, with step -1, fills slot 0 in the default branch. The cases then fill
      // slots 1 to 8, and case 7 publishes the array.
      String[] decoded = new String[9];
      String text = "";
      int step = -1;
      int index = 0;
      while ( true ) {
         char[] chars = text.toCharArray();
         int length = chars.length;
         for ( int pos = 0; length > pos; pos++ ) {
            char c = chars[pos];
            int mod = pos % 5;
            chars[pos] = (char)( ( mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 21 : 76 : 84 : 92 : 43 ) ^ c );
         }
         String value = new String( chars ).intern();
         switch ( step ) {
            case 0:
               decoded[index] = value;
               text = "";
               index = 2;
               step = 1;
               continue;
            case 1:
               decoded[index] = value;
               text = "";
               index = 3;
               step = 2;
               continue;
            case 2:
               decoded[index] = value;
               text = "";
               step = 3;
               index = 4;
               continue;
            case 3:
               decoded[index] = value;
               text = "";
               step = 4;
               index = 5;
               continue;
            case 4:
               decoded[index] = value;
               text = "";
               index = 6;
               step = 5;
               continue;
            case 5:
               decoded[index] = value;
               text = "";
               index = 7;
               step = 6;
               continue;
            case 6:
               decoded[index] = value;
               index = 8;
               text = "";
               step = 7;
               continue;
            case 7:
               decoded[index] = value;
               strings = decoded;
               break;
            default:
               decoded[index] = value;
               text = "";
               step = 0;
               index = 1;
               continue;
         }
         break;
      }
   }
   /**
    * Package-level accessors give collaborators the motion model, the main set and the sampler.
    */
   static ServiceContext getMotionModel( ReferenceLocator3 locator ) {
      return locator.motionModel;
   }
   static FilterablePositionSource getMainSet( ReferenceLocator3 locator ) {
      return locator.mainSet;
   }
   static PositionLocatorThread getSampler( ReferenceLocator3 locator ) {
      return locator.sampler;
   }
   @Override public final void stop() {
      super.stop();
   }
   @Override public final void setModels( ServiceContext context, LocationContext dataSource ) {
      super.setModels( context, dataSource );
      Configuration2.addTypedValue( strings[3], strings[2], KeyType.FIRST );
      Configuration2.addTypedValue( strings[5], strings[7], KeyType.FIRST );
      primaryListener = new PositionHolder( this );
      secondaryListener = new PositionHolder( this );
      primarySet = motionModel.lookup( strings[1] );
      if ( (primarySet != null) && !primarySet.isActive() ) {
         primarySet.isPaused();
      }
      secondarySet = motionModel.lookup( strings[6] );
      if ( (secondarySet != null) && !secondarySet.isActive() ) {
         secondarySet.isPaused();
      }
      mainSet = motionModel.lookup( strings[8] );
      if ( (mainSet != null) && !mainSet.isActive() ) {
         mainSet.isPaused();
      }
      // setModels needs the primary set lookup to succeed, because a null primary set throws
      // NullPointerException here.
      primarySet.update( (Position3D)null );
      // The attribute key under which updatePosition stores each estimate's source weight vector.
      positionKey = AttributeRegistry.getInstance().getIndexedKey( strings[4] );
   }
   @Override public final boolean isReady() {
      // The sampler is taken from history on every call. If it is missing or not started, the
      // context is saved, history is read again and the sampler is forced to update.
      sampler = locationContext.getHistory();
      if ( (sampler == null) || !sampler.isStarted() ) {
         locationContext.save();
         sampler = locationContext.getHistory();
         sampler.setForceUpdate( true );
      }
      // A new worker is started only when none exists or the last one has died, so a call leaves
      // at most one live worker started by this object.
      if ( (workerThread == null) || !workerThread.isAlive() ) {
         workerThread = new PositionPollThread( this );
         workerThread.setName( strings[0] );
         workerThread.start();
      }
      // The main set is attached without a listener, and the primary and secondary sets with their
      // own holders. Nothing is attached while the main set is suspended.
      if ( !mainSet.isSuspended() ) {
         locationContext.addPositionWithModel( mainSet, null );
         locationContext.addPositionWithModel( primarySet, primaryListener );
         locationContext.addPositionWithModel( secondarySet, secondaryListener );
      }
      // Always true, whatever the state of the sampler or the sets.
      return true;
   }
   @Override public void halt() {
      // halt can run before isReady has created a worker. Whether or not the join is interrupted,
      // the sets are still removed and super.halt runs.
      if ( workerThread != null ) {
         try {
            workerThread.interrupt();
            workerThread.join();
         } catch ( InterruptedException e ) {
            log.trace( e );
         }
      }
      locationContext.removePosition( primarySet );
      locationContext.removePosition( secondarySet );
      locationContext.removePosition( mainSet );
      super.halt();
   }
   @Override public final void updatePosition( ItemKey keyPosFrom, Position3D currentEstimate ) {
      // Tagging happens only when both the estimate and the source key are present. A null
      // estimate is still forwarded to the main set below.
      if ( (currentEstimate != null) && (keyPosFrom != null) ) {
         if ( currentEstimate.extras == null ) {
            currentEstimate.extras = new ValueStore( currentEstimate );
         }
         // An existing vector is kept, so the first source to tag an estimate wins. For example,
         // an untagged estimate from key K gets new extras holding the vector {K: 1.0}.
         if ( currentEstimate.extras.get( positionKey ) == null ) {
            WeightVector pos = new WeightVector();
            pos.setWeight( keyPosFrom, 1f );
            currentEstimate.extras.put( positionKey, pos );
         }
      }
      mainSet.update( currentEstimate );
   }
}
