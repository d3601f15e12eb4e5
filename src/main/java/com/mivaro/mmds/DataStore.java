/*
 * Keeps one app-wide gyroscope listener. save registers it once and sets status 1. Each reading is
 * then appended as "x,y,z" text until 100 are held, and flush unregisters the listener and empties
 * the buffer. getData returns the buffer as JSON array text, so it has to be read before flush.
 * Every state change and read goes through the instance lock, the sensor callback included.
 */
package com.mivaro.mmds;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;

/**
 * Gyroscope samples taken while collecting (save() starts, flush() ends and clears).
 * Status: 0 idle, 1 collecting, 2 no gyroscope.
 */
public class DataStore implements SensorEventListener {
    /**
     * Readings past this are dropped, not rotated, so the buffer keeps the first 100 after save.
     */
    static final int MAX_SAMPLES = 100;
    private static DataStore instance;
    private final SensorManager sensorManager;
    private final JSONArray samples = new JSONArray();
    private int status;

    private DataStore(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            // Application context, so the singleton keeps no activity alive; the first caller's
            // context is used from then on.
            instance = new DataStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void save() {
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // No sensor manager or no gyroscope sets status 2; every later save checks again.
        if (gyroscope == null) {
            status = 2;
            return;
        }
        // Guards against registering the listener twice on repeated saves.
        if (status != 1) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            status = 1;
        }
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized String getData() {
        return samples.toString();
    }

    public synchronized void flush() {
        if (status == 1) {
            sensorManager.unregisterListener(this);
            status = 0;
        }
        // JSONArray has no clear, so samples are removed from the front one at a time.
        while (samples.length() > 0) {
            samples.remove(0);
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (samples.length() < MAX_SAMPLES) {
            samples.put(event.values[0] + "," + event.values[1] + "," + event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
