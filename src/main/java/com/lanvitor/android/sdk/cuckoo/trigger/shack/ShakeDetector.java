/*
 * Turns accelerometer samples into shake start and stop events for one OnShakeListener. start
 * registers for samples and stop unregisters them. onSensorChanged counts strong samples within a
 * window and fires onShake. While shaking, each strong sample reschedules stopCheck on the main
 * looper, and stopCheck fires onShakeStop once no strong sample has come for STOP_DELAY_MS. The
 * counters and flags are shared by the sensor callback, stopCheck and stop.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.shack;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Detects a shake on the accelerometer: a few strong movements (well above gravity) within a
 * second start it, and it ends once no strong movement came for half a second.
 */
public class ShakeDetector implements SensorEventListener {

    /** 超过重力加速度的部分 (m/s²) */
    private static final float SHAKE_THRESHOLD = 12f;
    /**
     * The number of strong samples needed within WINDOW_MS before a shake is reported.
     */
    private static final int MIN_STRONG_SAMPLES = 3;
    private static final long WINDOW_MS = 1000;
    private static final long STOP_DELAY_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SensorManager sensorManager;
    private OnShakeListener listener;
    private boolean started;
    private boolean shaking;
    private int strongSamples;
    private long firstStrongAt;

    /**
     * Resets the count even when no shake is on, and reports a stop only for a shake whose start
     * was reported.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            boolean wasShaking = shaking;
            shaking = false;
            strongSamples = 0;
            if (wasShaking && listener != null) {
                listener.onShakeStop();
            }
        }
    };

    public void start(Context context) {
        if (started) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return;
        }
        // started stays false when there is no accelerometer or registration fails, so a later
        // start can try again.
        started = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (!started) {
            return;
        }
        sensorManager.unregisterListener(this);
        // Dropping the pending stopCheck keeps onShakeStop from firing after stop; stop itself
        // never reports onShakeStop.
        handler.removeCallbacks(stopCheck);
        started = false;
        shaking = false;
        strongSamples = 0;
    }

    public void registerShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude minus gravity: a device at rest reads about 9.81 and gives about 0, while a
        // magnitude of 22 gives about 12.19, which passes the threshold of 12.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration < SHAKE_THRESHOLD) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A strong sample more than WINDOW_MS after the window's first one opens a new window;
        // firstStrongAt starts at 0, so an early sample opens the first one.
        if (!shaking && now - firstStrongAt > WINDOW_MS) {
            strongSamples = 0;
            firstStrongAt = now;
        }
        strongSamples++;
        if (!shaking && strongSamples >= MIN_STRONG_SAMPLES) {
            shaking = true;
            if (listener != null) {
                listener.onShake();
            }
        }
        if (shaking) {
            // Every strong sample while shaking pushes the stop check back by STOP_DELAY_MS, so
            // the shake ends 500 ms after the last strong sample.
            handler.removeCallbacks(stopCheck);
            handler.postDelayed(stopCheck, STOP_DELAY_MS);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
