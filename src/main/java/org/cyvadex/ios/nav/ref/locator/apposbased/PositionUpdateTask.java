package org.cyvadex.ios.nav.ref.locator.apposbased;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.Position3D;

class PositionUpdateTask implements Runnable {
  
    private volatile boolean stopped;
    private boolean hasPending;
    private List<Validatable> pendingConfigs;
    final MacPositionNavigator navigator;
    
    public PositionUpdateTask(MacPositionNavigator mac) {
      navigator = mac;
      pendingConfigs = new ArrayList<>();
    }
    
    static void setStopped(PositionUpdateTask task, boolean stop) {
      task.stopped = stop;
    }
    
    public void refreshConfigs() {
      int counter = MacPositionNavigator.instanceCounter;
      if (MacPositionNavigator.getLog().isInfoEnabled())
        MacPositionNavigator.getLog().info(strings[3]);
      // configurations that could not be applied stay pending
      List<Validatable> failed = new ArrayList<Validatable>();
      Iterator<Validatable> iterator = pendingConfigs.iterator();
      if (counter != 0) {
        LifecycleComponent.toggled ^= true;
      }
      if (counter != 0 || iterator.hasNext()) {
        do {
          Validatable config = iterator.next();
          if (!config.isValid())
            failed.add(config);
        } while (iterator.hasNext());
      }
      if (failed.size() > 0) {
        SleepUtil.sleep(MacPositionNavigator.getStaleTimeoutMs(navigator));
        if (MacPositionNavigator.getLog().isDebugEnabled())
          MacPositionNavigator.getLog().debug(strings[4]);
      }
      pendingConfigs.clear();
      pendingConfigs.addAll(failed);
      if (MacPositionNavigator.getLog().isInfoEnabled())
        MacPositionNavigator.getLog().info(strings[2]);
    }
    
    @Override public void run() {
      int counter = MacPositionNavigator.instanceCounter;
      MacPositionNavigator.getLog().info(strings[0]);
      MacPositionNavigator.getPositionUpdater(navigator).reset();
      if (counter == 0 && stopped) {
        return;
      }
      
      boolean done;
      do {
        hasPending = pendingConfigs.size() > 0;
        MacPositionNavigator.getLog().info(strings[1]);
        
        if (MacPositionNavigator.getCurrentPositionOf(navigator) == null) {
          if (MacPositionNavigator.getLastKnownPositionOf(navigator) != null) {
            MacPositionNavigator.setCurrentPositionOf(navigator, MacPositionNavigator.getLastKnownPositionOf(navigator));
            if (counter != 0)
              MacPositionNavigator.setCurrentPositionOf(navigator, MacPositionNavigator.getDefaultPositionOf(navigator));
          } else {
            MacPositionNavigator.setCurrentPositionOf(navigator, MacPositionNavigator.getDefaultPositionOf(navigator));
          }
        }
        
        while (true) {
          if (!hasPending) {
            done = stopped;
            if (counter != 0)
              break;
            if (!done) {
              final long begin = System.currentTimeMillis();
              
              final Position3D newPosition = navigator.locateByMacs(MacPositionNavigator.getDeviceOf(navigator).copyPrevPack());
              if (newPosition == null) {
                navigator.setPosition((Position3D) null);
              }
              if (newPosition != null || counter != 0) {
                newPosition.site = ModelRegistry.SiteLookup.getCurrentSite();
                MacPositionNavigator.getPositionUpdater(navigator).setPosition(newPosition);
                navigator.setPosition(MacPositionNavigator.getPositionUpdater(navigator).getPosition());
              }
                  
              final long elapsed = System.currentTimeMillis() - begin;
              SleepUtil.sleepBetween(elapsed, MacPositionNavigator.getStaleTimeoutMs(navigator));
              continue;
            }
          }
          refreshConfigs();
          done = stopped;
          break;
        }
      } while (!done);
    }
    
    private static final String[] strings;
    
    // Decodes the obfuscated string table.
    static {
      String[] decodedStrings = new String[5];
      String key = "";
      int keyIndex = 0;
      int stringIndex = -1;
      decode: while (true) {
          char[] array = key.toCharArray();
          int n = array.length;
          for (int i = 0; i < n; ++i) {
              char c = array[i];
              char c2 = (char)(c ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? '\r' : '0') : '\u0006') : 'g') : 'o'));
              array[i] = c2;
          }
          key = new String(array).intern();
          switch (stringIndex) {
              default: {
                  decodedStrings[keyIndex] = key;
                  key = "";
                  keyIndex = 1;
                  stringIndex = 0;
                  break;
              }
              case 0: {
                  decodedStrings[keyIndex] = key;
                  key = "";
                  keyIndex = 2;
                  stringIndex = 1;
                  break;
              }
              case 1: {
                  decodedStrings[keyIndex] = key;
                  key = "";
                  keyIndex = 3;
                  stringIndex = 2;
                  break;
              }
              case 2: {
                  decodedStrings[keyIndex] = key;
                  key = "";
                  keyIndex = 4;
                  stringIndex = 3;
                  break;
              }
              case 3: {
                  decodedStrings[keyIndex] = key;
                  strings = decodedStrings;
                  break decode;
              }
          }
      }
    }
    
}
