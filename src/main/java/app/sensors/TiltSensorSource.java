/*
 * Reads tilt from one sensor chosen at construction. Rotation vector events pass through a
 * rotation matrix to pitch and roll, while gravity events become angles directly. Only scratch
 * arrays persist between events.
 */
package app.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.Collections;
import java.util.List;

/**
 * Tilt from one sensor: kind 1 the rotation vector, kind 0 the gravity sensor.
 */
public final class TiltSensorSource implements TiltSource {
    public final int kind;
    public final Sensor sensor;
    public final float[] rotation = new float[9];
    public final float[] orientation = new float[3];

    public TiltSensorSource(Context context, int kind) {
        this.kind = kind;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Any kind other than 1 selects the gravity sensor.
        this.sensor = sensorManager.getDefaultSensor(kind == 1 ? Sensor.TYPE_ROTATION_VECTOR : Sensor.TYPE_GRAVITY);
    }

    @Override
    public List<Sensor> sensors() {
        // Empty when the device lacks the sensor, leaving nothing to register.
        return sensor == null ? Collections.<Sensor>emptyList() : Collections.singletonList(sensor);
    }

    @Override
    public double[] tilt(SensorEvent event) {
        if (kind == 1) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.getOrientation(rotation, orientation);
            return new double[] {Math.toDegrees(orientation[1]), Math.toDegrees(orientation[2])};
        }
        // Gravity: the angle of the gravity vector against the screen's y and x axes.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Lying flat (0, 0, 9.81) gives {0, 0}. With y equal to z, atan2 gives 45 degrees about
        // the x axis.
        return new double[] {Math.toDegrees(Math.atan2(y, z)), Math.toDegrees(Math.atan2(-x, z))};
    }
}
