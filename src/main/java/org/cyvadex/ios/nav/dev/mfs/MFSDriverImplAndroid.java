package org.cyvadex.ios.nav.dev.mfs;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.MFSData;

/**
 * Sensor driver implementation, which uses Android sensor handling system.
 */
public class MFSDriverImplAndroid
    extends MFSDriverImpl
    implements SensorEventListener
{
    /**
     * Sensor manager instance to handle all interactions.
     */
    private SensorManager sensorManager;

    /**
     * Associated sensor instance.
     */
    private Sensor sensor;

    /**
     * Caches the last reported sampling data.
     */
    private MFSData latestData;

    /**
     * Registration flag; if true, indicates that the listener is already registered; otherwise it false.
     */
    private boolean registered;

    /**
     * Sensor timestamp of the first event (ns) and system time at which it was received (ms).
     */
    private long firstTimestamp, startMillis;

    /**
     * {@inheritDoc}
     */
    @Override
    public final int isAvailable(long handle)
    {
        return getQuality(handle) == 0 ? 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int setParameter(long handle, int par)
    {
        return -1;
    }

    /**
     * Signals if sensor event handling is enabled.
     *
     * @return true, if registered; false - otherwise.
     */
    public final boolean isRegistered()
    {
        return registered;
    }

    /**
     * Registers sensor event listener.
     */
    private void registerSensor()
    {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        registered = true;
    }

    /**
     * Unregisters sensor event listener.
     */
    private void unregisterSensor()
    {
        sensorManager.unregisterListener(this, sensor);
        registered = false;
    }

    @Override
    protected boolean isOpen(long handle)
    {
        return true;
    }

    @Override
    protected boolean canRegister(long handle, String port)
    {
        return true;
    }

    @Override
    protected boolean canAddDevice(long handle, SerialConfiguration configuration)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DeviceAdapterInfo[] getAdapterInfos()
    {
        return new DeviceAdapterInfo[] {new DeviceAdapterInfo(strings[1], strings[0])};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int isReady(long handle)
    {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getQuality(long handle)
    {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int isStable(long handle)
    {
        return getQuality(handle) == 0 ? 1 : 0;
    }

    /**
     * Initializes sensor manager and registers the sensor listener.
     */
    @Override
    protected final boolean doInitialize()
    {
        Context context = ActivityHolder.getCurrentActivity();
        if (context == null)
        {
            status = strings[3];
            return false;
        }

        sensorManager = (SensorManager)context.getSystemService(strings[2]);
        if (sensorManager == null)
        {
            return false;
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        registerSensor();

        return true;
    }

    /**
     * Performs clean-up routine.
     */
    @Override
    protected final void doShutdown()
    {
        unregisterSensor();
    }

    /**
     * Obtains latest received data.
     *
     * @return a copy of the latest data, or null if none was received yet.
     */
    @Override
    public final MFSData getData(long handle)
    {
        MFSData data = null;
        synchronized (this)
        {
            if (latestData != null)
            {
                data = (MFSData)latestData.copy();
            }
        }

        return data;
    }

    /**
     * Sensor event handler.
     *
     * @param sensor   the sensor whose accuracy changed.
     * @param accuracy the new accuracy of this sensor.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * Sensor event handler.
     *
     * @param event sensor event
     */
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        int paired = attempts;
        synchronized (this)
        {
            if (firstTimestamp == 0 && startMillis == 0)
            {
                firstTimestamp = event.timestamp;
                startMillis = System.currentTimeMillis();
            }

            long shift = event.timestamp - firstTimestamp;
            long millis = shift / 1000000L;
            long nanos = shift % 1000000;
            long timestamp = startMillis + millis;

            latestData = new MFSData(event.values[0], event.values[1], event.values[2]);
            latestData.setTimeStamp(timestamp);
            latestData.setIntValue((int)nanos);

            dispatchData(latestData);
        }
        if (paired != 0)
        {
            LifecycleComponent.toggled ^= true;
        }
    }

    private static final String[] strings;

    static
    {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++)
        {
            char[] array = encoded[n].toCharArray();
            for (int i = 0; i < array.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                    {
                        key = 9;
                        break;
                    }
                    case 1:
                    {
                        key = 79;
                        break;
                    }
                    case 2:
                    {
                        key = 60;
                        break;
                    }
                    case 3:
                    {
                        key = 38;
                        break;
                    }
                    default:
                    {
                        key = 42;
                    }
                }
                array[i] = (char)(array[i] ^ key);
            }
            strings[n] = new String(array).intern();
        }
    }
}
