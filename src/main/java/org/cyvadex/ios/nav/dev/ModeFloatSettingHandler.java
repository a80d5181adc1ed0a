/*
 * Sets a WifiInsNavigator's offset from a changed value, but only for the configuration key that
 * matches the current tracking mode.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class ModeFloatSettingHandler implements ConfigListener {
  private static final String[] STRINGS;

  // Strings are kept XOR-masked and unmasked when the class loads.
  static {
    String[] strings = {"", "", ""};
    int[] key = {64, 102, 113, 28, 62};
    for (int i = 0; i < strings.length; i++) {
      char[] chars = strings[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      strings[i] = new String(chars).intern();
    }
    STRINGS = strings;
  }

  final WifiInsNavigator caller;

  public ModeFloatSettingHandler(WifiInsNavigator caller) {
    this.caller = caller;
  }

  @Override
  public boolean onChange(String prefix, String value) {
    // With tracking on, only the key in STRINGS[1] is accepted; with tracking off, only the key in
    // STRINGS[0]. Changes under any other key are ignored.
    if ((WifiInsNavigator.isTrackingFlag(caller) && prefix.equals(STRINGS[1]))
        || (!WifiInsNavigator.isTrackingFlag(caller) && prefix.equals(STRINGS[0]))) {
      try {
		WifiInsNavigator.setOffset(caller, Float.parseFloat(value));
      }
      catch(NumberFormatException ex) {
        // A malformed number only logs a warning. The offset keeps its earlier value, and true is
        // still returned.
        WifiInsNavigator.getLog().warn(STRINGS[2]);
      }
    }
    return true;
  }
}
