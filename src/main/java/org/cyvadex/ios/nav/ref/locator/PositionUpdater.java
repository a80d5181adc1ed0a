/*
 * Drives a BlendLocator as a ThreadedTimer. setModels initialises the owner and looks up a
 * filterable source set in the owner mode's motion model. It also clears any ReferenceProvider
 * floor filter and registers a SettingValueListener. isReady keeps a PollingThread alive, and on
 * each restart it saves the location context, makes its history the owner's listener and attaches
 * the owner's store and the source set. halt interrupts and joins the worker, stop resets the
 * owner's sources and the estimate, and isBusy always returns true.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.PositionSource;
import org.cyvadex.ios.nav.ref.ReferenceProvider;

class PositionUpdater extends ThreadedTimer {
   private static final String[] strings;
   /**
    * Created in isReady and replaced there whenever it is not alive.
    */
   private PollingThread workerThread;
   private FilterablePositionSource sourceSet;
   private PositionSource estimate;
   final BlendLocator owner;

   // decodes the string table
   static {
      // The step variable fills slots 0 to 4 in order, one per pass, and the array is published
      // when step reaches 3.
      String[] decoded = new String[5];
      String text = "";
      int step = -1;
      int index = 0;
      while ( true ) {
         char[] chars = text.toCharArray();
         int length = chars.length;
         for ( int pos = 0; length > pos; pos++ ) {
            char c = chars[pos];
            int mod = pos % 5;
            chars[pos] = (char)( ( mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 108 : 24 : 67 : 33 : 127 ) ^ c );
         }
         String value = new String( chars ).intern();
         if ( step != 0 ) {
            if ( step != 1 ) {
               if ( step != 2 ) {
                  if ( step != 3 ) {
                     decoded[index] = value;
                     text = "";
                     step = 0;
                     index = 1;
                     continue;
                  }
                  decoded[index] = value;
                  strings = decoded;
                  break;
               }
               decoded[index] = value;
               index = 4;
               text = "";
               step = 3;
               continue;
            }
            decoded[index] = value;
            text = "";
            index = 3;
            step = 2;
         } else {
            decoded[index] = value;
            text = "";
            index = 2;
            step = 1;
         }
      }
   }
   public PositionUpdater( BlendLocator blLoc ) {
      super();
      this.owner = blLoc;
   }
   static PositionSource getEstimate( PositionUpdater updater ) {
      return updater.estimate;
   }
   static void setEstimate( PositionUpdater updater, PositionSource estimate ) {
      updater.estimate = estimate;
   }
   static BlendLocator getOwner( PositionUpdater updater ) {
      return updater.owner;
   }
   @Override public void stop() {
      BlendLocator.resetSources( this.owner ) ;
      // The estimate stays null until setEstimate runs, so it is reset only when present.
      if (estimate != null) {
         estimate.reset();
      }
      super.stop();
   }
   @Override public void setModels( ServiceContext context, LocationContext dataSource ) {
      super.setModels( context, dataSource );
      BlendLocator.initializeFor( this.owner );
      // The context parameter is reused to hold the owner mode's motion model, so the lookup uses
      // the owner's mode rather than the context the caller passed.
      context = BlendLocator.getMode( this.owner ).motionModel;
      sourceSet = context.lookup( strings[1] );
      // The warning is logged only for a set that exists, is inactive and is not paused. A paused
      // inactive set is passed over silently.
      if ( ( sourceSet != null ) && ( ! sourceSet.isActive() ) ) {
         if ( !sourceSet.isPaused() ) {
            BlendLocator.getLog().warn( strings[0] );
         }
      }
      final ReferenceProvider refProv = (ReferenceProvider)RegistryFacade.lookup( ReferenceProvider.class );
      if ( refProv != null ) {
         refProv.clearFloorFilter();
      }
      Configuration2.addValue( strings[2], "", new SettingValueListener( this ) );
   }
   @Override public boolean isReady() {
      // On the first call this thread has not been started, so the check below sees it as not
      // alive and replaces it with a started one.
      if ( this.workerThread == null ) {
         this.workerThread = new PollingThread( this );
         this.workerThread.setName( strings[3] );
      }
      if ( !this.workerThread.isAlive() ) {
         // The context is saved before its history is read, so the owner's listener is the history
         // after the save, and it is forced to update.
         BlendLocator.getMode( this.owner ).locationContext.save();
         BlendLocator.setListener( this.owner, BlendLocator.getMode( this.owner ).locationContext.getHistory() );
         BlendLocator.getListener( this.owner ).setForceUpdate( true );
         this.workerThread = new PollingThread( this );
         this.workerThread.setName( strings[3] );
         this.workerThread.start();
         // The store is attached with the end source, and the source set with the start source,
         // each only while it reports active.
         if ( BlendLocator.getStore( this.owner ).isActive() )
            locationContext.addPositionWithModel( BlendLocator.getStore( this.owner ), BlendLocator.getEndSource( this.owner ) );
         if ( ( this.sourceSet != null ) && this.sourceSet.isActive() )
            locationContext.addPositionWithModel( this.sourceSet, BlendLocator.getStartSource( this.owner ) );
      }
      // The result reflects the owner's freshness, not the worker thread's state.
      return BlendLocator.isFreshFor( this.owner );
   }
   @Override public boolean isBusy() {
      return true;
   }
   @Override public void halt() {
      try {
         // join waits for the worker to finish. An interrupt during the wait is logged at trace
         // level, and super.halt still runs.
         this.workerThread.interrupt();
         this.workerThread.join();
        BlendLocator.getLog().debug( strings[4] );
      } catch ( InterruptedException ie) {
         BlendLocator.getLog().trace( ie );
      }
      super.halt();
   }
}
