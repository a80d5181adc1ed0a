/*
 * Holds the latest configured source value for a navigator and turns it into a position provider
 * through PositionProviderFactory. A loaded value is only stored, and the provider is built later
 * when isValid runs. A changed value is stored and applied at once.
 */
package org.cyvadex.ios.nav.ref.locator.apposbased;

import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.pos.PositionProviderFactory;

class SourceConfigHandler implements ConfigValueListener, Validatable {

    final MacPositionNavigator navigator;
    private String value;
  
    public SourceConfigHandler(MacPositionNavigator mac) {
      navigator = mac;
    }
    
    @Override
    public boolean isValid() {
      // This always returns true, so a caller that keeps configs whose isValid is false never
      // retains this one.
      MacPositionNavigator.setPositionUpdater(navigator, PositionProviderFactory.createProvider(value));
      return true;
    }
    
    @Override
    public boolean onRefresh(String sig) {
      return true;
    }
    
    @Override
    public boolean onValueLoaded(String sig, String val) {
      this.value = val;
      return true;
    }
    
    @Override
    public boolean onChange(String sig, String val) {
      this.value = val;
      MacPositionNavigator.setPositionUpdater(navigator, PositionProviderFactory.createProvider(val));
      return true;
    }
  
  }
