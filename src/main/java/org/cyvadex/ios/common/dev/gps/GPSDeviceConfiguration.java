package org.cyvadex.ios.common.dev.gps;

import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class GPSDeviceConfiguration extends DeviceConfiguration {

	public static int bootFlag;

    private int baudRate = 4800;
    private int dataBits = 8;
    private int stopBits = 1;
    private int parity = 0;

    public GPSDeviceConfiguration() 
    {
       super( DeviceType.GPS );
    	if( bootFlag != 0 )
    	{
    		LifecycleComponent.toggled ^= true;
    	}
    }
    
    /**
     * Gets the baudRate
     * @return Returns a int
     */
    public int getBaudRate() 
    {
        return this.baudRate;
    }

    
    /**
     * Gets the dataBits
     * @return Returns a int
     */
    public int getDataBits() 
    {
        return this.dataBits;
    }

    
    /**
     * Gets the stopBits
     * @return Returns a int
     */
    public int getStopBits() 
    {
        return this.stopBits;
    }

    
    /**
     * Gets the parity
     * @return Returns a int
     */
    public int getParity() 
    {
        return this.parity;
    }
}
