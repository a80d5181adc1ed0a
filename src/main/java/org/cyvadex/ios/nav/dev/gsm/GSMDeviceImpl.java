/*
 * Adapts a shared GSM driver to the device framework. doInitialize fetches the cached GSMDriver,
 * registers this device with a new CommandConfiguration and keeps the returned handle in
 * lastUpdate. Every later query passes that handle to the driver and turns the driver's integer
 * codes into booleans, with only 1 meaning true. doInitialize must succeed before any other method
 * is called, because driver stays null until then.
 */
package org.cyvadex.ios.nav.dev.gsm;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.CommandConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class GSMDeviceImpl extends DeviceBase implements GSMDevice {
    /**
     * Log message suffixes for doInitialize: index 1 when no driver is cached, index 0 when
     * registration returns -1.
     */
    private static final String[] strings = {
            decode(""),
            decode("")
    };
    private static final Logger log35 = Logger.getLogger(GSMDeviceImpl.class);

    /**
     * Set only in doInitialize, and dereferenced by every query method.
     */
    private GSMDriver driver;
    /**
     * Starts as an empty CommandConfiguration in doInitialize and is replaced by setConfiguration
     * only when that method receives a CommandConfiguration.
     */
    private CommandConfiguration configuration;
    
    public GSMDeviceImpl(String name, Integer protocol, DeviceAdapterInfo deviceInfo) {
        super(name, protocol, deviceInfo);
    }

    /**
     * Decodes a string hidden with a rotating XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys picked by its position modulo 5, so
        // running the routine twice gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 80;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal results share one instance.
        return new String(chars).intern();
    }

    @Override
    public int getChannelCount() {
        // The driver's signal level is reported as the channel count, and anything outside 0..5
        // becomes -1. For example, the Android driver's 4 passes through unchanged, while a 6
        // would become -1.
        int channels = driver.getSignalLevel(lastUpdate);
        if (channels <= -1 || channels > 5) {
            channels = -1;
        }
        return channels;
    }

    @Override
    public synchronized Data getData() {
        // A null result from the driver is returned without being tagged. Otherwise the data is
        // stamped with this device's name and priority.
        Data data = driver.getData(lastUpdate);
        if (data != null) {
            data.setValue(DataKeys.getPrimaryKey(), name);
            data.setValue(DataKeys.getSecondaryKey(), priority);
        }
        return data;
    }
    
    @Override
    public boolean isReady2() {
        return driver.isConnected(lastUpdate) == 1;
    }

    @Override
    public boolean supportsChannel(int i) {
        // Only a reply of 1 counts as support, so the Android driver's -1 and the JNI driver's 0
        // both give false.
        return driver.setMode(lastUpdate, i) == 1;
    }

    /**
     * Other configuration types are ignored and give false. When GSMDriverImpl.debug is set, the
     * configuration is stored but not passed to the driver, and the method returns false.
     */
    public boolean setConfiguration(DeviceConfiguration deviceConfiguration) {
        if (deviceConfiguration instanceof CommandConfiguration) {
            configuration = (CommandConfiguration)deviceConfiguration;
            if (!GSMDriverImpl.debug) {
                return driver.updateDevice(lastUpdate, configuration);
            }
        }
        
        return false;
    }

    @Override
    public boolean supports(Marker3 marker) {
        // Forwards to the driver's bindDevice with this device's handle; canHandle uses
        // unbindDevice the same way.
        return driver.bindDevice(lastUpdate, marker);
    }

    @Override
    public MeasurementPack getMeasurementPack() {
        // This device produces no measurement pack, so callers always get null.
        return null;
    }
    
    @Override
    public boolean isScanning() {
        return driver.isAvailable(lastUpdate) == 1;
    }

    @Override
    public boolean canHandle(Marker3 marker) {
        return driver.unbindDevice(lastUpdate, marker);
    }

    @Override
    public boolean isActive2() {
        return driver.isEnabled(lastUpdate) == 1;
    }

    @Override
    public DeviceConfiguration getConfiguration() {
        return configuration;
    }
    
    @Override
    protected boolean doInitialize() {
        // The driver is shared, so it is taken from the loader cache rather than created, and a
        // missing entry makes initialization fail.
        driver = (GSMDriver)DeviceLoader.getCachedDevice(GSMDriver.class);
        if (driver == null) {
            log35.error(this + strings[1]);
            return false;
        } else {
            configuration = new CommandConfiguration();
            // addDevice returns the handle used in every later driver call. A value of -1 means
            // registration failed, and base initialization is then skipped.
            lastUpdate = driver.addDevice(protocol, configuration);
            if (lastUpdate != -1) {
                return super.doInitialize();
            }
        }

        // Reached only when the driver returned the handle -1.
        log35.error(this + strings[0]);
        return false;   
    }
    
}
