/*
 * Streams accelerometer readings to JavaScript as "accelerationEvent" events. startAccelerometer
 * registers this module as a sensor listener and starts a single-thread scheduler. onSensorChanged
 * stores the latest scaled axis values in fields. The scheduled eventRunnable reads them on the
 * scheduler thread and emits only when they differ from the last emitted triple. stopAccelerometer
 * and onHostDestroy shut the scheduler down and unregister the listener.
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
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AccelerationModule extends SBaseModule implements SensorEventListener, LifecycleEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReactApplicationContext reactContext;
    private SensorManager mSensorManager;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Latest readings written by onSensorChanged; lastX, lastY and lastZ hold the values most
     * recently emitted and are used to suppress repeats.
     */
    private float x, y, z;
    private float lastX, lastY, lastZ;
    private Runnable eventRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8687, new Class[0], void.class).isSupported) {
                return;
            }
            if (SMPLog.logEnabled) {
                SMPLog.i(getName(), "x:" + x + " y:" + y + " z:" + z);
            }
            // Floats are compared exactly, so a tick with no new reading, or an identical one,
            // sends nothing; JavaScript sees events only on change.
            if (x == lastX && y == lastY && z == lastZ) {
                if (SMPLog.logEnabled) {
                    SMPLog.i(getName(), "x,y,z 没有变化");
                }
                return;
            }
            lastX = x;
            lastY = y;
            lastZ = z;
            WritableMap map = Arguments.createMap();
            map.putDouble("x", x);
            map.putDouble("y", y);
            map.putDouble("z", z);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("accelerationEvent", map);
        }
    };

    @Override
    public String getName() {
        return "SAccelerationModule";
    }

    public AccelerationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registering here lets onHostDestroy release the sensor and scheduler when the host is
        // destroyed.
        reactContext.addLifecycleEventListener(this);
    }

    @ReactMethod
    public void startAccelerometer(ReadableMap options, Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{options, success, fail}, this, changeQuickRedirect, false, 8684,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        // Without an "interval" option, or with a value other than "game" or "ui", the sensor uses
        // normal delay and a 200 ms check period. "game" gives a 20 ms period and "ui" gives 60
        // ms.
        int sensorType = SensorManager.SENSOR_DELAY_NORMAL;
        int preriod = 200;
        if (options.hasKey("interval")) {
            String interval = options.getString("interval");
            if (interval.equals("game")) {
                sensorType = SensorManager.SENSOR_DELAY_GAME;
                preriod = 20;
            } else if (interval.equals("ui")) {
                sensorType = SensorManager.SENSOR_DELAY_UI;
                preriod = 60;
            }
        }
        // The manager is fetched once and cached; stopAccelerometer reports success only when this
        // cached manager is non-null.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager == null) {
            fail.invoke();
        } else {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorType);
            // Shutting down the previous scheduler before creating a new one keeps a repeated
            // start from leaving two emitters running.
            if (mScheduledExecutorService != null) {
                mScheduledExecutorService.shutdown();
            }
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first run happens after one period and then repeats every period, e.g. every 60
            // ms for "ui".
            mScheduledExecutorService.scheduleAtFixedRate(eventRunnable, preriod,
                    preriod, TimeUnit.MILLISECONDS);
            success.invoke("success startAccelerometer");
        }
    }

    @ReactMethod
    public void stopAccelerometer(Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{success, fail}, this, changeQuickRedirect, false, 8685,
                new Class[]{Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        // Setting the field to null means a later stop or onHostDestroy skips the shutdown.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            success.invoke("success stopAccelerometer");
        } else {
            fail.invoke("failed stopAccelerometer");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mSensorManager != null) {
            // Each axis is negated and divided by 10, so a reading of 9.81 m/s² on z becomes
            // -0.981. Values are stored only once a manager exists.
            x = -event.values[0] / 10F;
            y = -event.values[1] / 10F;
            z = -event.values[2] / 10F;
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8686, new Class[0], void.class).isSupported) {
            return;
        }
        // Same teardown as stopAccelerometer, but without callbacks.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }
}
