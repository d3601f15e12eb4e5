/*
 * Streams compass heading to JavaScript as "compassEvent" events. startCompass registers this
 * module for both accelerometer and magnetic-field updates and starts a single-thread scheduler.
 * onSensorChanged keeps the latest array from each sensor. Every 200 ms, eventRunnable combines
 * them into a rotation matrix and emits the azimuth in degrees. stopCompass and onHostDestroy shut
 * the scheduler down and unregister the listener.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CompassModule extends SBaseModule implements SensorEventListener, LifecycleEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReactApplicationContext reactContext;
    private SensorManager mSensorManager;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Both arrays start as zeros and are replaced by the event arrays as each sensor reports;
     * eventRunnable reads them on the scheduler thread.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    private Runnable eventRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8696, new Class[0], void.class).isSupported) {
                return;
            }
            float[] values = new float[3];
            float[] R = new float[9];
            // getRotationMatrix fills R from the gravity and geomagnetic vectors and returns false
            // when it cannot, for example while either array is still all zeros. Until both
            // sensors have reported, ticks emit nothing.
            if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues)) {
                return;
            }
            // getOrientation writes azimuth, pitch and roll in radians. Only the azimuth is
            // converted and sent, so π/2 becomes 90, and the range is -180 to 180 degrees.
            SensorManager.getOrientation(R, values);
            values[0] = (float) Math.toDegrees(values[0]);
            if (SMPLog.logEnabled) {
                SMPLog.i(getName(), "direction:" + values[0]);
            }
            WritableMap map = Arguments.createMap();
            map.putDouble("direction", values[0]);
            // There is no change check, so each tick with a valid matrix emits an event, about
            // five per second, even if the heading is unchanged.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("compassEvent", map);
        }
    };

    @Override
    public String getName() {
        return "SCompassModule";
    }

    public CompassModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registering as a lifecycle listener lets onHostDestroy release the sensors and
        // scheduler.
        reactContext.addLifecycleEventListener(this);
    }

    @ReactMethod
    public void startCompass(Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{success, fail}, this, changeQuickRedirect, false, 8692,
                new Class[]{Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        // The manager is fetched once and cached; stopCompass reports success only when it is
        // non-null.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager == null) {
            fail.invoke();
        } else {
            // Both sensors feed the same listener, and onSensorChanged tells them apart by sensor
            // type.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
            // Shutting down any previous scheduler before creating a new one keeps repeated starts
            // from running two emitters.
            if (mScheduledExecutorService != null) {
                mScheduledExecutorService.shutdown();
            }
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first tick runs after 200 ms and then every 200 ms.
            mScheduledExecutorService.scheduleAtFixedRate(eventRunnable, 200,
                    200, TimeUnit.MILLISECONDS);
            success.invoke("success startCompass");
        }
    }

    @ReactMethod
    public void stopCompass(Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{success, fail}, this, changeQuickRedirect, false, 8693,
                new Class[]{Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            success.invoke("success stopCompass");
        } else {
            fail.invoke("failed stopCompass");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8694,
                new Class[]{SensorEvent.class}, void.class).isSupported) {
            return;
        }
        // Events from any other sensor type are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8695, new Class[0], void.class).isSupported) {
            return;
        }
        // Same teardown as stopCompass, but without callbacks.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }
}
