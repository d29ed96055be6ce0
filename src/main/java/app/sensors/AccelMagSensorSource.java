/*
 * Combines the latest accelerometer and magnetometer readings into a rotation matrix and returns
 * pitch and roll in degrees. Each event refreshes only its own buffer while the other keeps its
 * last value, so both sensors from sensors() must be registered.
 */
package app.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.Arrays;
import java.util.List;

/**
 * Tilt from the accelerometer and the magnetometer together, for devices without a rotation
 * vector or gravity sensor.
 */
public final class AccelMagSensorSource implements TiltSource {
    public final Sensor accelerometer;
    public final Sensor magnetometer;
    public final float[] gravity = new float[3];
    public final float[] geomagnetic = new float[3];
    public final float[] rotation = new float[9];
    public final float[] orientation = new float[3];
    /**
     * Last good tilt, starting at {0, 0}. It is returned unchanged whenever getRotationMatrix
     * returns false.
     */
    public double[] lastTilt = new double[2];

    public AccelMagSensorSource(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public List<Sensor> sensors() {
        return Arrays.asList(accelerometer, magnetometer);
    }

    @Override
    public double[] tilt(SensorEvent event) {
        // Any event that is not from the accelerometer is stored as magnetometer data.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
        } else {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
        }
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // orientation[1] is pitch and orientation[2] roll, in radians; the azimuth in
            // orientation[0] is dropped.
            lastTilt = new double[] {Math.toDegrees(orientation[1]), Math.toDegrees(orientation[2])};
        }
        // A copy, so callers cannot change the stored tilt.
        return lastTilt.clone();
    }
}
