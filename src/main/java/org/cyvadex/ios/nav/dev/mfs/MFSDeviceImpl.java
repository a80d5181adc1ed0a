/*
 * Wraps a shared MFS driver as one navigation device. Initialization fetches the cached driver,
 * registers with it using a fresh serial configuration and keeps the returned handle in
 * lastUpdate. Every later query forwards that handle to the driver and turns its integer codes
 * into booleans or a clamped count. Samples are tagged with this device's name and priority before
 * they are returned. Shutdown hands the handle back, so queries only make sense between a
 * successful initialize and shutdown.
 */
package org.cyvadex.ios.nav.dev.mfs;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class MFSDeviceImpl
    extends DeviceBase
    implements MFSDevice
{
    /**
     * Logger instance.
     */
    private final static Logger logger = Logger.getLogger(MFSDeviceImpl.class);

    /**
     * Associated driver instance.
     */
    private MFSDriver driver;

    /**
     * Configuration settings.
     */
    private SerialConfiguration configuration;

    /**
     * Class constructor.
     *
     * @param name     device name
     * @param priority device priority
     * @param protocol device protocol descriptor
     */
    public MFSDeviceImpl(String name, Integer priority, DeviceAdapterInfo protocol)
    {
        super(name, priority, protocol);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int getChannelCount()
    {
        // Driver quality is reported as the channel count, and values outside -1..5 become -1: 3
        // stays 3, while 7 or -2 both give -1.
        int supported = driver.getQuality(lastUpdate);
        return supported < -1 || supported > 5 ? -1 : supported;
    }

    /**
     * @{inheritDoc}
     */
    @Override public synchronized Data getData()
    {
        Data data = driver.getData(lastUpdate);
        // A null from the driver means there is no sample yet, and that null is returned untagged.
        if (data != null)
        {
            // Stamps the sample with this device's name and priority so consumers can tell which
            // device produced it.
            data.setValue(DataKeys.getPrimaryKey(), name);
            data.setValue(DataKeys.getSecondaryKey(), priority);
        }
        return data;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean isReady2()
    {
        // Only a driver result of exactly 1 counts as true; 0, -1 or any other code gives false.
        return driver.isAvailable(lastUpdate) == 1;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean supportsChannel(int chanId)
    {
        // The channel id goes to the driver as a parameter, and the channel counts as supported
        // only if the driver answers 1.
        return driver.setParameter(lastUpdate, chanId) == 1;
    }

    /**
     * Stores the given configuration and passes it to the driver.
     *
     * @param config configuration to apply
     * @return true if the driver accepted the configuration; false - otherwise
     */
    public boolean configure(DeviceConfiguration config)
    {
        if (config instanceof SerialConfiguration)
        {
            configuration = (SerialConfiguration)config;
            // The configuration is stored even when the shared counter is non-zero, but then the
            // driver is not updated and false is returned.
            if (MFSDriverImpl.attempts == 0)
            {
                return driver.updateDevice(lastUpdate, configuration);
            }
        }
        return false;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean supports(Marker3 marker)
    {
        return driver.bindDevice(lastUpdate, marker);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public MeasurementPack getMeasurementPack()
    {
        return null;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean isScanning()
    {
        return driver.isStable(lastUpdate) == 1;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean canHandle(Marker3 marker)
    {
        // Unlike supports, this asks the driver's unbind call for the handle.
        return driver.unbindDevice(lastUpdate, marker);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean isActive2()
    {
        return driver.isReady(lastUpdate) == 1;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public DeviceConfiguration getConfiguration()
    {
        return configuration;
    }

    /**
     * Delegates initialization to associated driver.
     *
     * @return true if device and driver were initialize successfully; false - otherwise
     */
    @Override
    protected boolean doInitialize()
    {
        // A null from the loader cache means no driver is available, and initialization fails
        // below.
        driver = (MFSDriver)DeviceLoader.getCachedDevice(MFSDriver.class);

        if (driver != null)
        {
            configuration = new SerialConfiguration();
            // Registration returns the handle used by every later driver call; -1 means the driver
            // refused the device.
            lastUpdate = driver.addDevice(protocol, configuration);
        }

        if (driver == null || lastUpdate == -1)
        {
            logger.error(messages);
            return false;
        }

        // Base initialization runs only after the driver part has succeeded.
        return super.doInitialize();
    }

    /**
     * Removes this device instance from associated driver.
     */
    @Override
    protected void doShutdown()
    {
        // Releases the handle in the driver before base shutdown, which relies on doInitialize
        // having set the driver.
        driver.removeDevice(lastUpdate);
        super.doShutdown();
    }

    /**
     * Error message logged when initialization fails.
     */
    private static final String messages;

    /**
     * Builds the error message by XOR-ing each character with a key picked by its position modulo
     * 5, so index 7 uses key 32 and index 10 uses key 11.
     */
    static
    {
        char[] array = "".toCharArray();
        for (int i = 0; i < array.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                {
                    key = 11;
                    break;
                }
                case 1:
                {
                    key = 120;
                    break;
                }
                case 2:
                {
                    key = 32;
                    break;
                }
                case 3:
                {
                    key = 8;
                    break;
                }
                default:
                {
                    key = 43;
                }
            }
            array[i] = (char)(array[i] ^ key);
        }

        messages = new String(array).intern();
    }
}
