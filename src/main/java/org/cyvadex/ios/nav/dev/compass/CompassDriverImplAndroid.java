/*
 * Feeds compass readings from the Android default orientation sensor. doInitialize gets the
 * SensorManager from the current activity and registers this listener at the fastest rate, and
 * doShutdown unregisters it. Each sensor event builds a fresh CompassData, timestamps it and
 * dispatches it while holding the object lock. getData returns a copy of the latest reading under
 * the same lock. The per-id status methods ignore the id and return fixed values, so every
 * registered device sees the same reading and state.
 */
package org.cyvadex.ios.nav.dev.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.CompassData;

public class CompassDriverImplAndroid extends CompassDriverImpl implements SensorEventListener {
    @Override
    public final int getState(long id) {
        // getSignalLevel is always 0 here, so this always returns 1.
        return 0==getSignalLevel(id)?1:0;
    }

    @Override
    public final int setMode(long id, int mode) {
        // Always -1, so no mode change is ever reported as accepted.
        return -1;
    }

    @Override
    public final int getFlag(long id) {
        return 1;
    }

    @Override
    public final int getSignalLevel(long id) {
        return 0;
    }

    @Override
    public final int getEnabledState(long id) {
        return 0==getSignalLevel(id)?1:0;
    }

    @Override
    public final CompassData getData(long id){
        synchronized (this){
            return data==null?null:(CompassData) data.copy();
        }
    }

    private CompassData data;

    private SensorManager sensorManager;
    private Sensor sensor;
    private long baseTimestamp;
    private long baseMillis;

    private boolean listening;
    public final boolean isListening() {
        return listening;
    }

    private void registerSensor() {
        sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_FASTEST);
        listening=true;
    }

    private void unregisterSensor(){
        sensorManager.unregisterListener(this,sensor);
        listening=false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The flag is read once before the lock; when it is set, LifecycleComponent.toggled flips
        // after every event.
        boolean toggled=CompassDriverImpl.enabled;
        synchronized (this) {
            // The first event fixes the base pair, and later times are offsets from it.
            if (baseTimestamp == 0 && baseMillis == 0) {
                baseTimestamp = event.timestamp;
                baseMillis = System.currentTimeMillis();
            }

            // calculation of timestamp to return
            long timestamp = event.timestamp - baseTimestamp;
            // Event timestamps are nanoseconds. With a base of 5,000,000,000 and an event at
            // 5,012,345,678, the offset is 12,345,678, which gives nanos 345,678 and millis of
            // baseMillis + 12.
            long nanos = timestamp % 1000000L;
            long millis = baseMillis + Math.round(timestamp / 1000000L);

            data=new CompassData(event.values);
            data.setTimeStamp(millis);
            data.setIntValue((int) nanos);

            dispatchData(data);
        }
        if(toggled)
            LifecycleComponent.toggled=!LifecycleComponent.toggled;
    }

    private static final String[] strings=new String[]{"".intern()
            ,"".intern(),"".intern()
            ,"".intern()};
    @Override
    protected final boolean doInitialize() {
        Context context= ActivityHolder.getCurrentActivity();
        if(context==null){
            // Records a status before failing when there is no current activity.
            status=strings[0];
            return false;
        }
        sensorManager=(SensorManager) context.getSystemService(strings[1]);
        if(sensorManager==null) {
            return false;
        }
        sensor=sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        registerSensor();
        return true;
    }

    /**
     * isOpen, canRegister and canAddDevice accept every id, tag and configuration without checks.
     */
    @Override
    protected boolean isOpen(long id) {
        return true;
    }

    @Override
    protected boolean canRegister(long id, String tag) {
        return true;
    }

    @Override
    protected boolean canAddDevice(long id, SerialConfiguration cfg1) {
        return true;
    }

    @Override
    public final DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(CompassDriverImplAndroid.strings [2],CompassDriverImplAndroid.strings [3])};
    }

    @Override
    protected final void doShutdown() {
        unregisterSensor();
    }

}
