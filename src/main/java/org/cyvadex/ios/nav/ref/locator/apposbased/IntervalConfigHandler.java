/*
 * Listens for configuration changes, parses each new value as a long and stores it on the
 * navigator as its stale timeout in milliseconds.
 */
package org.cyvadex.ios.nav.ref.locator.apposbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class IntervalConfigHandler implements ConfigListener {

    final MacPositionNavigator navigator;
  
    public IntervalConfigHandler(MacPositionNavigator mac) {
      navigator = mac;
    }
    
    @Override public boolean onChange(String sig, String val) {
      MacPositionNavigator.setStaleTimeoutMs(navigator, Long.parseLong(val));
      return true;
    }
  
  }
