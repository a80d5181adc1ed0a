/*
 * Turns the Android accelerometer, gyroscope and orientation sensor events into queued Reading
 * objects, which INSDeviceImpl drains. doInitialize reads the queue limit from configuration,
 * looks up the three sensors and registers this object as their listener, and doShutdown
 * unregisters it. Each event replaces the latest value of its own kind and dispatches it. When a
 * second value of a kind arrives before the values are cleared, the current latest values are
 * merged into one Reading, queued, and all three are reset. Status queries return fixed values:
 * the state is always 0, so readiness and idleness both report 1.
 */
package org.cyvadex.ios.nav.dev.ins;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.tool.Reading;

/**
 * The INS driver using the sensors of the Android device.
 */
public class INSDriverImplAndroid extends INSDriverImpl implements SensorEventListener {
    //Implementation
    private static final String[] texts;
    /**
     * Shared by all instances. doInitialize sets it from the configuration value named by
     * texts[6], with 200 as the default and as the fallback when the value is not an integer.
     */
    private static int maxQueueSize;
    static {
        // The loop below fills one slot per pass. State starts at -1, and each pass XORs the
        // characters of current with a key that cycles on the index mod 5, stores the interned
        // result in the next slot and advances the state. States -1 through 6 therefore fill all
        // eight entries before the break.
        String[] strings = new String[]{"", "", "", "", "", "", "", ""};
        int idx = 0,state = -1;
        String current="";
        while (true) {
            final char[] temp = current.toCharArray();
            for (int i = 0, len = temp.length; len > i; i++) {
                int data;
                switch (i % 5) {
                    case 0:
                        data = 3;
                        break;
                    case 1:
                        data = 49;
                        break;
                    case 2:
                        data = 38;
                        break;
                    case 3:
                        data = 41;
                        break;
                    default:
                        data = 71;
                }
                temp[i] ^= data;
            }
            final String next = new String(temp).intern();
            switch (state) {
                case -1:
                    state = 0;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 0:
                    state = 1;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 1:
                    state = 2;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 2:
                    state = 3;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 3:
                    state = 4;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 4:
                    state = 5;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 5:
                    state = 6;
                    strings[idx++] = next;
                    current = "";
                    continue;
                case 6:
                    strings[idx++] = next;
            }
            // Reached only after case 6, which stores the eighth entry and has no continue.
            break;
        }
        texts = strings;
    }
    //Device specifics
    private Sensor magnetometer;
    private Sensor accelerometer;
    private Sensor gyroscope;
    //Data
    private boolean listening;
    private SensorManager sensorManager;
    /**
     * Holds the latest value of each kind since the last reset, where null means none has arrived
     * yet. It is read and written under this object's monitor by the event handlers,
     * buildMeasurement and the getters.
     */
    private AccelerationData lastAcceleration;
    private GyroData lastGyro;
    private CompassData lastCompass;
    /**
     * buildMeasurement keeps this within maxQueueSize, and drainMeasurements empties it.
     */
    private List<Reading> measurements = Collections.synchronizedList(new LinkedList<Reading>());

    @Override
    public final int isReady(final long id) {
        // getState always returns 0, so this always reports 1.
        return (getState(id) == 0) ? 1 : 0;
    }

    @Override
    public final int setOption(final long id, final int option) {
        // No options are supported, and -1 makes INSDeviceImpl.supportsChannel return false.
        return -1;
    }

    @Override
    protected boolean isOpen(final long id) {
        // These registration hooks from the base manager accept every device id and configuration.
        return true;
    }

    @Override
    protected boolean canRegister(final long id, final String name) {
        return true;
    }

    @Override
    protected boolean canAddDevice(final long id, final SerialConfiguration configuration) {
        return true;
    }

    @Override
    public final DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(texts[0], texts[1])};
    }

    @Override
    public final int isConnected(final long id) {
        // The built-in sensors always count as connected.
        return 1;
    }

    @Override
    public final int getState(final long id) {
        return 0;
    }

    @Override
    public final int isIdle(final long id) {
        return (getState(id) == 0) ? 1 : 0;
    }

    public final boolean isListening() {
        return listening;
    }

    @Override
    protected final boolean doInitialize() {
        // The sensors are reached through the current activity. Without one, initialization fails
        // and status holds texts[4].
        final Context activity = ActivityHolder.getCurrentActivity();
        if (activity == null) {
            status = texts[4];
            return false;
        }
        try {
            // For example, a configured value of 50 caps the queue at 50 readings. A value that is
            // not an integer throws NumberFormatException, and the limit becomes 200.
            maxQueueSize = Integer.parseInt(Configuration2.getValue(texts[6], String.valueOf(200)));
        } catch (NumberFormatException numberFormatException) {
            logger.error(texts[5]);
            maxQueueSize = 200;
        }
        // A null manager here also fails initialization, and no listener is registered.
        sensorManager = (SensorManager) activity.getSystemService(texts[7]);
        if (sensorManager == null) {
            return false;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // The orientation sensor type serves as the compass source, and its events go to
        // onCompassEvent.
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        registerSensors();
        return true;
    }

    @Override
    protected final void doShutdown() {
        unregisterSensors();
    }

    @Override
    public final GyroData getGyroData(final long id) {
        //Return the safe copy of internal value
        synchronized (this) {
            return (lastGyro != null) ? (GyroData) lastGyro.copy() : null;
        }
    }

    @Override
    public final AccelerationData getAccelerationData(final long id) {
        //Return the safe copy of internal value
        synchronized (this) {
            return (lastAcceleration != null) ? (AccelerationData) lastAcceleration.copy() : null;
        }
    }

    @Override
    public final CompassData getCompassData(final long id) {
        //Return the safe copy of internal value
        synchronized (this) {
            return (lastCompass != null) ? (CompassData) lastCompass.copy() : null;
        }
    }

    @Override
    public final synchronized Reading[] drainMeasurements(final long id) {
        // The snapshot and the clear run under the same monitor that buildMeasurement holds. A
        // reading therefore cannot be added between them and lost.
        final Reading[] array = measurements.toArray(new Reading[0]);
        measurements.clear();
        return array;
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        // Accuracy changes are ignored.
        return;
    }

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        // The monitor is held for the whole handler, which keeps the latest values and the queue
        // consistent with the getters and drainMeasurements.
        synchronized (this) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    onAccelerationEvent(event);
                    // While disabledFlag is 0, each case stops after its own handler. When the
                    // flag is nonzero, an accelerometer event falls through to the compass and
                    // gyro handlers, and an orientation event falls through to the gyro handler.
                    if (disabledFlag == 0) {
                        break;
                    }
                case Sensor.TYPE_ORIENTATION:
                    onCompassEvent(event);
                    if (disabledFlag == 0) {
                        break;
                    }
                case Sensor.TYPE_GYROSCOPE:
                    onGyroEvent(event);
            }
        }
    }

    /**
     * Buffers a measurement
     */
    private synchronized void buildMeasurement() {
        // A kind that has no latest value contributes zeros to the Reading.
        float[] viewD = {0.f, 0.f, 0.f};
        float[] viewA = {0.f, 0.f, 0.f};
        float[] viewC = {0.f, 0.f, 0.f};
        if (lastAcceleration == null && lastCompass == null && lastGyro == null) {
            return; //Nothing to do
        }
        // When disabledFlag is nonzero, values that are present are replaced with zeros as well.
        if (lastGyro != null) {
            viewD = lastGyro.getRates();
            if (disabledFlag != 0) {
                viewD = new float[]{0.f, 0.f, 0.f};
            }
        }
        if (lastAcceleration != null) {
            viewA = lastAcceleration.getValues();
            if (disabledFlag != 0) {
                viewA = new float[]{0.f, 0.f, 0.f};
            }
        }
        if (lastCompass != null) {
            viewC = lastCompass.getValues();
            if (disabledFlag != 0) {
                viewC = new float[]{0.f, 0.f, 0.f};
            }
        }
        // The arguments are the gyro rates, then the acceleration values, then the compass values,
        // followed by four zeros and texts[3] and texts[2].
        final Reading reading = new Reading(viewD[0], viewD[1], viewD[2], viewA[0]
                , viewA[1]
                , viewA[2], viewC[0]
                , viewC[1]
                , viewC[2]
                , 0.f, 0.f, 0.f, 0.f, texts[3], texts[2]);
        // When the queue is full, the oldest reading is dropped first. With the default limit of
        // 200, a 201st reading removes index 0, so the size stays at 200.
        if (measurements.size() >= maxQueueSize) {
            measurements.remove(0);//Trim
        }
        measurements.add(reading);
        // All three values are cleared, so the next Reading is built only once some kind repeats
        // again.
        resetLastValues();
    }

    /**
     * Handles Gyro events
     *
     * @param event the src update event
     */
    private void onGyroEvent(final SensorEvent event) {
        // A second gyro event flushes the pending values first. For example, after accel A1, gyro
        // G1 and gyro G2, a Reading of G1 and A1 with zero compass values is queued and all values
        // are reset. G2 then becomes the only latest value.
        if (lastGyro != null) {
            buildMeasurement();
        }
        // The registered gyroscope's maximum range is passed along with the raw values. The time
        // stamp is the wall-clock time of handling, not the event's own time stamp.
        lastGyro = new GyroData(event.values, gyroscope.getMaximumRange());
        lastGyro.setTimeStamp(System.currentTimeMillis());
        dispatchData(lastGyro);
    }

    private void registerSensors() {
        // SENSOR_DELAY_FASTEST requests events as fast as the hardware delivers them.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
        listening = true;
    }

    /**
     * Handles Acceleration events
     *
     * @param event the src update event
     */
    private void onAccelerationEvent(final SensorEvent event) {
        if (lastAcceleration != null) {
            buildMeasurement();
        }
        lastAcceleration = new AccelerationData(event.values, accelerometer.getMaximumRange());
        lastAcceleration.setTimeStamp(System.currentTimeMillis());
        dispatchData(lastAcceleration);
    }

    /**
     * Handles Compass events
     *
     * @param event the src update event
     */
    private void onCompassEvent(final SensorEvent event) {
        if (lastCompass != null) {
            buildMeasurement();
        }
        lastCompass = new CompassData(event.values);
        lastCompass.setTimeStamp(System.currentTimeMillis());
        dispatchData(lastCompass);
    }

    private void unregisterSensors() {
        // Unregistering each sensor stops further onSensorChanged calls for it.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, gyroscope);
        sensorManager.unregisterListener(this, magnetometer);
        listening = false;
    }

    /**
     * Clears the last received values
     */
    private void resetLastValues() {
        // This is called from buildMeasurement while the monitor is already held. Java monitors
        // are reentrant, so the call does not block.
        synchronized (this) {
            lastAcceleration = null;
            lastGyro = null;
            lastCompass = null;
        }
    }
}
