/*
 * Listens for weight changes and stores ten minus the parsed value as the navigator's RSSI offset,
 * never letting it fall below 1.0.
 */
package org.cyvadex.ios.nav.ref.locator.apposbased;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.startup.LifecycleComponent;

class WeightConfigHandler implements ConfigListener {
    
    final MacPositionNavigator navigator;
    
    public WeightConfigHandler(MacPositionNavigator mac) {
      navigator = mac;
    }
    
    @Override public boolean onChange(String sig, String val) {
      int i = MacPositionNavigator.instanceCounter;
      MacPositionNavigator.setRssiOffset(navigator, 10.0f - Float.parseFloat(val));
      
      // For example, a value of 4 gives an offset of 6.0, while 9.5 would give 0.5 and is raised
      // to 1.0.
      if (
        MacPositionNavigator.getRssiOffsetOf(navigator) < 1.0f) {
          MacPositionNavigator.setRssiOffset(navigator, 1.0f);
        }
        
        if (LifecycleComponent.toggled) {
          MacPositionNavigator.instanceCounter = i + 1;
        }
        return true;
    }
  
  }
