/*
 * Handles changes to the device-list key by storing the new value, split into tokens, on the
 * DeviceSettings2 given at construction.
 */
package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class DeviceListHandler implements ConfigListener
{
     final DeviceSettings2 settings;

     DeviceListHandler(DeviceSettings2 settings)
	{
		  this.settings = settings;
   }

    @Override
    public boolean onChange(String paramKey, String paramValue)
	{
       // A value of * stores an empty token array and stops there, unless swapFlag is set; then
       // the * is also split and stored over it.
       if("*".equals(paramValue)) {
	     DeviceSettings2.setTokens(settings, new String[0]);
         if(!DeviceSettings2.swapFlag) {
	      return true;
          }
      }

       DeviceSettings2.setTokens(settings, DeviceSettings2.splitTokensFor(settings, paramValue));

       return true;
    }

}
