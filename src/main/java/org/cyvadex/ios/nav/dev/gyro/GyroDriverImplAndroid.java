/*
 * Feeds gyroscope readings from Android's SensorManager into the driver framework. doInitialize
 * takes the current activity as its Context, gets the manager through getSystemService, picks the
 * default gyroscope and registers this object as its listener; doShutdown unregisters it. Each
 * onSensorChanged call builds a GyroData under the object lock, turns the sensor's nanosecond
 * timestamp into wall-clock milliseconds, stores it as lastData and dispatches it, and getData
 * returns a copy of that latest sample under the same lock. The per-id queries ignore the id and
 * return fixed values.
 */
package org.cyvadex.ios.nav.dev.gyro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.GyroData;

/**
 * Мульти-сенсорный драйвер
 */
public class GyroDriverImplAndroid extends GyroDriverImpl implements SensorEventListener {

    private SensorManager sensorManager;

    private Sensor sensor;

    /**
     * Written by onSensorChanged and read by getData, both while holding the lock on this; null
     * until the first event arrives.
     */
    private GyroData lastData;

    /**
     * Together these anchor sensor time to wall-clock time: the first event's timestamp in
     * nanoseconds and currentTimeMillis at that moment; both zero means no anchor yet.
     */
    private long baseTimestamp;
    private long baseTimeMillis;

    private boolean listening;

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean doInitialize() {
        Context context = ActivityHolder.getCurrentActivity();
        if (context == null) {
            // With no current activity, the status is set and initialization fails before any
            // listener is registered.
            status = strings[3];
            return false;
        }
        sensorManager = (SensorManager)context.getSystemService(strings[2]);
        if (sensorManager == null) {
            return false;
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // SENSOR_DELAY_FASTEST asks for events as fast as the hardware delivers them, so
        // onSensorChanged runs often.
        startListening();

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doShutdown() {
        stopListening();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isOpen(long id) {
        // This hook and the two below accept any id and configuration.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canRegister(long id, String configuration) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canAddDevice(long id, SerialConfiguration configuration) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(strings[1], strings[0])};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int isSupported(long id) {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getAccuracy(long id) {
        // Accuracy is fixed at 0, so isReady and isAvailable both always return 1.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int isReady(long id) {
        return (getAccuracy(id) == 0) ? 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int isAvailable(long id) {
        return (getAccuracy(id) == 0) ? 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int setMode(long id, int mode) {
        // Every mode is answered with -1, so GyroDeviceImpl.supportsChannel reports false.
        return -1;
    }

    /**
     * Подписка на события гироскопа
     */
    private void startListening() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        listening = true;
    }

    /**
     * Отписка от событий гироскопа
     */
    private void stopListening() {
        sensorManager.unregisterListener(this, sensor);
        listening = false;
    }

    /**
     * @return true - в режиме прослушивания, иначе - нет
     */
    public boolean isListening() {
        return listening;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GyroData getData(long id) {
        synchronized (this) {
            // Returns lastData.copy() rather than the shared instance, or null before the first
            // event.
            return (lastData != null) ? (GyroData)lastData.copy() : null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter is read before taking the lock and written back after releasing it, and only
        // while LifecycleComponent.toggled is set.
        int count = eventCount;

        synchronized (this) {
            // The first event sets the anchor; later events are measured against it.
            if (baseTimestamp == 0 && baseTimeMillis == 0) {
                baseTimestamp = event.timestamp;
                baseTimeMillis = System.currentTimeMillis();
            }

            long delta = event.timestamp - baseTimestamp;
            long nanos = delta % 1000000;
            // Example: with base 5,000,000,000 ns and base 1000 ms, an event at 5,012,345,678 ns
            // gives a delta of 12,345,678, a time of 1012 ms and a remainder of 345,678 ns, which
            // is stored as the int value.
            long time = baseTimeMillis + delta / 1000000;

            lastData = new GyroData(event.values, sensor.getMaximumRange());
            lastData.setTimeStamp(time);
            lastData.setIntValue((int)nanos);
            // dispatchData runs while the lock is held, so a concurrent getData waits until
            // dispatch returns.
            dispatchData(lastData);
        }

        if (LifecycleComponent.toggled) {
            count++;
            eventCount = count;
        }
    }

    /**
     * Обфусцированные строки
     */
    private static final String[] strings;
    static {
        // Fills the four slots of the string table in a fixed order. Each entry has every
        // character XORed with one of five constants chosen by its index mod 5. State -1 writes
        // slot 0; states 0, 1 and 2 then write slots 1, 2 and 3, and state 2 leaves the loop.
        String[] table = new String[4];
        int state = -1;
        int pos = 0;
        String current = "";
        decode:
        do {
            char[] array = current.toCharArray();
            int len = array.length;
            for(int i=0; i<len; i++) {
                int v = array[i];
                switch(i % 5) {
                    case 0: v ^= 32; break;
                    case 1: v ^= 100; break;
                    case 2: v ^= 118; break;
                    case 3: v ^= 11; break;
                    default: v ^= 41;
                }
                array[i] = (char)v;
            }
            String res = (new String(array)).intern();

            switch(state) {
                case 0: {
                    table[pos] = res;
                    current = "";
                    state = 1;
                    pos = 2;
                    break;
                }
                case 1: {
                    table[pos] = res;
                    current = "";
                    state = 2;
                    pos = 3;
                    break;
                }
                case 2: {
                    table[pos] = res;
                    break decode;
                }
                default: {
                    table[pos] = res;
                    current = "";
                    state = 0;
                    pos = 1;
                }
            }
        } while (true);
        strings = table;
    }
}
