/*
 * Lets a device be built without arguments. The no-argument constructor takes a fixed prefix plus
 * a running instance number as the name, protocol and address, uses that number as the priority,
 * and then increments it. For example, the third such device gets number 2 throughout. The full
 * constructor passes its values straight to DeviceBase.
 */
package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Abstract class for devices to extend from.
 */
public abstract class ManagedDevice extends DeviceBase {

  private static final String strings;
  private static int instanceCount = 0;

  public ManagedDevice() {
    this(DeviceConfiguration.debugFlag);
  }

  /**
   * instanceCount is read before the increment, so numbering starts at 0; the counter is static
   * and shared by all subclasses.
   */
  private ManagedDevice(boolean b) {
    this(
        strings + instanceCount,
        instanceCount,
        new DeviceAdapterInfo(strings + instanceCount, strings + instanceCount));
    instanceCount++;
    // A true debugFlag flips the shared LifecycleComponent.toggled once per construction.
    if(b)
      LifecycleComponent.toggled^=true;
  }

  public ManagedDevice(String name, Integer priorityIn, DeviceAdapterInfo daInfo) {
    super(name, priorityIn, daInfo);
  }


  static{
     // Builds the name prefix with the same position-keyed XOR as DeviceBase, using different
     // keys.
     char[] s = "".toCharArray();
     int b = s.length;
     int c = 0;
	 while(b>c)
    switch (c%5) {
    case 0:
      s[c] = (char)(s[c]^0x7a);
      c++;
      break;
    case 1:
      s[c] = (char)(s[c]^0x3);
      c++;
      break;
    case 2:
      s[c] = (char)(s[c]^0x2e);
      c++;
      break;
    case 3:
      s[c] = (char)(s[c]^0x4a);
      c++;
      break;
    default:
      s[c] = (char)(s[c]^0x3c);
      c++;
    }
    strings = new String(s).intern();
  }

}
