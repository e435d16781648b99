/*
 * Collects device state as string pairs for request URLs. a(Context) writes available memory, free
 * storage and battery into the shared map csY. It then registers one-shot listeners on the default
 * accelerometer and gyroscope. Each listener stores the latest values in a volatile array and
 * unregisters itself after its first event, so each a(Context) call yields at most one fresh
 * reading per sensor. VV copies csY and adds accelerometer_x/y/z and rotation_x/y/z from those
 * arrays. Before any a(Context) call it returns an empty map.
 */
package com.facebook.ads.internal.m;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.StatFs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class b {
    private static String[] csZ;
    private static Sensor csU;
    /**
     * Volatile so that VV, which takes no lock, sees the array that the sensor callback assigns.
     */
    private static volatile float[] csW;
    private static Map<String, String> csY;
    private static Sensor csV;
    private static volatile float[] csX;
    private static SensorManager csT;

    private static final class a_2 implements SensorEventListener {
        private a_2() {
        }

        a_2(byte b) {
            this();
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public final void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor == b.csU) {
                b.csW = sensorEvent.values;
            } else if (sensorEvent.sensor == b.csV) {
                b.csX = sensorEvent.values;
            }
            // Each listener unregisters itself after its first event. Each sensor has its own
            // instance, so one sensor's event does not stop the other.
            b.a(this);
        }
    }

    /**
     * Returns a new map, so callers can add keys without touching the shared csY.
     */
    public static Map<String, String> VV() {
        Map<String, String> deviceInfo = new HashMap();
        deviceInfo.putAll(csY);
        a(deviceInfo);
        return deviceInfo;
    }

    private static void VW() {
        // Free bytes are available blocks times block size, multiplied as long. For example, 1000
        // blocks × 4096 gives 4096000 with no int overflow.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        csY.put("free_space", String.valueOf(availableBlocks * blockSize));
    }

    public static synchronized void a(Context context) {
        b(context);
        VW();
        d(context);
        // The SensorManager is fetched once and cached; if the service returns null, no sensors
        // are registered.
        if (csT != null || (csT = (SensorManager) context.getSystemService("sensor")) != null) {
            // Sensor types 1 and 4: accelerometer and gyroscope.
            if (csU == null) {
                csU = csT.getDefaultSensor(1);
            }
            if (csV == null) {
                csV = csT.getDefaultSensor(4);
            }
            if (csU != null) {
                // Every call to a(Context) registers a new listener for each sensor that is
                // present.
                csT.registerListener(new a_2((byte) 0), csU, 3);
            }
            if (csV != null) {
                csT.registerListener(new a_2((byte) 0), csV, 3);
            }
        }
    }

    public static synchronized void a(a_2 sensorListener) {
        if (csT != null) {
            csT.unregisterListener(sensorListener);
        }
    }

    private static void a(Map<String, String> map) {
        int i = 0;
        float[] accelerometerValues = csW;
        float[] rotationValues = csX;
        if (accelerometerValues != null) {
            // At most three values are used, labelled x, y, z; a shorter array gives fewer keys.
            for (int index = 0; index < Math.min(csZ.length, accelerometerValues.length); index++) {
                map.put("accelerometer_" + csZ[index], String.valueOf(accelerometerValues[index]));
            }
        }
        if (rotationValues != null) {
            while (i < Math.min(csZ.length, rotationValues.length)) {
                map.put("rotation_" + csZ[i], String.valueOf(rotationValues[i]));
                i++;
            }
        }
    }

    private static void b(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        csY.put("available_memory", String.valueOf(memoryInfo.availMem));
    }

    private static void d(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);
            int status = batteryIntent.getIntExtra("status", -1);
            // Status 2 is charging, 5 is full.
            boolean charging = status == 2 || status == 5;
            // Level 45 with scale 100 gives "45.0". A missing or zero scale gives 0.0 instead of
            // dividing by zero.
            float f = scale > 0 ? ((float) level / scale) * 100.0f : 0.0f;
            csY.put("battery", String.valueOf(f));
            csY.put("charging", charging ? "1" : "0");
        }
    }

    static {
        csZ = new String[]{"x", "y", "z"};
        csT = null;
        csU = null;
        csV = null;
        // Concurrent because writes happen inside the synchronized a(Context) while VV reads
        // without locking.
        csY = new ConcurrentHashMap();
    }
}
