/*
 * Checks a new poll-interval value before it reaches DeviceSettings2. A positive integer is stored
 * and accepted. A non-positive or unparsable value is logged as an error, replaced by
 * defaultPollInterval and rejected. When swapFlag is set, a positive value is stored but then also
 * ends in the logged fallback, and the method returns true.
 */
package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class PollIntervalHandler implements ConfigListener
{
     private static final String[] strings;

     final DeviceSettings2 settings;

     PollIntervalHandler(DeviceSettings2 settings)
	  {
		  this.settings = settings;
      }

    @Override
    public boolean onChange(String paramKey, String paramValue)
	{
        boolean result;
        try {
			// For example, "250" stores 250, "0" or "-5" reach the fallback below, and "abc"
			// reaches the catch.
			int value = Integer.parseInt(paramValue);
			if(value > 0) {
			  DeviceSettings2.setPollInterval(settings, value);
			  // When swapFlag is false, a positive value returns here; otherwise execution falls
			  // through to the error log and the default.
			  if(!DeviceSettings2.swapFlag) {
			    return true;
			  }
			  result = true;
			}
			else {
			  result = false;
			}
		}
		catch (NumberFormatException e) {
          // An unparsable value logs the second message, restores the default and reports failure.
          DeviceSettings2.getLogger().error(strings[1]);
          DeviceSettings2.setPollInterval(settings, DeviceSettings2.defaultPollInterval);
          return false;
        }
        // values that are not positive fall back to the default
        DeviceSettings2.getLogger().error(strings[0]);
        DeviceSettings2.setPollInterval(settings, DeviceSettings2.defaultPollInterval);
        return result;
    }

    // decodes the string table
    static {
        // Builds the two log messages by XORing each character with a key chosen by its position
        // modulo 5.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 99;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
