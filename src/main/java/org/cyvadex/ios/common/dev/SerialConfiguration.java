package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * SerialConfiguration contains the variables required to configure a serial
 * interface.
 * <p>
 * For example, these include the baud rate for a serial connection, the port to 
 * connect to, and the number of bits to use for communication.
 */
public class SerialConfiguration extends DeviceConfiguration {
  private int baudRate;
  private int dataBits;
  private int stopBits;
  private String  portName;
  private int parity;

  public static boolean verbose = false;

  private static final String[] strings;

  public SerialConfiguration() {
	this(verbose);
	}

  private SerialConfiguration(boolean bl) {

    super(DeviceType.SERIAL); // sets the configuration type for this device.

    // Sets default values for these variables.

    setBaudRate(115200);
    setDataBits(8);
    setStopBits(1);
    setParity(0);
     String value = Configuration2.getValue(strings[1], strings[0], KeyType.SECOND);
    setPortName(value);
	if(bl) 
	LifecycleComponent.toggled^=true;
  }

  public int getBaudRate() {
    return baudRate;
  }

	  public void setBaudRate(int i) {
        baudRate= i;
    }

  public void  setPortName(String portNameIn) {
    portName = portNameIn;
  }

  public int getDataBits() {
    return dataBits;
  }

    public void setDataBits(int dataBitsIn) {
      dataBits = dataBitsIn;
	  }

  public int getStopBits() {
    return stopBits;
  }

 public void setStopBits(int stopBitsIn) {
      stopBits = stopBitsIn;
	  }

  public int getParity() {
    return parity;
  }

  public void setParity(int parityIn) {
      parity = parityIn;
	  }

	 public  String getPortName() {
		 return portName;
	 }

  // decodes the string table
  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] arrc = encoded[index].toCharArray();
      for (int n3 = 0; n3 < arrc.length; n3++) {
        int key;
        switch (n3 % 5) {
          case 0:
            key = 77;
            break;
          case 1:
            key = 105;
            break;
          case 2:
            key = 10;
            break;
          case 3:
            key = 29;
            break;
          default:
            key = 83;
        }
        arrc[n3] = (char)(arrc[n3] ^ key);
      }
      decoded[index] = new String(arrc).intern();
    }
    strings = decoded;
  }
}
